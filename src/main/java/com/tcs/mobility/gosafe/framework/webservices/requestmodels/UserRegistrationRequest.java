/*
 * Groups three nested models into one request body: driver details, driver login data and EULA
 * details.
 */
package com.tcs.mobility.gosafe.framework.webservices.requestmodels;

import com.google.gson.annotations.SerializedName;

public class UserRegistrationRequest {
    @SerializedName("driverDetails")
    private DriverDetails driverDetails;
    /**
     * The JSON key "driver" differs from the field name, so the payload uses "driver" while code
     * uses driverDetailsEula. eulaDetails has no annotation and is keyed by its field name.
     */
    @SerializedName("driver")
    private DriverDetailsEula driverDetailsEula;
    private EulaDetails eulaDetails;

    public DriverDetailsEula getDriverDetailsEula() {
        return driverDetailsEula;
    }

    public void setDriverDetailsEula(DriverDetailsEula driverDetailsEula) {
        this.driverDetailsEula = driverDetailsEula;
    }

    public DriverDetails getDriverDetails()
    {
        return driverDetails;
    }


    public EulaDetails getEulaDetails()
    {
        return eulaDetails;
    }


    public void setDriverDetails(DriverDetails driverDetails)
    {
        this.driverDetails = driverDetails;
    }

    public void setEulaDetails(EulaDetails eulaDetails)
    {
        this.eulaDetails = eulaDetails;
    }

}
