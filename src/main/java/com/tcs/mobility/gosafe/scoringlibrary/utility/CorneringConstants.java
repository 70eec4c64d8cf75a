/*
 * Constant tables for cornering, in four rows and four columns. Entry Cij has the value
 * (i-1)+(j-1) and the code 10*i+j, and a table of four ascending thresholds sits beside them.
 */
package com.tcs.mobility.gosafe.scoringlibrary.utility;

public class CorneringConstants
{
    /**
     * The values run from 0 at C11 to 6 at C44, rising by one per step along a row or down a
     * column. For example, C23 is 1+2 = 3.
     */
    public static class CorneringCountValueConstants
    {
        public static final int CORNERING_VALUE_FOR_C11 = 0;
        public static final int CORNERING_VALUE_FOR_C12 = 1;
        public static final int CORNERING_VALUE_FOR_C13 = 2;
        public static final int CORNERING_VALUE_FOR_C14 = 3;

        public static final int CORNERING_VALUE_FOR_C21 = 1;
        public static final int CORNERING_VALUE_FOR_C22 = 2;
        public static final int CORNERING_VALUE_FOR_C23 = 3;
        public static final int CORNERING_VALUE_FOR_C24 = 4;

        public static final int CORNERING_VALUE_FOR_C31 = 2;
        public static final int CORNERING_VALUE_FOR_C32 = 3;
        public static final int CORNERING_VALUE_FOR_C33 = 4;
        public static final int CORNERING_VALUE_FOR_C34 = 5;

        public static final int CORNERING_VALUE_FOR_C41 = 3;
        public static final int CORNERING_VALUE_FOR_C42 = 4;
        public static final int CORNERING_VALUE_FOR_C43 = 5;
        public static final int CORNERING_VALUE_FOR_C44 = 6;
    }

    /**
     * The thresholds are 1, 2, 4 and 6, so after the first step they rise by two rather than
     * following the acceleration table's 1, 2, 3, 5.
     */
    public static class CorneringCountConstants
    {
        public static final double CORNERING_COUNT_MINIMUM_VALUE_1 = 1.0;
        public static final double CORNERING_COUNT_MINIMUM_VALUE_2 = 2.0;
        public static final double CORNERING_COUNT_MINIMUM_VALUE_3 = 4.0;
        public static final double CORNERING_COUNT_MINIMUM_VALUE_4 = 6.0;
    }

    /**
     * Each code is the row times ten plus the column, so C43 is 43. The codes run from 11 to 44
     * with no two alike.
     */
    public static class CorneringIndexToCountMappingConstants
    {
        public static final int CORNERING_VALUE_FOR_MAPPING_C11 = 11;
        public static final int CORNERING_VALUE_FOR_MAPPING_C12 = 12;
        public static final int CORNERING_VALUE_FOR_MAPPING_C13 = 13;
        public static final int CORNERING_VALUE_FOR_MAPPING_C14 = 14;

        public static final int CORNERING_VALUE_FOR_MAPPING_C21 = 21;
        public static final int CORNERING_VALUE_FOR_MAPPING_C22 = 22;
        public static final int CORNERING_VALUE_FOR_MAPPING_C23 = 23;
        public static final int CORNERING_VALUE_FOR_MAPPING_C24 = 24;

        public static final int CORNERING_VALUE_FOR_MAPPING_C31 = 31;
        public static final int CORNERING_VALUE_FOR_MAPPING_C32 = 32;
        public static final int CORNERING_VALUE_FOR_MAPPING_C33 = 33;
        public static final int CORNERING_VALUE_FOR_MAPPING_C34 = 34;

        public static final int CORNERING_VALUE_FOR_MAPPING_C41 = 41;
        public static final int CORNERING_VALUE_FOR_MAPPING_C42 = 42;
        public static final int CORNERING_VALUE_FOR_MAPPING_C43 = 43;
        public static final int CORNERING_VALUE_FOR_MAPPING_C44 = 44;
    }
}
