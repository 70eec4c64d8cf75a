/*
 * Draws a trip's driving events onto a GoogleMap. populateEvents walks the trip's event list and
 * dispatches on the numeric event type to helpers that add a marker (braking, acceleration,
 * cornering), a red circle (risky zone) or a red polyline with a marker (speeding). Point events
 * take their position from a "lat,lng" string parsed by splitLocation. Speeding routes instead use
 * the GPS trail points whose timestamps fall inside the event's time window. Each helper skips
 * drawing when the map is null, and one exception anywhere in the loop is logged and ends
 * processing of the remaining events.
 */
package com.tcs.mobility.gosafe.ui.utils;

import android.content.Context;
import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.tcs.mobility.gosafe.drivingengine.AppNotificationSettings;
import com.tcs.mobility.gosafe.eventshandler.utils.GSEventUtils;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.EventBean;
import com.tcs.mobility.gosafe.framework.datamodel.GPSTrailDBBean;
import com.tcs.mobility.gosafe.framework.datamodel.GenericConfigBean;
import com.tcs.mobility.gosafe.framework.datamodel.TripBean;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;

import java.util.List;



public class EventsUploader {

    /**
     * Created on the first getInstance call; the class has no other state, so every caller shares
     * this one object.
     */
    private static EventsUploader instance;

    /**
     * Line width, in screen pixels, of the red speeding polyline.
     */
    private static final int ROUTE_WIDTH = 14;

    private EventsUploader() {

    }

    /**
     * Expects "latitude,longitude", e.g. "12.5,77.25" gives {12.5, 77.25}; a string without a
     * comma throws ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException,
     * both caught in populateEvents.
     */
    private double[] splitLocation(String location) {
        String[] latlang = location.split(",");
        return new double[]{Double.parseDouble(latlang[0]), Double.parseDouble(latlang[1])};
    }

    /**
     * This function will populates markers on the map or hightlights routes in map
     * based on the event.
     *
     * @param trip             instance of TripBean
     * @param map              instance of Google Map
     * @param gpsTrailDBBeans  list of GPS trail points of the trip
     */
    public void populateEvents(Context ctx, TripBean trip, List<GPSTrailDBBean> gpsTrailDBBeans, GoogleMap map) {

        try {
            List<EventBean> eventBeans = trip.getEventList();
            // A null or empty event list draws nothing.
            if (eventBeans != null && eventBeans.size() > 0) {
                for (int eventCount = 0; eventCount < eventBeans.size(); eventCount++) {
                    EventBean event = eventBeans.get(eventCount);
                    if (event != null) {
                        // Event types not listed in any case draw nothing.
                        switch (event.getEventType()) {
                            // speeding events
                            case 17:
                            case 100:
                            case 101:
                            case 102:
                            case 103:
                                // Without a GPS trail the speeding events are skipped, while the
                                // other event types are still drawn.
                                if (gpsTrailDBBeans != null) {
                                    addSpeedViolationRoute(ctx, event, map, trip, gpsTrailDBBeans);
                                }

                                break;

                            // hard braking events
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                // Braking and acceleration markers sit at the event's end
                                // location; the type is passed on so the helper can pick the
                                // severity text.
                                addBrakingEvent(ctx, splitLocation(event.getEndLocation()), map, event);
                                break;

                            // acceleration events
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                                addAccelerationEvent(ctx, splitLocation(event.getEndLocation()), map, event);
                                break;

                            // cornering events
                            case 10:
                            case 11:
                            case 12:
                            case 13:
                            case 14:
                                // Cornering markers carry no severity snippet, so the event itself
                                // is not passed.
                                addCornerigEvent(ctx, splitLocation(event.getEndLocation()), map);
                                break;

                            // risky zone
                            case 19:
                                // Risky zones are centred on the start location, unlike the point
                                // events above, which use the end location.
                                addRiskyRoute(splitLocation(event.getStartLocation()), map);
                                break;
                        }

                    }
                }
            }
        } catch (Exception e) {
            // getMessage can be null, for example for a NullPointerException, so fixed text is
            // logged instead.
            if (e.getMessage() != null) {
                GSLogger.savePseudoLog("EventsUploader", "populateEvents", "Exception = " + e.getMessage(), false);
            } else {
                GSLogger.savePseudoLog("EventsUploader", "populateEvents", "Exception = is null or no message", false);
            }
        }
    }

