/*
 * Constant tables for braking, laid out like the acceleration tables but with five rows and five
 * columns. Entry Yij has the value (i-1)+(j-1) and the code 10*i+j, and the threshold table holds
 * five ascending doubles. The classes hold only static final fields, so every reference to them
 * reads a fixed number.
 */
package com.tcs.mobility.gosafe.scoringlibrary.utility;

public class BrakingConstants
{
    /**
     * Row i and column j give (i-1)+(j-1): Y11 is 0, Y15 is 4, Y51 is 4 and Y55 is 8. Entries on
     * the same anti-diagonal share a value, so Y15, Y24, Y33, Y42 and Y51 are all 4.
     */
    public static class BrakeCountValueConstants
    {
        public static final int BRAKE_VALUE_FOR_Y11 = 0;
        public static final int BRAKE_VALUE_FOR_Y12 = 1;
        public static final int BRAKE_VALUE_FOR_Y13 = 2;
        public static final int BRAKE_VALUE_FOR_Y14 = 3;
        public static final int BRAKE_VALUE_FOR_Y15 = 4;

        public static final int BRAKE_VALUE_FOR_Y21 = 1;
        public static final int BRAKE_VALUE_FOR_Y22 = 2;
        public static final int BRAKE_VALUE_FOR_Y23 = 3;
        public static final int BRAKE_VALUE_FOR_Y24 = 4;
        public static final int BRAKE_VALUE_FOR_Y25 = 5;

        public static final int BRAKE_VALUE_FOR_Y31 = 2;
        public static final int BRAKE_VALUE_FOR_Y32 = 3;
        public static final int BRAKE_VALUE_FOR_Y33 = 4;
        public static final int BRAKE_VALUE_FOR_Y34 = 5;
        public static final int BRAKE_VALUE_FOR_Y35 = 6;

        public static final int BRAKE_VALUE_FOR_Y41 = 3;
        public static final int BRAKE_VALUE_FOR_Y42 = 4;
        public static final int BRAKE_VALUE_FOR_Y43 = 5;
        public static final int BRAKE_VALUE_FOR_Y44 = 6;
        public static final int BRAKE_VALUE_FOR_Y45 = 7;

        /**
         * The fifth row starts at 4 and tops out at 8, one above the largest value any four-row
         * table in this package reaches.
         */
        public static final int BRAKE_VALUE_FOR_Y51 = 4;
        public static final int BRAKE_VALUE_FOR_Y52 = 5;
        public static final int BRAKE_VALUE_FOR_Y53 = 6;
        public static final int BRAKE_VALUE_FOR_Y54 = 7;
        public static final int BRAKE_VALUE_FOR_Y55 = 8;
    }

    /**
     * Five ascending thresholds, 1, 2, 3, 5 and 7, one more than the acceleration table has. The
     * first three step by one and the last two step by two.
     */
    public static class BrakeCountConstants
    {
        public static final double BRAKE_COUNT_MINIMUM_VALUE_1 = 1.0;
        public static final double BRAKE_COUNT_MINIMUM_VALUE_2 = 2.0;
        public static final double BRAKE_COUNT_MINIMUM_VALUE_3 = 3.0;
        public static final double BRAKE_COUNT_MINIMUM_VALUE_4 = 5.0;
        public static final double BRAKE_COUNT_MINIMUM_VALUE_5 = 7.0;
    }

    /**
     * Each code has the row as its tens digit and the column as its units digit. With five rows
     * the codes run from 11 to 55, and each is distinct.
     */
    public static class BrakeIndexToCountMappingConstants
    {
        public static final int BRAKE_VALUE_FOR_MAPPING_Y11 = 11;
        public static final int BRAKE_VALUE_FOR_MAPPING_Y12 = 12;
        public static final int BRAKE_VALUE_FOR_MAPPING_Y13 = 13;
        public static final int BRAKE_VALUE_FOR_MAPPING_Y14 = 14;
        public static final int BRAKE_VALUE_FOR_MAPPING_Y15 = 15;

        public static final int BRAKE_VALUE_FOR_MAPPING_Y21 = 21;
        public static final int BRAKE_VALUE_FOR_MAPPING_Y22 = 22;
        public static final int BRAKE_VALUE_FOR_MAPPING_Y23 = 23;
        public static final int BRAKE_VALUE_FOR_MAPPING_Y24 = 24;
        public static final int BRAKE_VALUE_FOR_MAPPING_Y25 = 25;

        public static final int BRAKE_VALUE_FOR_MAPPING_Y31 = 31;
        public static final int BRAKE_VALUE_FOR_MAPPING_Y32 = 32;
        public static final int BRAKE_VALUE_FOR_MAPPING_Y33 = 33;
        public static final int BRAKE_VALUE_FOR_MAPPING_Y34 = 34;
        public static final int BRAKE_VALUE_FOR_MAPPING_Y35 = 35;

        public static final int BRAKE_VALUE_FOR_MAPPING_Y41 = 41;
        public static final int BRAKE_VALUE_FOR_MAPPING_Y42 = 42;
        public static final int BRAKE_VALUE_FOR_MAPPING_Y43 = 43;
        public static final int BRAKE_VALUE_FOR_MAPPING_Y44 = 44;
        public static final int BRAKE_VALUE_FOR_MAPPING_Y45 = 45;

        public static final int BRAKE_VALUE_FOR_MAPPING_Y51 = 51;
        public static final int BRAKE_VALUE_FOR_MAPPING_Y52 = 52;
        public static final int BRAKE_VALUE_FOR_MAPPING_Y53 = 53;
        public static final int BRAKE_VALUE_FOR_MAPPING_Y54 = 54;
        public static final int BRAKE_VALUE_FOR_MAPPING_Y55 = 55;

    }
}
