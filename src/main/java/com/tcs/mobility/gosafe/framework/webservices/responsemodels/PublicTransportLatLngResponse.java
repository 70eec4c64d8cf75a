/*
 * Extends GenericResponse with a list of stop strings and a version string.
 */
package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

import java.util.List;

public class PublicTransportLatLngResponse extends GenericResponse {

    /**
     * The stop list is stored by reference and stays null until set.
     */
    private List<String> localTrainStops;
    /**
     * The version is a String, so comparing versions needs parsing by the caller.
     */
    private String version;
    private String errorMessage;

    public List<String> getLocalTrainStops() {
        return localTrainStops;
    }

    public String getVersion() {
        return version;
    }

    public void setLocalTrainStops(List<String> localTrainStops) {
        this.localTrainStops = localTrainStops;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
