/*
 * Holds the numeric thresholds that event detection reads: five acceleration, five braking and
 * five cornering levels, two minimum separations between consecutive events, an overspeeding
 * reference and a detection wait time. Each value has a typed setter and a String overload that
 * parses the text and passes it on. A null string is ignored, and text that fails to parse is
 * logged while the field keeps its previous value. Getters return the stored values unchanged,
 * except the braking ones, which negate them. Nothing checks ranges or the order between the five
 * levels.
 */
package com.tcs.mobility.gosafe.eventshandler.configuration;

import com.tcs.mobility.gosafe.logs.GSLogger;

/**
 * Fields hold Java's default of 0 until a setter runs, so a getter called first returns 0, or
 * -0.0f for braking.
 */
public class EventConfig {

    /**
     * Tag passed to GSLogger by every String setter, naming this class in failure entries.
     */
    private static String TAG = "EventConfig";

    //thresholds of acceleration events
    private float cAccThresholdType1;
    /**
     * Levels are stored as given; nothing checks that they rise from type 1 to type 5 or that they
     * are positive.
     */
    private float cAccThresholdType2;
    private float cAccThresholdType3;
    private float cAccThresholdType4;
    private float cAccThresholdType5;

    //thresholds of braking events
    private float cBrakingThresholdType1;
    /**
     * Braking levels keep the sign they were given and are negated on the way out: a stored 3.5
     * reads back as -3.5, and a stored -3.5 as 3.5.
     */
    private float cBrakingThresholdType2;
    private float cBrakingThresholdType3;
    private float cBrakingThresholdType4;
    private float cBrakingThresholdType5;


    //min separation between consecutive events
    private int cConsecutiveEventsSeperation;
    /**
     * A separate value from cConsecutiveEventsSeperation with its own getter; both are ints, so
     * their String setters accept only whole numbers.
     */
    private int cConsecutiveBrakeEventsSeperation;

    /**
     * Unlike braking, cornering levels come back exactly as set, with no sign change.
     */
    private float cCorneringThreshold1;
    private float cCorneringThreshold2;
    private float cCorneringThreshold3;
    private float cCorneringThreshold4;
    private float cCorneringThreshold5;
    /**
     * Stored and returned as a plain float; this class does not combine it with any other value.
     */
    private float cOverSpeedingRef;
    /**
     * A float, so its String setter accepts fractions such as "1.5", unlike the two separations.
     */
    private float cEventDetectionWaitTime;


    //SETTERS - used during configuration

    public void setAccThresholdType1(float cAccThresholdType1) {
        // Typed setters accept any float, including negatives, NaN and infinities, with no check.
        this.cAccThresholdType1 = cAccThresholdType1;
    }

    public void setAccThresholdType2(float cAccThresholdType2) {
        this.cAccThresholdType2 = cAccThresholdType2;
    }

    public void setAccThresholdType3(float cAccThresholdType3) {
        this.cAccThresholdType3 = cAccThresholdType3;
    }

    public void setAccThresholdType4(float cAccThresholdType4) {
        this.cAccThresholdType4 = cAccThresholdType4;
    }

    public void setAccThresholdType5(float cAccThresholdType5) {
        this.cAccThresholdType5 = cAccThresholdType5;
    }

    /**
     * Store the braking magnitude here; getBrakingThresholdType1 returns it with the sign flipped.
     */
    public void setBrakingThresholdType1(float cBrakingThresholdType1) {
        this.cBrakingThresholdType1 = cBrakingThresholdType1;
    }

    public void setBrakingThresholdType2(float cBrakingThresholdType2) {
        this.cBrakingThresholdType2 = cBrakingThresholdType2;
    }

    public void setBrakingThresholdType3(float cBrakingThresholdType3) {
        this.cBrakingThresholdType3 = cBrakingThresholdType3;
    }

    public void setBrakingThresholdType4(float cBrakingThresholdType4) {
        this.cBrakingThresholdType4 = cBrakingThresholdType4;
    }

    public void setBrakingThresholdType5(float cBrakingThresholdType5) {
        this.cBrakingThresholdType5 = cBrakingThresholdType5;
    }

    public void setConsecutiveBrakeEventsSeperation(int cConsecutiveBrakeEventsSeperation) {
        this.cConsecutiveBrakeEventsSeperation = cConsecutiveBrakeEventsSeperation;
    }

