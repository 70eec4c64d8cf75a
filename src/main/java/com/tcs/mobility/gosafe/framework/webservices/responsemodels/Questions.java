package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

/**
 * One question of an FAQ category with its answer.
 */
public class Questions {

	private String questionText;

	private String answerText;

	public String getQuestionText() {
		return questionText;
	}

	public String getAnswerText() {
		return answerText;
	}
}
