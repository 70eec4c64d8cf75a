/*
 * Groups string constants: keys for fragment arguments, theme names with one hex colour value, and
 * shared-preference keys.
 */
package com.tcs.mobility.gosafe.ui.constants;

public class AppConstants {

    /**
     * Non-static inner classes may hold these compile-time String constants, which are read as
     * AppConstants.FragmentNameConstants.FRAGMENT_ID without any instance.
     */
    public class FragmentNameConstants {
        public static final String FRAGMENT_ID = "fragment_id";
        public static final String FRAGMENT_ADD_HISTORY = "add_to_history";
    }

    public class ThemeConstants {
        /**
         * A six-digit hex RGB string, not a resource id.
         */
        public static final String COLOR_ID_BLUE = "#287aa9";
        public static final String COLOR_THEME_BLUE = "THEME_BLUE";
        public static final String COLOR_THEME_GREEN = "THEME_GREEN";
        public static final String COLOR_THEME_RED = "THEME_RED";
    }

    public class SharedPrefConstants {
        public static final String BACKGROUND_COLOR_THEME = "BACKGROUND_COLOR_THEME";
        public static final String BACKGROUND_COLOR_ID = "BACKGROUND_COLOR_ID";
        public static final String IS_TERMS_AND_CONDITIONS_AGREED = "IS_TERMS_AND_CONDITIONS_AGREED";
    }

    public static final String TOOL_BAR_HEIGHT = "tool_bar_height";

}
