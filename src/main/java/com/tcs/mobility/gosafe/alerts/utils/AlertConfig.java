package com.tcs.mobility.gosafe.alerts.utils;

/**
 * This class is responsible for configuration of Alert Utilities.
 */
@SuppressWarnings("unused")
public class AlertConfig {

    /**
     * Flag for Logging Enable/Disable
     */
    private boolean LOG_FILES_ALLOWED = true;

    /**
     * This per-instance flag is separate from the static AlertBuildSettings.LOG_FILES_ALLOWED;
     * changing one leaves the other as is.
     */
    public boolean isLOG_FILES_ALLOWED() {
        return LOG_FILES_ALLOWED;
    }

    public void setLOG_FILES_ALLOWED(boolean LOG_FILES_ALLOWED) {
        this.LOG_FILES_ALLOWED = LOG_FILES_ALLOWED;
    }


}
