package com.tcs.mobility.gosafe.framework.webservices.requestmodels;

/**
 * A kind of period in the device activity report that this app does not record (its list stays null).
 */
public class AppNotInBackground {
}
