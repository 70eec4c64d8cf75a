/*
 * Holds a terms response: an id, modification details, status fields, a version and a web view
 * string. Gson annotations bind five of the fields to JSON keys that match their names. It does
 * not extend GenericResponse and declares its own status, status code and message.
 */
package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

import com.google.gson.annotations.SerializedName;

public class TCResponse {
    private String eulaId;
    /**
     * Each annotated key equals its field name, so these fields keep their JSON keys even if the
     * Java field is renamed; eulaId and version have no annotation and map by field name under
     * Gson's default naming.
     */
    @SerializedName("modificationDetails")
    private String modificationDetails;
    @SerializedName("status")
    private String status;
    @SerializedName("statusCode")
    private String statusCode;
    @SerializedName("statusMessage")
    private String statusMessage;
    private String version;
    @SerializedName("webView")
    private String webView;

    public String getEulaId() {
        return eulaId;
    }

    public String getModificationDetails() {
        return modificationDetails;
    }

    public String getStatus() {
        // A null status reads as an empty string, so callers can compare it without a null check;
        // the status code and message have no such default.
        return status!=null?status:"";
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getVersion() {
        return version;
    }

    public String getWebView() {
        return webView;
    }

    public void setEulaId(String eulaId) {
        this.eulaId = eulaId;
    }

    public void setModificationDetails(String modificationDetails) {
        this.modificationDetails = modificationDetails;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWebView(String webView) {
        this.webView = webView;
    }
}
