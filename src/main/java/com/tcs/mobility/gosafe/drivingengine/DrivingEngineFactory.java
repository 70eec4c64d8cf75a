/*
 * Picks and drives the trip-recording engine that matches the current mode. Modes 0, 1 and 2 go to
 * a GPS engine and mode 4 to an OBD engine; any other mode, such as 3, makes each call do nothing.
 * Callers set the mode, raw-data logging flag and configuration first, because startTripRecording
 * builds a fresh engine from those stored values. interruptTrip, setRouteAlerts and setSpeedLimit
 * then forward to whichever engine the mode selects, and as an int field the mode starts at 0, so
 * a factory whose mode was never set uses GPS.
 */
package com.tcs.mobility.gosafe.drivingengine;

import android.content.Context;
import android.location.Location;

import com.tcs.mobility.gosafe.drivingengine.data.DEConfig;
import com.tcs.mobility.gosafe.drivingengine.interfaces.ITripStateInterface;
import com.tcs.mobility.gosafe.drivingengine.utils.DEBuildSettings;
import com.tcs.mobility.gosafe.eventshandler.interfaces.IEventsListener;
import com.tcs.mobility.gosafe.eventshandler.model.RiskyRouteAlert;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.plugin.obd.OBDDeviceConfig;

import java.util.ArrayList;

public class DrivingEngineFactory {
    private Context mContext;
    private int currentDrivingEngineMode;
    public GPSDrivingEngine gpsDrivingEngine;
    private OBDDrivingEngine obdDrivingEngine;
    private ITripStateInterface mTripStateInterface;
    private DEConfig config;
    private String isRawDataLoggingEnabled;


    public DrivingEngineFactory(Context context, ITripStateInterface iTripStateInterface) {
        this.mContext = context;
        this.mTripStateInterface = iTripStateInterface;
    }

    /**
     * Builds a new GPS engine per trip and gives it the logging flag and config before starting
     * it, so both must already be set on the factory.
     */
    private void startGPSTripRecording(String tripId, IEventsListener mTripPerformanceDAO,
                                       Location startLocation) {
        gpsDrivingEngine = new GPSDrivingEngine(mContext, mTripStateInterface);
        gpsDrivingEngine.setRawDataLoggingStatus(isRawDataLoggingEnabled);
        gpsDrivingEngine.configure(config);
        gpsDrivingEngine.startTripRecording(tripId, mTripPerformanceDAO, startLocation);
    }

    private void startObDTripRecording(String tripId, IEventsListener mTripPerformanceDAO,
                                       Location startLocation, OBDDeviceConfig deviceConfig ) {
        obdDrivingEngine = new OBDDrivingEngine(mContext,mTripStateInterface);
        obdDrivingEngine.setRawDataLoggingStatus(isRawDataLoggingEnabled);
        obdDrivingEngine.configure(config);
        obdDrivingEngine.startTripRecording(tripId,mTripPerformanceDAO,startLocation, deviceConfig);

    }

    /**
     * Applies the config to DEBuildSettings at once but hands it only to engines built afterwards;
     * an engine already recording keeps the config it was given at start.
     */
    public void configure(DEConfig config) {
        DEBuildSettings.configure(config);
        this.config = config;
    }

    /**
     * In GPS modes the null check skips an interrupt that comes before any trip start; the OBD
     * branch has no such check and expects startTripRecording to have built the OBD engine
     * already.
     */
    public void interruptTrip(int event) {
        switch (currentDrivingEngineMode) {

            case 0:
            case 1:
            case 2:
                if (null != gpsDrivingEngine) {
                    GSLogger.savePseudoLog("DrivingEngineFactory", "interruptTrip", "Trip interrupted !! ", true);
                    gpsDrivingEngine.interruptTrip(event);
                }
                break;
            case 4:
                obdDrivingEngine.interruptTrip(event);//Sending same event to OBDDrivingEngine
                break;
            default:
                break;
        }
    }

    public void setRawDataLoggingStatus(String status) {
        this.isRawDataLoggingEnabled = status;
    }

    /**
     * Must follow startTripRecording in the same mode, since neither branch checks for a missing
     * engine.
     */
    public void setRouteAlerts(ArrayList<RiskyRouteAlert> routeAlerts) {
        switch (currentDrivingEngineMode) {

            case 0:
            case 1:
            case 2:
                gpsDrivingEngine.setRouteAlerts(routeAlerts);
                break;
            case 4:
                obdDrivingEngine.setRouteAlerts(routeAlerts);
                break;
            default:
                break;
        }
    }

    public void setSpeedLimit(float speedLimit) {
        switch (currentDrivingEngineMode) {

            case 0:
            case 1:
            case 2:
                gpsDrivingEngine.setSpeedLimit(speedLimit);
                break;
            case 4:
                obdDrivingEngine.setSpeedLimit(speedLimit);
                break;
            default:
                break;
        }
    }

    /**
     * The mode is read at this moment; changing it later sends subsequent calls to the other
     * engine family, which may not have been built.
     */
    public void startTripRecording(String tripId, IEventsListener mTripPerformanceDAO,
                                   Location startLocation, OBDDeviceConfig deviceConfig) {
        switch (currentDrivingEngineMode) {

            case 0:
            case 1:
            case 2:
                startGPSTripRecording(tripId, mTripPerformanceDAO, startLocation);
                break;
            case 4:
                startObDTripRecording(tripId,mTripPerformanceDAO,startLocation,deviceConfig);
                break;
            default:
                break;
        }

    }

    /**
     * Stops each engine kind that exists, whatever the current mode, so a mode change after the
     * start does not keep an engine running. GPS uses stopDrivingEngine and OBD uses
     * stopOBDEngine.
     */
    public void stopDrivingEngine() {
        if (null != gpsDrivingEngine) {
            gpsDrivingEngine.stopDrivingEngine();
        }
        if (null != obdDrivingEngine) {
            obdDrivingEngine.stopOBDEngine();
        }

    }

    public void setCurrentDrivingEngineMode(int currentDrivingEngineMode){
        this.currentDrivingEngineMode = currentDrivingEngineMode;
    }
}
