/*
 * Carries the same EULA acceptance data as EulaDetails, plus the fields inherited from
 * InputRequestWithDriverId, but with the status and EULA id held as ints.
 */
package com.tcs.mobility.gosafe.framework.webservices.requestmodels;

public class EulaUpdateStatusRequest extends InputRequestWithDriverId {

    /**
     * The int fields default to 0 when never set, so an unset status or id is serialized as 0
     * rather than left out.
     */
    private int acceptanceStatus;
    private String emailId;
    private int eulaId;
    private String version;

    public int getAcceptanceStatus() {
        return acceptanceStatus;
    }

    public String getEmailId() {
        return emailId;
    }

    public int getEulaId() {
        return eulaId;
    }

    public String getVersion() {
        return version;
    }

    public void setAcceptanceStatus(int acceptanceStatus) {
        this.acceptanceStatus = acceptanceStatus;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setEulaId(int eulaId) {
        this.eulaId = eulaId;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
