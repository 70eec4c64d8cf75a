/*
 * Holds the phone model and phone OS as plain strings with no validation. UserRegistrationRequest
 * nests an instance under the "driverDetails" JSON key.
 */
package com.tcs.mobility.gosafe.framework.webservices.requestmodels;

public class DriverDetails
{
    private String phoneModel;

    public String getPhoneModel()
    {
        return phoneModel;
    }

    public String getPhoneOs()
    {
        return phoneOs;
    }

    public void setPhoneModel(String phoneModel)
    {
        this.phoneModel = phoneModel;
    }

    public void setPhoneOs(String phoneOs)
    {
        this.phoneOs = phoneOs;
    }

    private String phoneOs;

}
