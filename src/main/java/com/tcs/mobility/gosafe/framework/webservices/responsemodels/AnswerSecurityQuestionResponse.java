/*
 * Response bean extending GenericResponse that carries the remaining attempt count as a String.
 */
package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

public class AnswerSecurityQuestionResponse extends GenericResponse {
	private String attemptsRemaining;

	public String getAttemptsRemaining() {
		// A count that is unset or null reads as "0", so this getter never returns null.
		return (attemptsRemaining != null ? attemptsRemaining : "0");
	}

	public void setAttemptsRemaining(String attemptsRemaining) {
		this.attemptsRemaining = attemptsRemaining;
	}

}
