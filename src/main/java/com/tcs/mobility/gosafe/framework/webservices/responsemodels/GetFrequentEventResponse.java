/*
 * Extends GenericResponse with a list of FrequentEvent entries held by reference; the field is
 * package-private, so same-package code can skip the accessors.
 */
package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

import java.util.List;

public class GetFrequentEventResponse extends GenericResponse {


    public List<FrequentEvent> getFreqEvents() {
        return freqEvents;
    }

    public void setFreqEvents(List<FrequentEvent> freqEvents) {
        this.freqEvents = freqEvents;
    }

    List<FrequentEvent> freqEvents;
}
