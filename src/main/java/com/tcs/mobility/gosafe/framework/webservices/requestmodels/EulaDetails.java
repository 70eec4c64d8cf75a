/*
 * Holds EULA acceptance data as four strings: acceptance status, email id, EULA id and version.
 * UserRegistrationRequest nests it under the "eulaDetails" key, taken from the field name because
 * that field has no @SerializedName.
 */
package com.tcs.mobility.gosafe.framework.webservices.requestmodels;

public class EulaDetails
{
    /**
     * acceptanceStatus and eulaId are strings here, while EulaUpdateStatusRequest holds them as
     * ints.
     */
    private String acceptanceStatus;
    private String emailId;
    private String eulaId;
    private String version;

    public String getAcceptanceStatus()
    {
        return acceptanceStatus;
    }

    public String getEmailId()
    {
        return emailId;
    }

    public String getEulaId()
    {
        return eulaId;
    }

    public String getVersion()
    {
        return version;
    }

    public void setAcceptanceStatus(String acceptanceStatus)
    {
        this.acceptanceStatus = acceptanceStatus;
    }

    public void setEmailId(String emailId)
    {
        this.emailId = emailId;
    }

    public void setEulaId(String eulaId)
    {
        this.eulaId = eulaId;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }
}
