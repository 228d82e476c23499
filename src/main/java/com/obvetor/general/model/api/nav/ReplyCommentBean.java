package com.obvetor.general.model.api.nav;

import com.obvetor.general.model.api.Strongest_Card.ArticleCommentModel;

/**
 * The answer to a reply: data.list holds the new reply.
 */
public class ReplyCommentBean extends ArticleCommentModel {
}
