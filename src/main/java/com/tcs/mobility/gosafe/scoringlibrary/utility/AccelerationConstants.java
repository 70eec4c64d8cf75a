/*
 * Constant tables for acceleration: a value table, a threshold table and an index-code table, with
 * no state or methods. Entry Xij, with row i from 1 to 4 and column j from 1 to 5, has the value
 * (i-1)+(j-1) and the code 10*i+j.
 */
package com.tcs.mobility.gosafe.scoringlibrary.utility;

public class AccelerationConstants
{
    /**
     * Each row is the row above shifted up by one, so X11 is 0, X15 is 4, X41 is 3 and X45 is 7.
     * Values repeat across entries; for example, X12 and X21 are both 1.
     */
    public static class AccelerationCountValueConstants
    {
        public static final int ACCE_VALUE_FOR_X11 = 0;
        public static final int ACCE_VALUE_FOR_X12 = 1;
        public static final int ACCE_VALUE_FOR_X13 = 2;
        public static final int ACCE_VALUE_FOR_X14 = 3;
        public static final int ACCE_VALUE_FOR_X15 = 4;

        public static final int ACCE_VALUE_FOR_X21 = 1;
        public static final int ACCE_VALUE_FOR_X22 = 2;
        public static final int ACCE_VALUE_FOR_X23 = 3;
        public static final int ACCE_VALUE_FOR_X24 = 4;
        public static final int ACCE_VALUE_FOR_X25 = 5;

        public static final int ACCE_VALUE_FOR_X31 = 2;
        public static final int ACCE_VALUE_FOR_X32 = 3;
        public static final int ACCE_VALUE_FOR_X33 = 4;
        public static final int ACCE_VALUE_FOR_X34 = 5;
        public static final int ACCE_VALUE_FOR_X35 = 6;

        public static final int ACCE_VALUE_FOR_X41 = 3;
        public static final int ACCE_VALUE_FOR_X42 = 4;
        public static final int ACCE_VALUE_FOR_X43 = 5;
        public static final int ACCE_VALUE_FOR_X44 = 6;
        public static final int ACCE_VALUE_FOR_X45 = 7;
    }

    /**
     * Four ascending thresholds, 1, 2, 3 and 5, as many as there are rows in the value table. They
     * are held as doubles although all are whole numbers.
     */
    public static class AccelerationCountConstants
    {
        public static final double ACCE_COUNT_MINIMUM_VALUE_1 = 1;
        public static final double ACCE_COUNT_MINIMUM_VALUE_2 = 2;
        public static final double ACCE_COUNT_MINIMUM_VALUE_3 = 3;
        public static final double ACCE_COUNT_MINIMUM_VALUE_4 = 5;
    }

    /**
     * The tens digit of each code is the row and the units digit is the column, so X34 is 34.
     * Unlike the values above, every code here is distinct.
     */
    public static class AccelerationIndexToCountMappingConstants
    {
        public static final int ACCE_VALUE_FOR_MAPPING_X11 = 11;
        public static final int ACCE_VALUE_FOR_MAPPING_X12 = 12;
        public static final int ACCE_VALUE_FOR_MAPPING_X13 = 13;
        public static final int ACCE_VALUE_FOR_MAPPING_X14 = 14;
        public static final int ACCE_VALUE_FOR_MAPPING_X15 = 15;

        public static final int ACCE_VALUE_FOR_MAPPING_X21 = 21;
        public static final int ACCE_VALUE_FOR_MAPPING_X22 = 22;
        public static final int ACCE_VALUE_FOR_MAPPING_X23 = 23;
        public static final int ACCE_VALUE_FOR_MAPPING_X24 = 24;
        public static final int ACCE_VALUE_FOR_MAPPING_X25 = 25;

        public static final int ACCE_VALUE_FOR_MAPPING_X31 = 31;
        public static final int ACCE_VALUE_FOR_MAPPING_X32 = 32;
        public static final int ACCE_VALUE_FOR_MAPPING_X33 = 33;
        public static final int ACCE_VALUE_FOR_MAPPING_X34 = 34;
        public static final int ACCE_VALUE_FOR_MAPPING_X35 = 35;

        public static final int ACCE_VALUE_FOR_MAPPING_X41 = 41;
        public static final int ACCE_VALUE_FOR_MAPPING_X42 = 42;
        public static final int ACCE_VALUE_FOR_MAPPING_X43 = 43;
        public static final int ACCE_VALUE_FOR_MAPPING_X44 = 44;
        public static final int ACCE_VALUE_FOR_MAPPING_X45 = 45;
    }
}
