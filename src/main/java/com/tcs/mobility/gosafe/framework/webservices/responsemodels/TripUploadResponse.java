/*
 * Holds the result of a trip upload as plain fields with getters and setters: a single error code,
 * error message and success string, plus lists of error messages, error codes, failed trip ids and
 * succeeded trip ids.
 */
package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

import java.util.ArrayList;

public class TripUploadResponse {

    /**
     * errorCode and errorMessage are single strings, while errorcode and errormessage are separate
     * list fields; their accessors differ only in letter case, so pick the spelling that matches
     * the shape you need.
     */
    private String errorCode;
    private String errorMessage;


    private String success;

    private ArrayList<String> errormessage;

    private ArrayList<String> errorTripIds;

    private ArrayList<String> errorcode;

    private ArrayList<String> successTripIds;

    public ArrayList<String> getErrormessage() {
        return errormessage;
    }

    public void setErrormessage(ArrayList<String> errormessage) {
        this.errormessage = errormessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public ArrayList<String> getErrorTripIds() {
        return errorTripIds;
    }

    public ArrayList<String> getErrorcode() {
        return errorcode;
    }

    /**
     * Gives an empty string in place of null, so callers can compare it without a null check;
     * every other getter here returns null while unset.
     */
    public String getSuccess() {
        return success == null ? "" : success;
    }

    public ArrayList<String> getSuccessTripIds() {
        return successTripIds;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorTripIds(ArrayList<String> errorTripIds) {
        this.errorTripIds = errorTripIds;
    }

    public void setErrorcode(ArrayList<String> errorcode) {
        this.errorcode = errorcode;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setSuccessTripIds(ArrayList<String> successTripIds) {
        this.successTripIds = successTripIds;
    }
}
