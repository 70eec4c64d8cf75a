/*
 * Fixed build flags held as constants: client build on, developer build off, phase-3 scoring on.
 */
package com.tcs.mobility.gosafe.scoringlibrary.utils;

public class ScoringBuildSettings {
    public static final boolean DEVELOPER_BUILD = false;
    public static final boolean CLIENT_BUILD = true;
    public static final boolean IS_PHASE3_SCORING = true;
}