    /**
     * Any int is taken, including 0 and negatives.
     */
    public void setConsecutiveEventsSeperation(int cConsecutiveEventsSeperation) {
        this.cConsecutiveEventsSeperation = cConsecutiveEventsSeperation;
    }

    public void setCorneringThreshold1(float cCorneringThreshold1) {
        this.cCorneringThreshold1 = cCorneringThreshold1;
    }

    public void setCorneringThreshold2(float cCorneringThreshold2) {
        this.cCorneringThreshold2 = cCorneringThreshold2;
    }

    public void setCorneringThreshold3(float cCorneringThreshold3) {
        this.cCorneringThreshold3 = cCorneringThreshold3;
    }

    public void setCorneringThreshold4(float cCorneringThreshold4) {
        this.cCorneringThreshold4 = cCorneringThreshold4;
    }

    /**
     * Each typed setter writes only its own field; level 5 is not checked against level 4.
     */
    public void setCorneringThreshold5(float cCorneringThreshold5) {
        this.cCorneringThreshold5 = cCorneringThreshold5;
    }

    /**
     * Stores the wait time as given, so a negative or zero value is kept.
     */
    public void setEventDetectionWaitTime(float cEventDetectionWaitTime) {
        this.cEventDetectionWaitTime = cEventDetectionWaitTime;
    }

    /**
     * Replaces the reference outright; no earlier value is kept.
     */
    public void setOverSpeedingRef(float cOverSpeedingRef) {
        this.cOverSpeedingRef = cOverSpeedingRef;
    }

