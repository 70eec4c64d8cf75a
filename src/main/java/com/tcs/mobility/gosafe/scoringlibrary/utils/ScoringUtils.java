/*
 * Static helpers used in scoring: a printable listing of an int array, a rounding rule that rounds
 * up once the fractional part reaches 0.09, a lookup from a speeding percentile code to a score,
 * and a null-or-empty test for lists. The methods hold no state and do not call each other, so
 * they can be used in any order and from any thread.
 */
package com.tcs.mobility.gosafe.scoringlibrary.utils;

import java.util.List;

public class ScoringUtils {
    /**
     * This method converts array of integers into string
     *
     * @param ints
     * @return a string of all the integers in array
     */
    public static String convertIntArrayToString(int[] ints) {
        // A null array yields the text "Empty list", while an empty array yields only the "List
        // elements :" header with nothing after it.
        if (ints == null) {
            return "Empty list";
        }

        final StringBuilder builder = new StringBuilder();
        builder.append("List elements :");

        // Each value goes on its own line after the header, e.g. {3, 7} gives the header, then 3,
        // then 7.
        for (int val : ints) {
            builder.append("\n");
            builder.append(val);
        }

        return builder.toString();
    }

    /**
     * This method rounds a value up to an integer when its fractional part is at least 0.09
     *
     * @param val value to be rounded
     * @return rounded value
     */
    public static int round(double val) {
        try {
            // Worked cases: 3.2 has decimal 0.2, becomes 3.7 and is ceiled to 4; 3.6 is ceiled to
            // 4; 3.05 is below 0.09 and returns 3; 3.0 returns 3.
            int whole = (int) Math.abs(val);
            double decimal = val - whole;
            // Adding 0.5 and then taking the ceiling gives whole + 1 in this range, the same
            // result the 0.5-and-above branch gives.
            if (decimal >= 0.09 && decimal < 0.5) {
                val += 0.5;
                return (int) Math.ceil(val);
            }
            if (decimal >= 0.5) {
                return (int) Math.ceil(val);
            } else {
                return whole;
            }
        } catch (Exception e) {
            return (int) val;
        }
    }

    /**
     * @param speedPer speeding percentile code
     * @return score for the given code
     */
    public static int calculateScoreA(int speedPer) {
        int speedA = 0;
        // Codes 0 to 9 map to 95, then 90 down to 10 in steps of 10; codes 10 to 18 map to 9 down
        // to 1; any other value, negatives included, falls to the default 0. For example, 4 gives
        // 60 and 12 gives 7.
        switch (speedPer) {
            case 0:
                speedA = 95;
                break;
            case 1:
                speedA = 90;
                break;
            case 2:
                speedA = 80;
                break;
            case 3:
                speedA = 70;
                break;
            case 4:
                speedA = 60;
                break;
            case 5:
                speedA = 50;
                break;
            case 6:
                speedA = 40;
                break;
            case 7:
                speedA = 30;
                break;
            case 8:
                speedA = 20;
                break;
            case 9:
                speedA = 10;
                break;
            case 10:
                speedA = 9;
                break;
            case 11:
                speedA = 8;
                break;
            case 12:
                speedA = 7;
                break;
            case 13:
                speedA = 6;
                break;
            case 14:
                speedA = 5;
                break;
            case 15:
                speedA = 4;
                break;
            case 16:
                speedA = 3;
                break;
            case 17:
                speedA = 2;
                break;
            case 18:
                speedA = 1;
                break;
            default:
                speedA = 0;
        }
        return speedA;
    }

    public static boolean isListEmpty(List<?> list) {
        // Null counts as empty, so callers need no separate null check.
        return list == null || list.size() <= 0;
    }
}
