/*
 * Constant tables for over-speeding, in four rows and four columns like the cornering tables.
 * Entry Sij has the value (i-1)+(j-1) and the code 10*i+j. The threshold table is on a much wider
 * scale than the other three threshold tables in this package.
 */
package com.tcs.mobility.gosafe.scoringlibrary.utility;

public class OverSpeedingConstants
{
    /**
     * Values go from 0 at S11 to 6 at S44. For example, S32 is 2+1 = 3.
     */
    public static class OverSpeedingCountValueConstants
    {
        public static final int OVERSPEEDING_VALUE_FOR_S11 = 0;
        public static final int OVERSPEEDING_VALUE_FOR_S12 = 1;
        public static final int OVERSPEEDING_VALUE_FOR_S13 = 2;
        public static final int OVERSPEEDING_VALUE_FOR_S14 = 3;

        public static final int OVERSPEEDING_VALUE_FOR_S21 = 1;
        public static final int OVERSPEEDING_VALUE_FOR_S22 = 2;
        public static final int OVERSPEEDING_VALUE_FOR_S23 = 3;
        public static final int OVERSPEEDING_VALUE_FOR_S24 = 4;

        public static final int OVERSPEEDING_VALUE_FOR_S31 = 2;
        public static final int OVERSPEEDING_VALUE_FOR_S32 = 3;
        public static final int OVERSPEEDING_VALUE_FOR_S33 = 4;
        public static final int OVERSPEEDING_VALUE_FOR_S34 = 5;

        public static final int OVERSPEEDING_VALUE_FOR_S41 = 3;
        public static final int OVERSPEEDING_VALUE_FOR_S42 = 4;
        public static final int OVERSPEEDING_VALUE_FOR_S43 = 5;
        public static final int OVERSPEEDING_VALUE_FOR_S44 = 6;
    }

    /**
     * The thresholds are 1, 11, 31 and 51, with a gap of 10 and then two gaps of 20. The largest
     * is ten times the largest acceleration threshold of 5.
     */
    public static class OverSpeedingCountConstants
    {
        public static final double OVERSPEEDING_COUNT_MINIMUM_VALUE_1 = 1.0;
        public static final double OVERSPEEDING_COUNT_MINIMUM_VALUE_2 = 11.0;
        public static final double OVERSPEEDING_COUNT_MINIMUM_VALUE_3 = 31.0;
        public static final double OVERSPEEDING_COUNT_MINIMUM_VALUE_4 = 51.0;

    }

    /**
     * The codes put the row in the tens place and the column in the units place, so S24 is 24. All
     * codes are distinct, while the values repeat.
     */
    public static class OverSpeedingIndexToCountMappingConstants
    {
        public static final int OVERSPEEDING_VALUE_FOR_MAPPING_S11 = 11;
        public static final int OVERSPEEDING_VALUE_FOR_MAPPING_S12 = 12;
        public static final int OVERSPEEDING_VALUE_FOR_MAPPING_S13 = 13;
        public static final int OVERSPEEDING_VALUE_FOR_MAPPING_S14 = 14;

        public static final int OVERSPEEDING_VALUE_FOR_MAPPING_S21 = 21;
        public static final int OVERSPEEDING_VALUE_FOR_MAPPING_S22 = 22;
        public static final int OVERSPEEDING_VALUE_FOR_MAPPING_S23 = 23;
        public static final int OVERSPEEDING_VALUE_FOR_MAPPING_S24 = 24;

        public static final int OVERSPEEDING_VALUE_FOR_MAPPING_S31 = 31;
        public static final int OVERSPEEDING_VALUE_FOR_MAPPING_S32 = 32;
        public static final int OVERSPEEDING_VALUE_FOR_MAPPING_S33 = 33;
        public static final int OVERSPEEDING_VALUE_FOR_MAPPING_S34 = 34;

        public static final int OVERSPEEDING_VALUE_FOR_MAPPING_S41 = 41;
        public static final int OVERSPEEDING_VALUE_FOR_MAPPING_S42 = 42;
        public static final int OVERSPEEDING_VALUE_FOR_MAPPING_S43 = 43;
        public static final int OVERSPEEDING_VALUE_FOR_MAPPING_S44 = 44;

    }
}
