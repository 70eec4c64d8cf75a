package com.tcs.mobility.gosafe.alerts.data;

/**
 * This Bean is for Weather Alert.
 */
public class WeatherAlert extends Alert {

    /**
     * Every instance passes the fixed label "Weather" to Alert's constructor.
     */
    public WeatherAlert() {
        super("Weather");
    }
}
