/*
 * Holds global build flags and theme settings in static fields. initializeAppSettings loads the
 * backend, generic, nudge and presentation config beans from DbEngine and passes each one found to
 * FrameworkBuildSettings or to config. config sets the analytics dispatch period, clears EMAIL_ID
 * and maps the presentation colour id to a hex colour and theme constant. Until that runs,
 * BACKGROUND_COLOR_ID holds the green default and BACKGROUND_COLOR_THEME holds 0, which equals
 * THEME_GREEN.
 */
package com.tcs.mobility.gosafe.ui.utils;

import android.content.Context;

import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.BackendConfigBean;
import com.tcs.mobility.gosafe.framework.datamodel.GenericConfigBean;
import com.tcs.mobility.gosafe.framework.datamodel.NudgeBean;
import com.tcs.mobility.gosafe.framework.datamodel.PresentationConfigBean;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;

/**
 * Build Settings class in which the build flags and theme settings are configured.
 */
public class GSBuildSettings {

    // ------------------------- Constants for Build Types -------------------------
    public static final boolean CLIENT_BUILD = true;
    public static final boolean DEVELOPER_BUILD = false;
    public static boolean LOG_FILES_ALLOWED;

    /**
     * Overwritten by config only for colour ids 0, 1 or 3.
     */
    public static String BACKGROUND_COLOR_ID = "#1abd9d";
    public static int BACKGROUND_COLOR_THEME;

    public static final int THEME_GREEN = 0;
    public static final int THEME_BLUE = 1;
    /**
     * No theme uses id 2; id 2 or any other unlisted id leaves the previous colour and theme
     * unchanged.
     */
    public static final int THEME_RED = 3;

    public static String EMAIL_ID;


    /**
     * Applies the presentation configuration, including the theme colour.
     */
    public static void config(PresentationConfigBean presentationConfigBean) {

        // initializeAppSettings checks for null before calling, so this is thrown only to other
        // callers.
        if (presentationConfigBean == null) {
            throw new IllegalArgumentException("Error in the GuiConfig configuration values provided!!");
        }
        // Set on every call; in initializeAppSettings this runs after
        // FrameworkBuildSettings.config, so this value replaces any period set there.
        FrameworkBuildSettings.ANALYTICS_DISPATCH_PERIOD_IN_SECONDS = 10;
        EMAIL_ID = "";

        if (presentationConfigBean.getBackgroundColorId() == THEME_BLUE) {
            BACKGROUND_COLOR_ID = "#1b9ec8";
            BACKGROUND_COLOR_THEME = THEME_BLUE;
        } else if (presentationConfigBean.getBackgroundColorId() == THEME_GREEN) {
            BACKGROUND_COLOR_ID = "#1abd9d";
            BACKGROUND_COLOR_THEME = THEME_GREEN;
        } else if (presentationConfigBean.getBackgroundColorId() == THEME_RED) {
            BACKGROUND_COLOR_ID = "#F10D4A";
            BACKGROUND_COLOR_THEME = THEME_RED;
        }

    }

    public static void initializeAppSettings(Context context){

        BackendConfigBean backendConfigBean = DbEngine.getInstance(context).retrieveBackendConfigBean();
        GenericConfigBean genericConfigBean = DbEngine.getInstance(context).retrieveGenericConfigBean();
        NudgeBean nudgeBean = DbEngine.getInstance(context).retrieveNudgeBean();

        // The framework config needs both beans; if either is missing,
        // FrameworkBuildSettings.config is skipped.
        if (backendConfigBean != null && genericConfigBean != null) {
            FrameworkBuildSettings.config(genericConfigBean.getFrameworkConfig(), backendConfigBean.getBackEndConfig());
        }

        PresentationConfigBean presentationConfigBean = DbEngine.getInstance(context).retrievePresentationConfigBean();
        if (presentationConfigBean != null) {
            GSBuildSettings.config(presentationConfigBean);
        }
        // The nudge config is applied last and does not depend on the other beans being present.
        if (nudgeBean!=null){
            FrameworkBuildSettings.nudgeConfig(nudgeBean.getNudgeConfig());
        }
    }
}
