/*
 * Converts driving-engine results into the framework's bean classes. getEventBeanFrom copies one
 * Events into an EventBean, and getEventListFrom applies it to a list, skipping entries that
 * throw. getTripBean and getTripBeanWithoutGPSTrails copy a DETripInfo into a TripBean, passing
 * the distance through FrameworkUtils.mileToMeterConversion and building the event list with
 * getEventListFrom. getTripBeanListFrom maps a list through getTripBean, and getRiskyRouteAlerts
 * converts Alert objects into RiskyRouteAlert objects. Input lists that FrameworkUtils.isListEmpty
 * reports as empty produce null, not an empty list.
 */
package com.tcs.mobility.gosafe.framework;

import com.tcs.mobility.gosafe.alerts.data.Alert;
import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.drivingengine.data.DETripInfo;
import com.tcs.mobility.gosafe.eventshandler.model.Events;
import com.tcs.mobility.gosafe.eventshandler.model.LocationBean;
import com.tcs.mobility.gosafe.eventshandler.model.RiskyRouteAlert;
import com.tcs.mobility.gosafe.framework.datamodel.EventBean;
import com.tcs.mobility.gosafe.framework.datamodel.TripBean;
import com.tcs.mobility.gosafe.framework.utils.FrameworkUtils;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * ALL THE DATA MODEL CONVERSION ARE DONE HERE
 */
public class DataModelMapper {

    /**
     * Reads speed and time from event.endLocation and event.startLocation directly, so a null
     * location throws; getEventListFrom catches that and skips the event.
     */
    public static EventBean getEventBeanFrom(Events event, String tripID){

        EventBean eventBean = new EventBean();
        eventBean.setTripID(tripID);
        eventBean.setEndLocation(FrameworkUtils.getStringFromLocation(event.endLocation));
        eventBean.setStartLocation(FrameworkUtils.getStringFromLocation(event.startLocation));
        String endValue;
        String startValue;

        // Both ends use the same source, either raw speed or composite filtered speed, chosen by
        // the event's isRawSpeedToBeUsed flag.
        if(event.isRawSpeedToBeUsed){
            endValue=String.valueOf(event.endLocation.getSpeed ());
            startValue=String.valueOf(event.startLocation.getSpeed());
        }else{
            endValue=String.valueOf(event.endLocation.getCompositeFilterSpeed ());
            startValue=String.valueOf(event.startLocation.getCompositeFilterSpeed());
        }

        // The end speed goes to sampleEndValue and the start speed to sampleSpeed.
        eventBean.setSampleEndValue(endValue);
        eventBean.setSampleSpeed(startValue);
        eventBean.setEndTime(event.endLocation.getTime());
        eventBean.setStartTime(event.startLocation.getTime());
        // Duration is end time minus start time in the unit getTime uses; for example, start 2000
        // and end 5000 give 3000.
        eventBean.setDuration(eventBean.getEndTime() - eventBean.getStartTime());
        eventBean.setGpsSignalStrength(event.gpsSignalStrength);
        eventBean.setMilesDriven(event.distanceTravelled);
        eventBean.setCurrentViolatedValue(event.violatedValue);
        eventBean.setPreviousSpeedValue(event.previousSpeedValue);
        eventBean.setPreviousViolatedValue(event.previousViolatedValue);
        eventBean.setNextSpeedValue(event.nextSpeedValue);
        eventBean.setNextViolatedValue(event.nextViolatedValue);
        eventBean.setIsDiscardable(event.isDiscardable);
        eventBean.setEventType(event.type);

        // Only GPS (1) and ACCELEROMETER (2) set a detection method; any other sensor type leaves
        // the bean's default.
        switch (event.sensorType)
        {
            case ACCELEROMETER:
                eventBean.setSensorDetectionMethod(2);
                break;
            case GPS:
                eventBean.setSensorDetectionMethod(1);
                break;
            default:
                break;
        }

        return eventBean;
    }

