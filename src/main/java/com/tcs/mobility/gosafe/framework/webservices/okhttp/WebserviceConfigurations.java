/*
 * Shared constants for the HTTP layer: the JSON media type both as a parsed okhttp MediaType and
 * as plain text, request-kind labels, and relative endpoint paths.
 */
package com.tcs.mobility.gosafe.framework.webservices.okhttp;

import okhttp3.MediaType;

public class WebserviceConfigurations {

    public static final long THIRTY_SECONDS = 2 * 60 * 1000;
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static final String MEDIA_TYPE="application/json; charset=utf-8";
    public static final String REQUEST_POST = "POST";
    public static final String REQUEST_GET = "GET";
    /**
     * A label kept alongside the HTTP verb strings, not an HTTP verb itself.
     */
    public static final String REQUEST_FORM_ENCODE = "FORMENCODE";
    public static final String TRIP_TAGGING="/trips/submitusertagging";
    public static final String ANOMALOUS_TRIP_ACK="/trips/anomalous/ack";
    public static final String USER_AUTHENTICATE="/user/authenticate";

}
