/*
 * Places one marker per frequent event on a GoogleMap. The icon and title come from the first code
 * in the event's type list: 0 for braking, 1 for speeding, 2 for cornering. Positions come from
 * each event's "lat,lng" end location, parsed by splitLocation. The class is a singleton that is
 * created on first use and keeps no per-call state.
 */
package com.tcs.mobility.gosafe.ui.utils;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.tcs.mobility.gosafe.framework.datamodel.GPSTrailDBBean;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.FrequentEvent;
import com.tcs.mobility.gosafe.ui.R;

import java.util.List;



public class FrequentEventsUtil {

    private static FrequentEventsUtil instance;
    /**
     * Compared against the first element of each event's type list; the title text, not the code,
     * later picks the icon.
     */
    private static final int EVENT_BRAKING = 0;
    private static final int EVENT_SPEEDING = 1;
    private static final int EVENT_CORNERING = 2;

    private FrequentEventsUtil() {
    }

    public static FrequentEventsUtil getInstance() {
        if (instance == null) {
            instance = new FrequentEventsUtil();
        }
        return instance;
    }

    private double[] splitLocation(String location) {
        String[] latlang = location.split(",");
        // A string without a comma or with a non-number throws, and nothing in this class catches
        // it, so the exception reaches the caller of populateFrquentEvents.
        return new double[]{Double.parseDouble(latlang[0]), Double.parseDouble(latlang[1])};
    }


    /**
     * This function populates frequent braking, speeding and cornering events on the map.
     *
     * @param feqEventList     list of FrequentEvent
     * @param map              instance of Google Map
     * @param gpsTrailDBBeans  list of GPS trail points
     */

    public void populateFrquentEvents(Context ctx, List<GPSTrailDBBean> gpsTrailDBBeans, GoogleMap map,  List<FrequentEvent> feqEventList) {

        // A null or empty list draws nothing.
        if (feqEventList != null && feqEventList.size() > 0) {

            for (int eventCount = 0; eventCount < feqEventList.size(); eventCount++) {

                FrequentEvent feqEvent = feqEventList.get(eventCount);
                if (feqEvent != null) {
                    // Only the first type counts; an empty type list or a non-Integer element
                    // throws to the caller, and codes other than 0, 1 or 2 draw nothing.
                    int eventType = (Integer) feqEvent.getFrequentEventTypeList().get(0);
                    switch (eventType) {
                        case EVENT_BRAKING:
                            addFrequentEvent(ctx, splitLocation(feqEvent.getEndLocation()), map, "Braking");
                            break;

                        case EVENT_SPEEDING:
                            addFrequentEvent(ctx, splitLocation(feqEvent.getEndLocation()), map, "Speeding");
                            break;

                        case EVENT_CORNERING:
                            addFrequentEvent(ctx, splitLocation(feqEvent.getEndLocation()), map, "Cornering");
                            break;
                    }
                }
            }
        }
    }

    private void addFrequentEvent(Context ctx, double[] location, GoogleMap map, String eventText) {

        // The yellow circle is used only when the text matches none of the three names, which the
        // three cases above never pass.
        int resourceId = R.drawable.circle_yellow;
        if(eventText.equalsIgnoreCase("Speeding")) {
            resourceId = R.drawable.freq_speeding;
        } else if(eventText.equalsIgnoreCase("Braking")) {
            resourceId = R.drawable.freq_braking;
        } else if(eventText.equalsIgnoreCase("Cornering")) {
            resourceId = R.drawable.freq_cornering;
        }

        if (map != null) {
            map.addMarker(new MarkerOptions()
                    .position(new LatLng(location[0], location[1]))
                    .icon(BitmapDescriptorFactory.fromResource(resourceId))
                    .title(eventText));
        }
    }
}
