package com.obvetor.general.model.api.nav;

import com.obvetor.general.model.api.Strongest_Card.ArticleCommentModel;

/**
 * A card's comment page.
 */
public class CommentBean extends ArticleCommentModel {
}