    public static ArrayList<EventBean> getEventListFrom(List<Events> eventList, String tripID){

        // Null, not an empty list, is returned for empty input, and callers store that null as the
        // trip's event list.
        if(FrameworkUtils.isListEmpty(eventList)) return null;

        ArrayList<EventBean> events = new ArrayList<>();

        // An event that throws is logged and left out, so the result can be shorter than the input
        // list.
        for(Events event : eventList){

            try {
                EventBean eventBean = getEventBeanFrom(event, tripID);

                events.add(eventBean);
            }catch (Exception e){
            	GSLogger.savePseudoLog("DataModelMapper","getTripBean", "Exception"+ e , false);
            }
        }

        return events;
    }


    /**
     * All copying is inside one try block, so an exception at any step is logged and the partly
     * filled bean is still returned; a null deTripInfo yields an empty bean.
     */
    public static TripBean getTripBean(DETripInfo deTripInfo){

        TripBean tripBean = new TripBean();
        try{
            String tripID = deTripInfo.getTripId();
            tripBean.setTripId(tripID);
            tripBean.setCustomerId(deTripInfo.getCustomerId());
            tripBean.setStartTime(deTripInfo.getStartLocation().getTime());
            tripBean.setEndTime(deTripInfo.getEndLocation().getTime());
            // Duration is derived from the start and end location times rather than read from
            // deTripInfo.
            tripBean.setTripDuration(tripBean.getEndTime() - tripBean.getStartTime());
            tripBean.setDistance(FrameworkUtils.mileToMeterConversion(deTripInfo.getDistance()));
            tripBean.setScore(deTripInfo.getScore());
            // Both status flags come from the current UtilConstants values at mapping time, not
            // from deTripInfo.
            tripBean.setPublicTransportStatus(UtilConstants.IS_PUBLIC_TRANSPORT_IDENTIFIED);
            tripBean.setAnomalousTripStatus(UtilConstants.IS_ANOMALOUS_DRIVER_IDENTIFIED);
            // event stays null for an empty list, so getEventListFrom returns null and the bean
            // gets a null event list; size is used only for the log line.
            ArrayList<Events> event=null;
            int size=0;
            if(!FrameworkUtils.isListEmpty(deTripInfo.getEventList())){
                event=deTripInfo.getEventList();
                size=event.size();
            }
            GSLogger.showLog("size :"+size);

            tripBean.setEventList(getEventListFrom(event, tripID));

            // The phone-permission flag comes from the PreferencesManager singleton and is stored
            // in the bean as the string "1" or "0".
            if(PreferencesManager.getInstance().getBooleanValue("is_phone_permission_enabled")){
                tripBean.setIsCallPermissionEnabled("1");
            }else {
                tripBean.setIsCallPermissionEnabled("0");
            }
            tripBean.setMaxSpeed(deTripInfo.getMaxSpeed());
            tripBean.setAvgSpeed(deTripInfo.getAvgSpeed());
            tripBean.setStartLocation(FrameworkUtils.getStringFromLocation(deTripInfo.getStartLocation()));
            tripBean.setEndLocation(FrameworkUtils.getStringFromLocation(deTripInfo.getEndLocation()));
            tripBean.setTerminationId(deTripInfo.getTerminationId());
            tripBean.setTerminationType(deTripInfo.getTerminationType());
            tripBean.setSpeedViolationCount(deTripInfo.getSpeedViolationCount());
            tripBean.setRiskyScoreCount(deTripInfo.getRiskyScoreCount());
            tripBean.setAccelerationScore(deTripInfo.getAccelerationScore());
            tripBean.setBrakingScore(deTripInfo.getBrakingScore());
            tripBean.setCorneringScore(deTripInfo.getCorneringScore());
            tripBean.setSpeedViolationScore(deTripInfo.getSpeedViolationScore());
            tripBean.setArrTripMilesTime(deTripInfo.getArrTripMilesTime());
            tripBean.setArrAccelInterval(deTripInfo.getArrAccelInterval());
            tripBean.setArrBrakeInterval(deTripInfo.getArrBrakeInterval());
            tripBean.setArrCorneringInterval(deTripInfo.getArrCorneringInterval());
            tripBean.setArrMilesSpeedRange(deTripInfo.getArrMilesSpeedRange());

            // Submission and deletion state are copied so the bean keeps the trip's lifecycle
            // flags.
            tripBean.setSubmittedTrip(deTripInfo.getIsSubmittedTrip());
            tripBean.setDeletedTrip(deTripInfo.isDeletedTrip());
            tripBean.setIdleTime(deTripInfo.getIdleTime());
            tripBean.setGoSafeVersion(deTripInfo.getGoSafeVersion());
            tripBean.setOs(deTripInfo.getOs());
            tripBean.setDeviceOSVersion(deTripInfo.getDeviceOSVersion());
            tripBean.setDeviceName(deTripInfo.getDeviceName());
            tripBean.setAppMode(deTripInfo.getAppMode());
            tripBean.setMilesAtOverSpeed(deTripInfo.getMilesAtOverSpeed());
            tripBean.setDurationAtOverSpeed(deTripInfo.getDurationAtOverSpeed());
            tripBean.setRealTimeNotification(deTripInfo.isRealTimeNotification());
            tripBean.setRawDataFileName(deTripInfo.getRawDataFileName());
            // Battery level at trip start and trip end
            tripBean.setBatteryLevelAtTripStart(deTripInfo.getBatteryLevelAtTripStart());
            tripBean.setBatteryLevelAtTripEnd(deTripInfo.getBatteryLevelAtTripEnd());
            tripBean.setPostedSpeedLimitStatus(deTripInfo.getPostedSpeedLimitStatus());

            if(!FrameworkUtils.isListEmpty(deTripInfo.getGpsTrailList())){
                deTripInfo.getGpsTrailList().size();
            }
        }catch (Exception e){
            GSLogger.savePseudoLog("DataModelMapper","getTripBean", "Exception"+ e , false);

        }
        // Never null: the caller always gets a bean, even when mapping failed early.
        return tripBean;
    }

