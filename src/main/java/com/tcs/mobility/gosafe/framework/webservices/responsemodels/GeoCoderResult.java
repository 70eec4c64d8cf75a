package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A reverse-geocoding answer: its status ("OK" when results came) and the addresses found.
 */
public class GeoCoderResult {

    private String status;

    @SerializedName("results")
    private List<Result> result;

    public String getStatus() {
        return status;
    }

    public List<Result> getResult() {
        return result;
    }
}
