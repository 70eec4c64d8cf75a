/*
 * Extends GenericResponse with a Scores object that this class can only read, since it declares no
 * setter.
 */
package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

public class OverallScoreProgressResponseModel extends GenericResponse {
    private Scores scores;


    public Scores getScores() {
        return scores;
    }
}
