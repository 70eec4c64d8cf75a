/*
 * Records driver distraction events from phone call status and phone unlocks, checked each time a
 * new location arrives. An answered call opens one event that a one-second repeating timer keeps
 * extending, updating its end location, duration and distance until the status becomes ended. An
 * unlock becomes a finished event at once. Both kinds go into a static list shared by all
 * instances, and getEvents copies and clears it under the list's lock.
 */
package com.tcs.mobility.gosafe.eventshandler;

import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.eventshandler.interfaces.IEventsListener;
import com.tcs.mobility.gosafe.eventshandler.model.DriverDistractionEvent;
import com.tcs.mobility.gosafe.eventshandler.model.Events;
import com.tcs.mobility.gosafe.eventshandler.model.GSLocation;
import com.tcs.mobility.gosafe.eventshandler.utils.GSEventConstants;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class DriverDistractionEventHandler extends AbstractEventsHandler {
    /**
     * Status codes compared against the value held in UtilConstants.
     */
    private static final int CALL_IDLE = 0;
    private static final int CALL_ANSWERED = 1;
    private static final int CALL_ENDED = 2;
    private static final int CALL_ATTENDED_IN_BLUETOOTH_HEADSET_MODE = 3;
    private static final int CALL_ATTENDED_IN_HEADSET_MODE = 4;
    private static final int CALL_ATTENDED_IN_BLUETOOTH_WATCH_MODE = 5;
    private static final int CALL_ATTENDED_IN_BLUETOOTH_CAR_MODE = 6;


    /**
     * Shared by every instance and by the timer thread; each access shown is synchronized on the
     * list itself.
     */
    public static  ArrayList<Events> distractionEvents=new ArrayList<>();

    ArrayList<Float> corneringEvents;
    private GSLocation currentLocation;
    /**
     * True from the start of a call event until the timer sees the call end, which blocks a second
     * call event.
     */
    private boolean isEventAlreadyPostedToDb=false;
    private DriverDistractionEvent driverDistractionEvent;
    private Timer driverDistractionTimer;
    private IEventsListener iEventsListener;


    public DriverDistractionEventHandler(IEventsListener iEventsListener) {
        this.iEventsListener = iEventsListener;
        TAG="DriverDistractionEventHandler";
    }


    @Override
    void showLog(String data) {
    }

    @Override
    void showLog(String TAG,String data) {
    }

    private boolean composeEvent(int eventCode, boolean isCallOnGoing){
        if(driverDistractionEvent == null && !isEventAlreadyPostedToDb){
            driverDistractionEvent=new DriverDistractionEvent();
            driverDistractionEvent.thresholdValue = 0.0f;
            driverDistractionEvent.startLocation = currentLocation;
            driverDistractionEvent.endLocation =currentLocation;
            driverDistractionEvent.violatedValue = 0.0f;
            driverDistractionEvent.gpsSignalStrength = 0;
            driverDistractionEvent.duration = 0;
            driverDistractionEvent.type=eventCode;
            // The raw speed when the call is first seen replaces the zero set above.
            driverDistractionEvent.violatedValue=currentLocation.getRawSpeed();
            // After the reset to idle, later fixes no longer match an answered status, while the
            // timer keeps running because idle is not ended.
            UtilConstants.setIncomingCallStatus(CALL_IDLE);
            updateDriverDistractionEventUsingTimer();
            isEventAlreadyPostedToDb=true;

        }

        return true;
    }


    /**
     * Builds a complete event in one step, with no timer; the call checks in onLocationChanged
     * take priority over it.
     */
    private boolean composePhoneUnlockEvent(int eventCode){
        DriverDistractionEvent driverDistractionEvent=new DriverDistractionEvent();
        driverDistractionEvent.thresholdValue = 0.0f;
        driverDistractionEvent.startLocation = currentLocation;
        driverDistractionEvent.endLocation =currentLocation;
        driverDistractionEvent.violatedValue = 0.0f;
        driverDistractionEvent.gpsSignalStrength = 0;
        driverDistractionEvent.type=eventCode;
        driverDistractionEvent.duration=0;
        driverDistractionEvent.violatedValue=currentLocation.getRawSpeed();
        driverDistractionEvent.distanceTravelled = 0;
        driverDistractionEvent.sensorType = Events.SensorType.GPS;

        showLog("Added  driver distraction event phone unlock: \n" + driverDistractionEvent.toString());
        GSLogger.savePseudoLog("DriverDistractionHandler", "Added  driver distraction event phone unlock", "driver distraction event: " + driverDistractionEvent.toString(), true);

        synchronized (distractionEvents) {
            distractionEvents.add(driverDistractionEvent);
        }

        if(iEventsListener != null){
            iEventsListener.onEvent(driverDistractionEvent);
        }

        // Clearing the flag stops the next fix from recording the same unlock again.
        UtilConstants.setIsPhoneUnLocked(false);//reset this value to false

        return true;
    }

    private void updateDriverDistractionEventUsingTimer() {

        if(iEventsListener != null){
            iEventsListener.onEvent(driverDistractionEvent);
        }
        final Timer t = new Timer();
        driverDistractionTimer = t;
        // The first run is immediate, followed by one run every 1000 ms.
        t.schedule(new TimerTask() {

            @Override
            public void run() {

                // Read once per tick, so the rest of the tick works on one event even if the field
                // is changed meanwhile.
                final DriverDistractionEvent event = driverDistractionEvent;
                if(event != null && UtilConstants.getIncomingCallStatus() != CALL_ENDED){

                    event.sensorType = Events.SensorType.GPS;
                    event.endLocation=currentLocation;
                    // Milliseconds turned into whole seconds, e.g. 65000 ms gives 65.
                    event.duration=(event.endLocation.getTime()- event.startLocation.getTime())/1000;
                    event.distanceTravelled=getDistance(event.startLocation, event.endLocation);

                    synchronized (distractionEvents) {
                        if(distractionEvents !=null && distractionEvents.size()>0){
                            for(int i=0;i<distractionEvents.size();i++){
                                // The same object is appended on each tick, so its earlier entry
                                // is removed first and the list keeps one up-to-date copy.
                                if(distractionEvents.get(i).startLocation==event.startLocation){
                                    distractionEvents.remove(distractionEvents.indexOf(event));
                                }
                            }
                        }
                        if(distractionEvents !=null)
                            distractionEvents.add(event);
                    }
                    if(iEventsListener != null){
                        iEventsListener.onEvent(event);
                    }

                }else {
                    // Reached when the call has ended or the pending event was cleared, and it
                    // stops further ticks.
                    if(t!=null) {
                        t.cancel();
                        t.purge();
                    }
                    if(event!=null && event.toString() != null){
                        showLog("Added  driver distraction event: \n..."+event.endLocation + event.toString());
                        GSLogger.savePseudoLog("DriverDistractionHandler", "update ends driverDistractionEvents UsingTimer", "driver distraction event: "+event.toString(), true);
                        driverDistractionEvent=null;
                    }

                    // Reset even when the event was already null, so a new call can open a new
                    // event.
                    isEventAlreadyPostedToDb=false;
                }
            }
        }, 0, 1000);
    }





    @SuppressWarnings("unchecked")
    @Override
    ArrayList<Events> getEvents() {
        synchronized (distractionEvents) {
            // The copy is made under the lock, so a timer tick cannot add an event between the
            // copy and the clear.
            ArrayList<Events> eventList = new ArrayList<>(distractionEvents);
            distractionEvents.clear();
            return eventList;
        }
    }

    @Override
    public ArrayList<Events> getEventsOnTripStop() {
        // Clearing the field makes the next tick stop the timer and reset the flag; the copy
        // already stored by earlier ticks is still returned.
        if (driverDistractionEvent != null) {
            driverDistractionEvent = null;
        }
        return getEvents();
    }

    @Override
    boolean onLocationChanged(GSLocation gsLocation) {
        // Kept for composeEvent, composePhoneUnlockEvent and the timer, which all read it.
        currentLocation=gsLocation;

        if(UtilConstants.getIncomingCallStatus() == CALL_ANSWERED && !isEventAlreadyPostedToDb){//Phone call answered
            return composeEvent(GSEventConstants.EventTypeConstants.DRIVER_DISTRACTION_CALL, true);
        }else if(UtilConstants.getIncomingCallStatus() == CALL_ATTENDED_IN_BLUETOOTH_HEADSET_MODE && !isEventAlreadyPostedToDb){//Phone call answered in Bluetooth headset mode
            return composeEvent(GSEventConstants.EventTypeConstants.DRIVER_DISTRACTION_BLUETOOTH_HEADPHONE, true);
        }else if(UtilConstants.getIncomingCallStatus() == CALL_ATTENDED_IN_BLUETOOTH_WATCH_MODE && !isEventAlreadyPostedToDb){//Phone call answered in Bluetooth Watch mode
            return composeEvent(GSEventConstants.EventTypeConstants.DRIVER_DISTRACTION_BLUETOOTH_WATCH, true);
        }else if(UtilConstants.getIncomingCallStatus() == CALL_ATTENDED_IN_HEADSET_MODE && !isEventAlreadyPostedToDb){//Phone call answered in mobile headset mode
            return composeEvent(GSEventConstants.EventTypeConstants.DRIVER_DISTRACTION_WIRED_HEADSET_CONNECTED, true);
        }else if(UtilConstants.getIncomingCallStatus() == CALL_ATTENDED_IN_BLUETOOTH_CAR_MODE && !isEventAlreadyPostedToDb){//Phone call answered in bluetooth car mode
            return composeEvent(GSEventConstants.EventTypeConstants.DRIVER_DISTRACTION_BLUETOOTH_CAR_AUDIO, true);
        }else if(UtilConstants.isPhoneUnLocked()){//Phone unlocked during trip
            return composePhoneUnlockEvent(GSEventConstants.EventTypeConstants.DRIVER_DISTRACTION_PHONE_UNLOCK);
        }
        return false;
    }

    @Override
    public int getType(Events event) {
        // Every event gets the same type, whatever its content.
        return 21;
    }

}