    /**
     * Performs the same mapping as getTripBean, plus a log of one entry of the speed-range array,
     * inside a single try block that logs any exception and returns the partly filled bean.
     */
    public static TripBean getTripBeanWithoutGPSTrails(DETripInfo deTripInfo){

        TripBean tripBean = new TripBean();
        try{
            String tripID = deTripInfo.getTripId();
            tripBean.setTripId(tripID);
            // The status flags are set before the location reads here, so they survive a failure
            // at a null start or end location.
            tripBean.setPublicTransportStatus(UtilConstants.IS_PUBLIC_TRANSPORT_IDENTIFIED);
            tripBean.setAnomalousTripStatus(UtilConstants.IS_ANOMALOUS_DRIVER_IDENTIFIED);
            tripBean.setCustomerId(deTripInfo.getCustomerId());
            tripBean.setStartTime(deTripInfo.getStartLocation().getTime());
            tripBean.setEndTime(deTripInfo.getEndLocation().getTime());
            tripBean.setTripDuration(tripBean.getEndTime() - tripBean.getStartTime());
            tripBean.setDistance(FrameworkUtils.mileToMeterConversion(deTripInfo.getDistance()));
            tripBean.setScore(deTripInfo.getScore());
            ArrayList<Events> event=null;
            int size=0;
            if(!FrameworkUtils.isListEmpty(deTripInfo.getEventList())){
                event=deTripInfo.getEventList();
                size=event.size();
            }
            GSLogger.showLog("size :"+size);

            tripBean.setEventList(getEventListFrom(event, tripID));

            if(PreferencesManager.getInstance().getBooleanValue("is_phone_permission_enabled")){
                tripBean.setIsCallPermissionEnabled("1");
            }else {
                tripBean.setIsCallPermissionEnabled("0");
            }
            tripBean.setMaxSpeed(deTripInfo.getMaxSpeed());
            tripBean.setAvgSpeed(deTripInfo.getAvgSpeed());
            tripBean.setStartLocation(FrameworkUtils.getStringFromLocation(deTripInfo.getStartLocation()));
            tripBean.setEndLocation(FrameworkUtils.getStringFromLocation(deTripInfo.getEndLocation()));
            tripBean.setTerminationId(deTripInfo.getTerminationId());
            tripBean.setTerminationType(deTripInfo.getTerminationType());
            tripBean.setSpeedViolationCount(deTripInfo.getSpeedViolationCount());
            tripBean.setRiskyScoreCount(deTripInfo.getRiskyScoreCount());
            tripBean.setAccelerationScore(deTripInfo.getAccelerationScore());
            tripBean.setBrakingScore(deTripInfo.getBrakingScore());
            tripBean.setCorneringScore(deTripInfo.getCorneringScore());
            tripBean.setSpeedViolationScore(deTripInfo.getSpeedViolationScore());
            tripBean.setArrTripMilesTime(deTripInfo.getArrTripMilesTime());
            tripBean.setArrAccelInterval(deTripInfo.getArrAccelInterval());
            tripBean.setArrBrakeInterval(deTripInfo.getArrBrakeInterval());
            tripBean.setArrCorneringInterval(deTripInfo.getArrCorneringInterval());
            tripBean.setArrMilesSpeedRange(deTripInfo.getArrMilesSpeedRange());
            // Reading index 4 requires the speed-range array to hold at least five entries;
            // otherwise the exception skips every field set after this line.
            GSLogger.savePseudoLog("DATAMODELMAPPER"," getTripBean ", " speedRangeDistance TO TRIPBEAN  "+deTripInfo.getArrMilesSpeedRange()[4] ,true);

            tripBean.setSubmittedTrip(deTripInfo.getIsSubmittedTrip());
            tripBean.setDeletedTrip(deTripInfo.isDeletedTrip());
            tripBean.setIdleTime(deTripInfo.getIdleTime());
            tripBean.setGoSafeVersion(deTripInfo.getGoSafeVersion());
            tripBean.setOs(deTripInfo.getOs());
            tripBean.setDeviceOSVersion(deTripInfo.getDeviceOSVersion());
            tripBean.setDeviceName(deTripInfo.getDeviceName());
            tripBean.setAppMode(deTripInfo.getAppMode());
            tripBean.setMilesAtOverSpeed(deTripInfo.getMilesAtOverSpeed());
            tripBean.setDurationAtOverSpeed(deTripInfo.getDurationAtOverSpeed());
            tripBean.setRealTimeNotification(deTripInfo.isRealTimeNotification());
            tripBean.setRawDataFileName(deTripInfo.getRawDataFileName());
            // Battery level at trip start and trip end
            tripBean.setBatteryLevelAtTripStart(deTripInfo.getBatteryLevelAtTripStart());
            tripBean.setBatteryLevelAtTripEnd(deTripInfo.getBatteryLevelAtTripEnd());
            tripBean.setPostedSpeedLimitStatus(deTripInfo.getPostedSpeedLimitStatus());
        }catch (Exception e){
            GSLogger.savePseudoLog("DataModelMapper","getTripBean", "Exception"+ e , false);

        }
        return tripBean;
    }

