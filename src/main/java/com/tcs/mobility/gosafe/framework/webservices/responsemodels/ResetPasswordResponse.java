/*
 * Extends GenericResponse with a driver id, a question id and a temporary password, and implements
 * Serializable so Java serialization can write it out.
 */
package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

import java.io.Serializable;

public class ResetPasswordResponse extends GenericResponse implements Serializable {

    private String driverId;
    private String questionId;
    /**
     * Returned exactly as stored, with no transformation, and null until set.
     */
    private String tempPassword;

    public String getDriverId() {
        return driverId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getTempPassword() {
        return tempPassword;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setTempPassword(String tempPassword) {
        this.tempPassword = tempPassword;
    }
}
