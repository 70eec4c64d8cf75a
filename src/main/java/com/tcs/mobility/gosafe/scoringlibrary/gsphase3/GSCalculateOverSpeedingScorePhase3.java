/*
 * Scores a trip's over-speeding from an average speed and an array of per-band amounts whose sum
 * is the trip total. calculateScore adds the entries into the totalDistance field and stores the
 * speed. calculateScores then picks a start value and step from the total and subtracts the step
 * once per band of the weighted mean band. Totals under 4.5 add a speed-based part and are
 * rescaled, while larger totals return 9, 8 or 7. totalDistance is never reset, so a second call
 * on one instance adds to the first call's sum.
 */
package com.tcs.mobility.gosafe.scoringlibrary.gsphase3;

import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.Arrays;

public class GSCalculateOverSpeedingScorePhase3 {

    /*temporary Variable*/

    private float totalDistance = 0;
    private double averageSpeed = 0;

    private double calculateScores(float totalDistanceTrip, float[] arrTripSpeedingInterval) {
        double totalDistanceDistanceIndex = totalDistanceTrip;
        // Speed 0 maps to 10 and 98 maps to 0, going negative above 98; e.g. 49 gives 5.
        double normalizedAverageSpeed = 10 - ((averageSpeed / 98) * 10);

        double sheetLastRow = 0;

        // One more than the number of whole 1.5 steps in the total, e.g. 3.0 gives 3; totals of
        // 7.5 or more give at least 6 and take the first branch below.
        if (totalDistanceDistanceIndex != 0)
            sheetLastRow = ((totalDistanceDistanceIndex <= 0.0) ? 0 : (int) (totalDistanceDistanceIndex / 1.5) + 1);
        double speedingValue = getSpeedingMagnitudeBand(totalDistanceTrip, arrTripSpeedingInterval);
        // E.g. entries [2,0,0,0,2] give a total of 4 and 0.5*1 + 0.5*5 = 3, so band 3.
        speedingValue = (int) speedingValue;
        // distanceRange is the start value and maxCount sets the step, with shorter totals getting
        // larger values.
        int distanceRange = 0, maxCount = 0;

        GSLogger.savePseudoLog("GSCALCULATESPEEDINGSCOREPHASE3", "calculateScores", " distance  " + totalDistanceTrip + " averageSpeed : " + averageSpeed, true);
        GSLogger.savePseudoLog("GSCALCULATESPEEDINGSCOREPHASE3", "calculateScores", " arrTripSpeedingInterval  " + Arrays.toString(arrTripSpeedingInterval), true);

        // Distances of exactly 4.5 or 6 match none of the strict comparisons and get range
        // 0 and count 0.
        if (sheetLastRow > 5) {
            distanceRange = 2;
            maxCount = 2;
        } else if (totalDistanceTrip == 0) {
            distanceRange = 100;
            maxCount = 30;
        } else if (totalDistanceDistanceIndex < 1.5) {
            // Negative totals also land here.
            distanceRange = 70;
            maxCount = 40;
        } else if (totalDistanceTrip >= 1.5 && totalDistanceTrip < 3) {
            distanceRange = 30;
            maxCount = 5;
        } else if (totalDistanceTrip >= 3 && totalDistanceDistanceIndex < 4.5) {
            distanceRange = 25;
            maxCount = 1;
        } else if (totalDistanceDistanceIndex > 4.5 && totalDistanceTrip < 6) {
            distanceRange = 24;
            maxCount = 1;
        } else if (totalDistanceTrip > 6 && totalDistanceDistanceIndex < 7.5) {
            distanceRange = 23;
            maxCount = 1;
        } else if (totalDistanceDistanceIndex > 7.5)
            distanceRange = maxCount = 22;
        else
            distanceRange = maxCount = 0;

        // Step per band, e.g. 6 for a zero total and 1 for totals from 1.5 up to 3.
        double baseUnit = maxCount / 5.0;
        double score = 0.0;
        switch ((int) speedingValue) {
            case 1:
                score = distanceRange - baseUnit;
                break;
            case 2:
                score = distanceRange - (baseUnit * 2);
                break;
            case 3:
                score = distanceRange - (baseUnit * 3);
                break;
            case 4:
                score = distanceRange - (baseUnit * 4);
                break;
            case 5:
                score = distanceRange - (baseUnit * 5);
                break;
            default:
                // Any other band, such as 0, uses the same formula here rather than scoring 0.
                score = distanceRange - (baseUnit * (int) speedingValue);
                break;
        }

        GSLogger.savePseudoLog("GSCALCULATESPEEDINGSCOREPHASE3", "calculateScores", " DISTANCE  " + totalDistanceTrip, true);
        if (totalDistanceTrip < 4.5) {

            double scoreFromMatrix;

            if (totalDistanceTrip == 0) {
                // A zero total scales the whole maxCount, while other totals scale only the step;
                // e.g. total 0 and speed 0 give band 5, a score of 100 - 6*5 = 70 and this part
                // 30, so (70 + 30) * 1.27 - 26 = 101.
                scoreFromMatrix = (normalizedAverageSpeed / 10) * maxCount;
            } else {
                scoreFromMatrix = (normalizedAverageSpeed / 10) * baseUnit;
            }
            if (score < 0) score = 0;
            if (scoreFromMatrix < 0) scoreFromMatrix = 0;

            double mScore = (score + scoreFromMatrix) * 1.27;
            GSLogger.savePseudoLog("GSCALCULATESPEEDINGSCOREPHASE3", "calculateScores", " DISTANCE < 4.5 " + mScore + -26.0 + " SCOREA  " + score+" SCORE B "+scoreFromMatrix, true);
            mScore = mScore - 26;
            return mScore < 10 ? 10.0 : mScore;

        } else if (totalDistanceTrip <= 6.0 && totalDistanceTrip >= 4.5) {
            GSLogger.savePseudoLog("GSCALCULATESPEEDINGSCOREPHASE3", "calculateScores", " distance <= 6.0 && distance >= 4.5 ", true);

            // A total of exactly 6.0 returns here, before the next test.
            return 9.0;
        }
        else if (totalDistanceTrip <= 7.5 && totalDistanceTrip >= 6.0) {
            GSLogger.savePseudoLog("GSCALCULATESPEEDINGSCOREPHASE3", "calculateScores", " distance <= 7.5 && distance >= 6.0 ", true);
            return 8.0;
        }
        else if (totalDistanceTrip > 7.5) {
            GSLogger.savePseudoLog("GSCALCULATESPEEDINGSCOREPHASE3", "calculateScores", " distance > 7.5 ", true);
        }
        // Reached for totals above 7.5, and for a NaN total, since NaN fails every comparison.
        return 7.0;
    }

