/*
 * Extends GenericResponse with a list of GPSTrailDBBean points, stored and returned as given and
 * null until set.
 */
package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

import com.tcs.mobility.gosafe.framework.datamodel.GPSTrailDBBean;

import java.util.List;

public class GpsTrailResponse extends GenericResponse {

    private List<GPSTrailDBBean> gpsTrail;

    public List<GPSTrailDBBean> getGpsTrail() {
        return gpsTrail;
    }

    public void setGpsTrail(List<GPSTrailDBBean> gpsTrail) {
        this.gpsTrail = gpsTrail;
    }
}
