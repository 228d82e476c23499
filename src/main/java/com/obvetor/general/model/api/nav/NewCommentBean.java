package com.obvetor.general.model.api.nav;

import com.obvetor.general.model.api.Strongest_Card.ArticleCommentModel;

/**
 * The answer to an added comment: data.list holds the new comment.
 */
public class NewCommentBean extends ArticleCommentModel {
}
