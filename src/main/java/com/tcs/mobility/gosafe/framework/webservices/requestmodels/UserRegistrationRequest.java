package com.tcs.mobility.gosafe.framework.webservices.requestmodels;

import x8.c_2;

public class UserRegistrationRequest {
    /**
     * The annotation string matches this field's name.
     */
    @c_2("driverDetails")
    private DriverDetails driverDetails;
    /**
     * The annotation string "driver" differs from the field name driverDetailsEula.
     */
    @c_2("driver")
    private DriverDetailsEula driverDetailsEula;
    /**
     * The only field here without an annotation.
     */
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