    /**
     * Draws a red circle around a risky zone.
     */
    private void addRiskyRoute(double[] location, GoogleMap map) {
        // Radius of 50 metres and a stroke 25 pixels wide; no fill colour is set.
        CircleOptions opt = new CircleOptions().center(new LatLng(location[0], location[1]))
                .radius(50).strokeColor(Color.RED).strokeWidth(25);
        if (map != null) {
            map.addCircle(opt);
        }
    }

    /**
     * This function will add marker when hard braking event occurred
     */
    private void addBrakingEvent(Context ctx, double[] location, GoogleMap map, EventBean event) {
        String maker_text_str = ctx.getResources().getString(R.string.severity) + " : ";
        String eventText = "";
        // Types 0, 1 and 2 give low, medium and high; types 3 and 4 also show high through the
        // final else.
        if (event.getEventType() == 0) {
            eventText = maker_text_str + ctx.getString(R.string.low);
        } else if (event.getEventType() == 1) {
            eventText = maker_text_str + ctx.getString(R.string.med);
        } else if (event.getEventType() == 2) {
            eventText = maker_text_str + ctx.getString(R.string.high);
        } else {
            eventText = maker_text_str + ctx.getString(R.string.high);
        }

        if (map != null) {
            map.addMarker(new MarkerOptions()
                    .position(new LatLng(location[0], location[1]))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.braking_map_ic))
                    .title(ctx.getResources().getString(R.string.hard_braking))
                    .snippet(eventText));
        }
    }

    /**
     * This function will add marker when hard cornering event occurred
     */
    private void addCornerigEvent(Context ctx, double[] location, GoogleMap map) {
        if (map != null) {
            map.addMarker(new MarkerOptions()
                    .position(new LatLng(location[0], location[1]))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.cornering_map_ic))
                    .title(ctx.getResources().getString(R.string.cornering)));
        }
    }

    /**
     * This function will add marker when acceleration event occurred
     */
    private void addAccelerationEvent(Context ctx, double[] location, GoogleMap map, EventBean event) {
        String maker_text_str = ctx.getResources().getString(R.string.severity) + " : ";
        String eventText = "";
        // Types 5, 6 and 7 give low, medium and high; types 8 and 9 also show high through the
        // final else.
        if (event.getEventType() == 5) {
            eventText = maker_text_str + ctx.getString(R.string.low);
        } else if (event.getEventType() == 6) {
            eventText = maker_text_str + ctx.getString(R.string.med);
        } else if (event.getEventType() == 7) {
            eventText = maker_text_str + ctx.getString(R.string.high);
        } else {
            eventText = maker_text_str + ctx.getString(R.string.high);
        }

        if (map != null) {
            map.addMarker(new MarkerOptions()
                    .position(new LatLng(location[0], location[1]))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.acceleration_map_ic))
                    .title(ctx.getResources().getString(R.string.rapid_acceleration))
                    .snippet(eventText));
        }
    }

    /**
     * This will add polyline and a marker to the map whenever speeding event occurred
     *
     * @param ctx     instance of Context
     * @param event   instance of EventBean
     */
    private void addSpeedViolationRoute(Context ctx, EventBean event, GoogleMap map, TripBean trip, List<GPSTrailDBBean> gpsList) {
        GSLogger.showLog("Speed Violation Plotting");
        boolean first = true;
        PolylineOptions speedPolyOpt = new PolylineOptions();
        speedPolyOpt.width(ROUTE_WIDTH).color(Color.RED);
        long eventStartTime = event.getStartTime();
        long eventEndTime = event.getEndTime();
        double route_latitude = 0.0;
        double route_longitude = 0.0;

        // Points are kept when the time lies inside the window, both ends included; e.g. a window
        // of 1000 to 2000 keeps points at 1000, 1500 and 2000 in list order. If no point matches,
        // neither the marker nor the line is drawn.
        for (int indx = 0; indx < gpsList.size(); indx++) {
            long time = gpsList.get(indx).getTime();
            if ((time >= eventStartTime) && (time <= eventEndTime)) {
                // An unparsable coordinate throws NumberFormatException, which populateEvents
                // catches, stopping all later events.
                route_latitude = Double.parseDouble(gpsList.get(indx).getLatitude());
                route_longitude = Double.parseDouble(gpsList.get(indx).getLongitude());
                LatLng latLng = new LatLng(route_latitude, route_longitude);

                float milesDriven = event.getMilesDriven();

                // Add event marker if it is first data on the route
                if (first) {
                    addSpeedingEvent(ctx, milesDriven, latLng, map);
                    first = false;
                }

                // Add lat lng on the route
                speedPolyOpt.add(latLng);
            }
        }

        // Add polyline on the route
        if (!speedPolyOpt.getPoints().isEmpty()) {
            if (map != null) {
                map.addPolyline(speedPolyOpt);
            }
        }
    }

    /**
     * This function adds a speeding marker showing the distance driven.
     */
    private void addSpeedingEvent(Context ctx, float milesDriven, LatLng location, GoogleMap map) {

        //Get Config values of Distance Unit
        GenericConfigBean gConfig = DbEngine.getInstance(ctx).retrieveGenericConfigBean();
        // Defaults to miles; only a distance unit of "1" switches to kilometres, while "0", any
        // other value, a null unit or a missing config keep miles.
        Boolean iSMiles = true;

        if (gConfig != null && gConfig.getDistanceUnit() != null) {
            if (!gConfig.getDistanceUnit().equals("0")) {
                if (gConfig.getDistanceUnit().equals("1")) {
                    iSMiles = false;
                } else {
                    iSMiles = true;
                }
            }
        }

        float newMilesDriven=0f;
        // With the posted speed limit on, the server's events (distance in miles) replace the
        // trip's; the phone's own events keep it in metres. The distance unit above picks the output.
        if (AppNotificationSettings.getPostedSpeedLimitStatus(ctx)) {
         newMilesDriven = iSMiles ? milesDriven : GSEventUtils.converstMilesToKms(milesDriven);
        }
        else
        {
             newMilesDriven = iSMiles ? GSEventUtils.converstMeterIntoMiles(milesDriven) : GSEventUtils.converstMeterIntoKms(milesDriven);
        }
        String miles="";
        String mileString="";
        if (iSMiles) {
            // The miles label is a fixed word and does not change with the value.
            mileString="miles";
            miles = GuiUtils.RoundTwoDigits(newMilesDriven);
        } else {
            miles = GuiUtils.RoundTwoDigits(newMilesDriven)  ;
            // The plural kilometre string is used only above 1.0, so exactly 1.0 or less shows the
            // singular; e.g. 0.8 gives the singular and 2.5 the plural.
            if(newMilesDriven > 1.0f)
                mileString= ctx.getResources().getString(R.string.kilometres_string);
            else
                mileString= ctx.getResources().getString(R.string.kilometre_string);

        }



        if (map != null) {
            map.addMarker(new MarkerOptions()
                    .position(location)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.speeding_map_ic))
                    .title(ctx.getResources().getString(R.string.speeding))
                    .snippet(ctx.getResources().getString(R.string.distance) + " "
                            + miles + " " + mileString));
        }
    }

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static EventsUploader getInstance() {
        if (instance == null) {
            instance = new EventsUploader();
        }
        return instance;
    }

}