    /**
     * Each trip goes through getTripBean, so a trip that fails to map still adds a partly filled
     * bean rather than being dropped.
     */
    public static ArrayList<TripBean> getTripBeanListFrom(List<DETripInfo> deTripInfoList){

        if(FrameworkUtils.isListEmpty(deTripInfoList)) return null;

        ArrayList<TripBean> tripBeanArrayList = new ArrayList<>();
        for(DETripInfo deTripInfo : deTripInfoList){
            tripBeanArrayList.add(getTripBean(deTripInfo));
        }

        return tripBeanArrayList;
    }

    /**
     * Returns null for null or empty input; otherwise the output has one alert per input, in the
     * same order.
     */
    public static ArrayList<RiskyRouteAlert> getRiskyRouteAlerts(ArrayList<Alert> alerts){
        ArrayList<RiskyRouteAlert> riskyRouteAlerts = null;
        if(alerts != null && alerts.size() > 0){
            riskyRouteAlerts = new ArrayList<>();
            RiskyRouteAlert alert = null;
            for(Alert a : alerts){
                alert = new RiskyRouteAlert();
                alert.setCategory(a.getCategory());
                alert.setTitle(a.getTitle());
                // The distance is cast to float for RiskyRouteAlert.
                alert.setDistance((float) a.getDistance());
                alert.setDescription(a.getDescription());
                // A new LocationBean is built from latitude, longitude and address; an alert with
                // a null location throws here, and nothing in this method catches it.
                alert.setLocation(new LocationBean(a.getLocation().getLatitude(), a.getLocation().getLongitude(), a.getLocation().getAddress()));
                riskyRouteAlerts.add(alert);
            }
        }

        return riskyRouteAlerts;
    }
}
