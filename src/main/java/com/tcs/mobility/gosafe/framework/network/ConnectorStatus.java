/*
 * Describes the result of a network call as a numeric code, a status word and an optional message,
 * with predicates that test only the code against fixed values. The codes mix HTTP values (200,
 * 400, 401, 500) with app-defined ones (1001 to 1003, 600) that have no predicate of their own.
 */
package com.tcs.mobility.gosafe.framework.network;

public class ConnectorStatus {

    public static final String SUCCESS = "success";
    public static final String ERROR = "error";

    public static final int SUCCESS_CODE = 200;
    public static final int NO_DATA_CODE = 1001;
    public static final int N0_URIREQUEST_CODE = 1002;
    public static final int NO_NETWORK_CODE = 1003;

    public static final int BADREQUEST_CODE = 400;
    public static final int UNAUTHORISED_CODE = 401;
    public static final int UNHANDLED_EXCEPTION = 600;

    public static final int INTERNAL_SERVER_ERROR_CODE = 500;

    private String status;
    private int statusCode;
    private String statusMessage;

    /**
     * Leaves the message null; e.g. new ConnectorStatus(200, SUCCESS) gives isSuccess() true and
     * getStatusMessage() null.
     */
    public ConnectorStatus(int code, String status) {
        this(code, status, null);
    }

    public ConnectorStatus(int code, String status, String statusMessage) {
        this.status = status;
        this.statusCode = code;
        this.statusMessage = statusMessage;
    }

    /**
     * Leaves the code at 0 and both strings null, so every is* predicate returns false until
     * setStatusCode is called.
     */
    public ConnectorStatus() {

    }


    public String getStatus() {

        return status;
    }

    public int getStatusCode() {

        return statusCode;
    }

    public String getStatusMessage() {

        return statusMessage;
    }

    public boolean isBadRequest() {

        return statusCode == BADREQUEST_CODE;
    }

    public boolean isInternalServerError() {

        return statusCode == INTERNAL_SERVER_ERROR_CODE;
    }

    /**
     * The status string is not consulted, so code 200 with status ERROR still counts as success.
     */
    public boolean isSuccess() {

        return statusCode == SUCCESS_CODE;
    }

    public boolean isUnAuthorised() {

        return statusCode == UNAUTHORISED_CODE;
    }

    public void setStatus(String status) {

        this.status = status;

    }

    public void setStatusCode(int code) {

        statusCode = code;

    }

    public void setStatusMessage(String message) {

        statusMessage = message;

    }

}
