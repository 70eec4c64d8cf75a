/*
 * Response bean extending GenericResponse that holds four Scores objects in accilerationScores,
 * brakingScores, corneringScores and speedingScores, each with a plain getter and setter. All four
 * start as null and are returned by reference, so callers should check each one before reading it.
 */
package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

public class EventScoreResponseModel extends GenericResponse {

	/**
	 * Each field is independent: setting one leaves the others null.
	 */
	private Scores accilerationScores;
	private Scores brakingScores;
	private Scores corneringScores;
	private Scores speedingScores;
	

	// GETTERS 
	
	public Scores getAccilerationScores() {
		return accilerationScores;
	}

	public Scores getBrakingScores() {
		return brakingScores;
	}

	public Scores getCorneringScores() {
		return corneringScores;
	}

	public Scores getSpeedingScores() {
		return speedingScores;
	}

	
	// SETTERS 
	
	public void setAccilerationScores(Scores accilerationScores) {
		this.accilerationScores = accilerationScores;
	}

	public void setBrakingScores(Scores brakingScores) {
		this.brakingScores = brakingScores;
	}

	public void setCorneringScores(Scores corneringScores) {
		this.corneringScores = corneringScores;
	}

	public void setSpeedingScores(Scores speedingScores) {
		this.speedingScores = speedingScores;
	}
	
	
}
