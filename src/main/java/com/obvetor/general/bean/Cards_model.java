/*
 * Holds a question and its answer; question has a getter but no setter, so only the answer can be
 * changed through methods.
 */
package com.obvetor.general.bean;

import com.lidroid.xutils.db.annotation.Table;

/** A question and its answer, a row of table question. */
@Table(name = "question")
public class Cards_model {
	private String question;
	private String answer;

	public String getQuestion() {
		return question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
