/*
 * Callbacks for environment settings: user expiry state, log-file and raw-data flags, fetched
 * configuration text, or failure.
 */
package com.tcs.mobility.gosafe.framework.webservices;

public interface IEnvironmentInterface {

    void onUserExpired();

    void onLogFileFlagRecieved(boolean logFileFlag);

    void onRawDataFlagRecieved(String rawData);

    void onConfigurationFetched(String config);

    void onEnvironmentSettingsFailed();

    void onUserNotExpired();
}