    public double calculateScore(double averageSpeed, float[] arrTripSpeedingInterval) {
        // Every entry goes into the total, but the band reads only the first five, so the array
        // needs at least five entries.
        for (int i = 0; i < arrTripSpeedingInterval.length; i++) {
            totalDistance = totalDistance + arrTripSpeedingInterval[i];
        }

        this.averageSpeed = averageSpeed;
        return calculateScores(totalDistance, arrTripSpeedingInterval);
    }

    /**
     * Each of the first five entries is weighted 1 to 5 by its share of the total; a zero total
     * returns 5 without dividing.
     */
    private float getSpeedingMagnitudeBand(float totalDistance, float[] arrTripSpeedingInterval) {
        float value = 5;
        if (totalDistance != 0) {

            value = (arrTripSpeedingInterval[0] / totalDistance) * 1 + (arrTripSpeedingInterval[1] / totalDistance) * 2 +
                    (arrTripSpeedingInterval[2] / totalDistance) * 3 + (arrTripSpeedingInterval[3] / totalDistance) * 4 +
                    (arrTripSpeedingInterval[4] / totalDistance) * 5;
        }

        return value;
    }

    /**
     * Converts metres to kilometres, then kilometres to miles; e.g. 1609.344 gives about 1.0.
     */
    public float converstMeterIntoMiles(double distanceIn_M) {
        float val=0;
        val=(float)((distanceIn_M / 1000.0)*0.62137119);
        return val;
    }
}