    /**
     * A null string is skipped before parsing, so it leaves the field unchanged and writes no log
     * entry; without the check Float.parseFloat would throw a NullPointerException that the catch
     * would log instead.
     */
    public void setAccThresholdType1(String cAccThresholdType1) {

        try {
            if (cAccThresholdType1 != null)
                setAccThresholdType1(Float.parseFloat(cAccThresholdType1));
        } catch (Exception e) {
            // Some exceptions carry no message, so this branch logs a fixed text rather than
            // appending a null.
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog(TAG, "setAccThresholdType1", "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog(TAG, "setAccThresholdType1", "Exception = null message", false);
        }
    }

    /**
     * "2.5" stores 2.5f, while "abc" makes Float.parseFloat throw NumberFormatException, which is
     * logged, and the field keeps whatever it held before.
     */
    public void setAccThresholdType2(String cAccThresholdType2) {
        try {
            if (cAccThresholdType2 != null)
                setAccThresholdType2(Float.parseFloat(cAccThresholdType2));
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog(TAG, "setAccThresholdType2", "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog(TAG, "setAccThresholdType2", "Exception = null message", false);
        }
    }

    /**
     * Float.parseFloat trims surrounding whitespace and accepts exponent and suffix forms, so " 3
     * ", "3e0" and "3f" all store 3.0f.
     */
    public void setAccThresholdType3(String cAccThresholdType3) {
        try {
            if (cAccThresholdType3 != null)
                setAccThresholdType3(Float.parseFloat(cAccThresholdType3));
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog(TAG, "setAccThresholdType3", "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog(TAG, "setAccThresholdType3", "Exception = null message", false);
        }
    }

    /**
     * Text such as "NaN" or "Infinity" parses and is stored, since no range check follows the
     * parse.
     */
    public void setAccThresholdType4(String cAccThresholdType4) {
        try {
            if (cAccThresholdType4 != null)
                setAccThresholdType4(Float.parseFloat(cAccThresholdType4));
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog(TAG, "setAccThresholdType4", "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog(TAG, "setAccThresholdType4", "Exception = null message", false);
        }
    }

    /**
     * The catch takes every Exception, so a bad value never reaches the caller; the pseudo log
     * entry is the only trace.
     */
    public void setAccThresholdType5(String cAccThresholdType5) {
        try {
            if (cAccThresholdType5 != null)
                setAccThresholdType5(Float.parseFloat(cAccThresholdType5));
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog(TAG, "setAccThresholdType5", "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog(TAG, "setAccThresholdType5", "Exception = null message", false);
        }
    }

    /**
     * "4" is stored as 4 and read back as -4 through getBrakingThresholdType1.
     */
    public void setBrakingThresholdType1(String cBrakingThresholdType1) {
        try {
            if (cBrakingThresholdType1 != null)
                setBrakingThresholdType1(Float.parseFloat(cBrakingThresholdType1));
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog(TAG, "setBrakingThresholdType1", "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog(TAG, "setBrakingThresholdType1", "Exception = null message", false);
        }
    }

    /**
     * A leading minus in the text, as in "-4", is kept, so getBrakingThresholdType2 then returns a
     * positive 4.
     */
    public void setBrakingThresholdType2(String cBrakingThresholdType2) {
        try {
            if (cBrakingThresholdType2 != null)
                setBrakingThresholdType2(Float.parseFloat(cBrakingThresholdType2));
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog(TAG, "setBrakingThresholdType2", "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog(TAG, "setBrakingThresholdType2", "Exception = null message", false);
        }
    }

    /**
     * As in the other braking String setters, the parsed number keeps its sign and the getter
     * inverts it.
     */
    public void setBrakingThresholdType3(String cBrakingThresholdType3) {
        try {
            if (cBrakingThresholdType3 != null)
                setBrakingThresholdType3(Float.parseFloat(cBrakingThresholdType3));
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog(TAG, "setBrakingThresholdType3", "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog(TAG, "setBrakingThresholdType3", "Exception = null message", false);
        }
    }

    public void setBrakingThresholdType4(String cBrakingThresholdType4) {
        try {
            if (cBrakingThresholdType4 != null)
                setBrakingThresholdType4(Float.parseFloat(cBrakingThresholdType4));
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog(TAG, "setBrakingThresholdType4", "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog(TAG, "setBrakingThresholdType4", "Exception = null message", false);
        }
    }

    /**
     * A value of "0" is stored, and getBrakingThresholdType5 then returns -0.0f.
     */
    public void setBrakingThresholdType5(String cBrakingThresholdType5) {
        try {
            if (cBrakingThresholdType5 != null)
                setBrakingThresholdType5(Float.parseFloat(cBrakingThresholdType5));
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog(TAG, "setBrakingThresholdType5", "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog(TAG, "setBrakingThresholdType5", "Exception = null message", false);
        }
    }

    /**
     * Integer.parseInt neither trims nor takes decimals: "3" stores 3, while " 3" or "3.0" throws
     * and is logged with the field unchanged.
     */
    public void setConsecutiveBrakeEventsSeperation(String cConsecutiveBrakeEventsSeperation) {
        try {
            if (cConsecutiveBrakeEventsSeperation != null)
                setConsecutiveBrakeEventsSeperation(Integer.parseInt(cConsecutiveBrakeEventsSeperation));
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog(TAG, "setConsecutiveBrakeEventsSeperation", "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog(TAG, "setConsecutiveBrakeEventsSeperation", "Exception = null message", false);
        }
    }
    /**
     * A number outside the int range, such as "3000000000", fails to parse and is logged instead
     * of wrapping around.
     */
    public void setConsecutiveEventsSeperation(String cConsecutiveEventsSeperation) {
        try {
            if (cConsecutiveEventsSeperation != null)
                setConsecutiveEventsSeperation(Integer.parseInt(cConsecutiveEventsSeperation));
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog(TAG, "setConsecutiveEventsSeperation", "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog(TAG, "setConsecutiveEventsSeperation", "Exception = null message", false);
        }
    }
    /**
     * Parsed like the acceleration levels; getCorneringThreshold1 returns the value with its sign
     * untouched.
     */
    public void setCorneringThreshold1(String cCorneringThreshold1) {
        try {
            if (cCorneringThreshold1 != null)
                setCorneringThreshold1(Float.parseFloat(cCorneringThreshold1));
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog(TAG, "setCorneringThreshold1", "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog(TAG, "setCorneringThreshold1", "Exception = null message", false);
        }
    }

    /**
     * Whitespace around the number is allowed by Float.parseFloat, so "  12.5 " stores 12.5f.
     */
    public void setCorneringThreshold2(String cCorneringThreshold2) {
        try {
            if (cCorneringThreshold2 != null)
                setCorneringThreshold2(Float.parseFloat(cCorneringThreshold2));
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog(TAG, "setCorneringThreshold2", "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog(TAG, "setCorneringThreshold2", "Exception = null message", false);
        }
    }

    public void setCorneringThreshold3(String cCorneringThreshold3) {
        try {
            if (cCorneringThreshold3 != null)
                setCorneringThreshold3(Float.parseFloat(cCorneringThreshold3));
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog(TAG, "setCorneringThreshold3", "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog(TAG, "setCorneringThreshold3", "Exception = null message", false);
        }
    }

    /**
     * A failed parse here leaves the other four cornering levels alone, as each setter writes only
     * its own field.
     */
    public void setCorneringThreshold4(String cCorneringThreshold4) {
        try {
            if (cCorneringThreshold4 != null)
                setCorneringThreshold4(Float.parseFloat(cCorneringThreshold4));
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog(TAG, "setCorneringThreshold4", "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog(TAG, "setCorneringThreshold4", "Exception = null message", false);
        }
    }

    /**
     * A null argument is ignored silently, so passing null cannot reset a level to 0.
     */
    public void setCorneringThreshold5(String cCorneringThreshold5) {
        try {
            if (cCorneringThreshold5 != null)
                setCorneringThreshold5(Float.parseFloat(cCorneringThreshold5));
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog(TAG, "setCorneringThreshold5", "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog(TAG, "setCorneringThreshold5", "Exception = null message", false);
        }
    }

    /**
     * Parsed as a float, so "0.5" is kept as 0.5f where an int setter would reject it.
     */
    public void setEventDetectionWaitTime(String cEventDetectionWaitTime) {
        try {
            if (cEventDetectionWaitTime != null)
                setEventDetectionWaitTime(Float.parseFloat(cEventDetectionWaitTime));
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog(TAG, "setEventDetectionWaitTime", "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog(TAG, "setEventDetectionWaitTime", "Exception = null message", false);
        }
    }

    /**
     * "70" stores 70.0f; a null or unparseable string leaves the previous reference in place.
     */
    public void setOverSpeedingRef(String cOverSpeedingRef) {
        try {
            if (cOverSpeedingRef != null)
                setOverSpeedingRef(Float.parseFloat(cOverSpeedingRef));
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog(TAG, "setOverSpeedingRef", "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog(TAG, "setOverSpeedingRef", "Exception = null message", false);
        }
    }

    //GETTERS - returns the parameters set during configuration

    public float getAccThresholdType1() {
        // Returns the last stored value, or 0 if no setter ran.
        return cAccThresholdType1;
    }

    public float getAccThresholdType2() {
        return cAccThresholdType2;
    }

    public float getAccThresholdType3() {
        return cAccThresholdType3;
    }

    public float getAccThresholdType4() {
        return cAccThresholdType4;
    }

    public float getAccThresholdType5() {
        return cAccThresholdType5;
    }

    public float getBrakingThresholdType1() {
        // Multiplying by -1 negates the stored value: 3.5 gives -3.5, and an unset field gives
        // -0.0f, which compares equal to 0.
        return -1 * cBrakingThresholdType1;
    }

    public float getBrakingThresholdType2() {
        return -1 * cBrakingThresholdType2;
    }

    public float getBrakingThresholdType3() {
        return -1 * cBrakingThresholdType3;
    }

    public float getBrakingThresholdType4() {
        return -1 * cBrakingThresholdType4;
    }

    public float getBrakingThresholdType5() {
        // Same negation as type 1; a stored 9 returns -9.
        return -1 * cBrakingThresholdType5;
    }

    /**
     * Returns the int as stored, with no scaling.
     */
    public int getConsecutiveBrakeEventsSeperation() {
        return cConsecutiveBrakeEventsSeperation;
    }

    /**
     * Unlike the float levels, no fraction can be stored here, since the setters take int.
     */
    public int getConsecutiveEventsSeperation() {
        return cConsecutiveEventsSeperation;
    }

    /**
     * No sign change here, unlike the braking getters.
     */
    public float getCorneringThreshold1() {
        return cCorneringThreshold1;
    }

    public float getCorneringThreshold2() {
        return cCorneringThreshold2;
    }

    public float getCorneringThreshold3() {
        return cCorneringThreshold3;
    }

    public float getCorneringThreshold4() {
        return cCorneringThreshold4;
    }
    
    public float getCorneringThreshold5() {
        return cCorneringThreshold5;
    }

    /**
     * Returns the wait time as a float, 0 if never configured.
     */
    public float getEventDetectionWaitTime() {
        return cEventDetectionWaitTime;
    }

    /**
     * Returns the reference exactly as last parsed or set.
     */
    public float getOverSpeedingRef() {
        return cOverSpeedingRef;
    }

}
