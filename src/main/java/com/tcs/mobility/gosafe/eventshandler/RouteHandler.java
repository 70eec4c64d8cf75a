/*
 * Reports time spent inside high-severity risky zones along a trip. computeRiskyRoute registers a
 * geofence around each alert whose severity is "high", and onLocationChanged only records the
 * latest fix so the geofence callbacks can stamp locations. An entry callback records the fence
 * id, start time and start location; the matching exit completes a RouteViolationEvent with its
 * duration, sends it to the listener and appends it to events. getEventsOnTripStop unregisters the
 * fences and returns the accumulated events.
 */
package com.tcs.mobility.gosafe.eventshandler;

import android.content.Context;

import com.tcs.mobility.gosafe.eventshandler.interfaces.IEventsListener;
import com.tcs.mobility.gosafe.eventshandler.model.Events;
import com.tcs.mobility.gosafe.eventshandler.model.GSLocation;
import com.tcs.mobility.gosafe.eventshandler.model.RiskyRouteAlert;
import com.tcs.mobility.gosafe.eventshandler.model.RouteViolationEvent;
import com.tcs.mobility.gosafe.eventshandler.utils.GSEventConstants;
import com.tcs.mobility.gosafe.geofencehandler.GeofenceHandler;
import com.tcs.mobility.gosafe.geofencehandler.GeofenceListener;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;

/**
 * Takes in location updates, processes them and returns events.
 *
 */
public class RouteHandler extends AbstractEventsHandler {

    private RiskyRouteAlert highAlertBean;
    private ArrayList<RiskyRouteAlert> highAlertList;
    private GeofenceHandler geofenceHandler;
    private String geoFenceEntryId = "";
    private long startTime = 0;
    IEventsListener iEventsListener;
    private RouteViolationEvent routeViolationEvent;
    private Context context;
    /**
     * Ids start at 1000 and only grow, even across calls to computeRiskyRoute, so fences
     * registered later never reuse an earlier id.
     */
    private int geoFenceId = 1000;
    /**
     * Latest fix from onLocationChanged; the geofence callbacks use it as the event's start and
     * end location, and it is null until the first update arrives.
     */
    private GSLocation currentLocation;

    public RouteHandler(Context context, IEventsListener iEventsListener) {
        this.iEventsListener = iEventsListener;
        this.context = context;
    }

    private GeofenceListener geofenceListener = new GeofenceListener() {
        @Override
        public void onGeofenceEntry(String geofenceId) {
            // A later entry replaces the id and start time, so only the exit of the most recently
            // entered fence matches below.
            geoFenceEntryId = geofenceId;
            startTime = System.currentTimeMillis();
            GSLogger.showLog("The start time on onGeofenceEntry is " + startTime + "and the geofence id is" + geoFenceEntryId);
            // An event left over from an entry without a matching exit is reused, with its start
            // location overwritten.
            if (routeViolationEvent == null) {
                routeViolationEvent = new RouteViolationEvent();
            }
            routeViolationEvent.startLocation = currentLocation;
        }

        @Override
        public void onGeofenceExit(String geofenceId) {
            // The id comparison ignores case. Exits from other geofences are ignored.
            // The other zones' geofences stay registered, so each zone left yields its own event.
            if (geofenceId.equalsIgnoreCase(geoFenceEntryId)) {
                // Wall-clock milliseconds between entry and exit, e.g. entry at 100000 and exit at
                // 160000 give 60000.
                long timeSpent = System.currentTimeMillis() - startTime;
                if (routeViolationEvent == null) {
                    routeViolationEvent = new RouteViolationEvent();
                }
                // routeViolationEvent is reset to null after an exit, so a later entry creates a
                // new object.
                routeViolationEvent.duration = timeSpent;
                routeViolationEvent.endLocation = currentLocation;
                routeViolationEvent.gpsSignalStrength = getSignalStrength(currentLocation.getAccuracy());
                routeViolationEvent.sensorType = Events.SensorType.GPS;
                routeViolationEvent.type = getType(routeViolationEvent);
                if (iEventsListener != null) {
                    iEventsListener.onEvent(routeViolationEvent);
                }

                events.add(routeViolationEvent);
                GSLogger.showLog("Inside onGeofenceExit and the route violation event duration is" + routeViolationEvent.duration);
                routeViolationEvent = null;
            }

        }
    };

    public void computeRiskyRoute(ArrayList<RiskyRouteAlert> riskyRouteAlertList) {
        //Create the geoFence handler object
        if (geofenceHandler != null) {
            // Mock fences of the previous call are removed before the handler is replaced, so
            // zones from an older alert list stop firing.
            geofenceHandler.unRegisterMockGeoFenceLocations();
        }
        geofenceHandler = new GeofenceHandler(context, geofenceListener);
        highAlertBean = new RiskyRouteAlert();
        if (highAlertList != null) {
            // Cleared so alerts kept from an earlier call are not registered again.
            highAlertList.clear();
        }
        // A null or empty list leaves highAlertList empty, so no fence is registered and no
        // updates are requested.
        if (riskyRouteAlertList != null && riskyRouteAlertList.size() > 0) {


            for (int i = 0; i < riskyRouteAlertList.size(); i++) {
                highAlertBean = riskyRouteAlertList.get(i);
                //Add to an array list if they are having high alert
                if (highAlertBean != null && highAlertBean.getSeverity().equalsIgnoreCase("high")) {
                    if (highAlertList == null) {
                        highAlertList = new ArrayList<>();
                    }
                    highAlertList.add(highAlertBean);
                } else {

                    GSLogger.showLog("No alerts with high severity");

                }
            }
        }

        if (highAlertList != null && highAlertList.size() > 0) {
            for (int i = 0; i < highAlertList.size(); i++) {

                // Register a geofence around each high severity alert
                RiskyRouteAlert highAlert = highAlertList.get(i);
                // Each fence takes the current counter as its id and is centred on the alert's
                // location.
                geofenceHandler.registerMockGeoFenceLocations(String.valueOf(geoFenceId), highAlert.getLocation().getLatitude(),
                        highAlert.getLocation().getLongitude(), "address", 500, -1, 3);
                geoFenceId++;


            }
            // Listen for the fences' transitions, which reach geofenceListener.
            geofenceHandler.requestGeofenceUpdates();

        }


    }

    @Override
    public int getType(Events event) {
        return GSEventConstants.EventTypeConstants.RISKY_ROUTE;
    }


    @Override
    public boolean onLocationChanged(GSLocation gsLocation) {
        GSLogger.showLog("on location changed inside Route HAndlerlat is : " + gsLocation.getLatitude() + ",long is : " + gsLocation.getLongitude());
        currentLocation = gsLocation;
        // Route events come only from the geofence callbacks, so a location update never reports
        // one.
        return false;
    }

    @Override
    ArrayList<Events> getEvents() {
        // Returns the live list without clearing it, so events accumulate and repeat across calls.
        return events;
    }

    @Override
    public ArrayList<Events> getEventsOnTripStop() {
        // The trip is over, so its risky zones are no longer watched.
        if (geofenceHandler != null) {
            geofenceHandler.unRegisterMockGeoFenceLocations();
        }
        return getEvents();
    }

}
