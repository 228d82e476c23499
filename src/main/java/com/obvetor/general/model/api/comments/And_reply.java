package com.obvetor.general.model.api.comments;

/**
 * The reply a debate reply call created.
 */
public class And_reply {
}
