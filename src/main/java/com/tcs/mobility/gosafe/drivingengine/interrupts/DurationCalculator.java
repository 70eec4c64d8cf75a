/*
 * Assigns a timestamp to one of five day-of-week and time-of-day slots and spreads a trip's
 * cumulative distance across those slots. checkTimeOfDay builds a calendar for the timestamp,
 * moves a set of reference calendars to the same date, and compares the timestamp against the
 * windows for its day of week. calculateTripMilesDist then credits the growth of the cumulative
 * total since its last call to that slot's entry. The reference calendars and the one-millisecond
 * scratch calendar are instance state rewritten on every lookup.
 */
package com.tcs.mobility.gosafe.drivingengine.interrupts;

import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DurationCalculator {

    /**
     * Reference times are built once, on the date the instance is created, and moved to each
     * lookup's date before use.
     */
    private GregorianCalendar time4AMg, time5AMg, time12Noong, time11PMg, time12MidNightg, time11_59PMg, timeB4_1Secg;
    private String TAG="DistanceCalculator";

    /**
     * Creates the scratch calendar that getTimeBefore_1Secg overwrites on each call, then builds
     * the reference times.
     */
    public DurationCalculator() {
        timeB4_1Secg=new GregorianCalendar();
        initializeTime();
    }

    /**
     * Called on every lookup with the default zone's ID, so the references share the zone used for
     * the timestamp calendar.
     */
    private void changeTimeZone(String currentTimeZone) {
        time4AMg.setTimeZone(TimeZone.getTimeZone(currentTimeZone));
        time5AMg.setTimeZone(TimeZone.getTimeZone(currentTimeZone));
        time12Noong.setTimeZone(TimeZone.getTimeZone(currentTimeZone));
        time11PMg.setTimeZone(TimeZone.getTimeZone(currentTimeZone));
        time11_59PMg.setTimeZone(TimeZone.getTimeZone(currentTimeZone));
        time12MidNightg.setTimeZone(TimeZone.getTimeZone(currentTimeZone));
        timeB4_1Secg.setTimeZone(TimeZone.getTimeZone(currentTimeZone));
    }

    /**
     * Subtracts one millisecond, not a second, so after(result) means at or after timeRef. The
     * returned scratch calendar is overwritten by the next call, so checkTimeOfDay reads it
     * immediately.
     */
    private GregorianCalendar getTimeBefore_1Secg(GregorianCalendar timeRef){
        long temp=timeRef.getTime().getTime();
        temp=temp-1;
        Date beforeTime=new Date(temp);
        timeB4_1Secg.setTime(beforeTime);
        return timeB4_1Secg;
    }

    /**
     * Sets only hour, minute and second on calendars that start at the creation time; setDateOf
     * later moves each one to the lookup's date.
     */
    private void initializeTime() {
        time4AMg = new GregorianCalendar();
        time4AMg.set(GregorianCalendar.HOUR_OF_DAY, 4);
        time4AMg.set(GregorianCalendar.MINUTE, 0);
        time4AMg.set(GregorianCalendar.SECOND, 0);

        time5AMg = new GregorianCalendar();
        time5AMg.set(GregorianCalendar.HOUR_OF_DAY, 5);
        time5AMg.set(GregorianCalendar.MINUTE, 0);
        time5AMg.set(GregorianCalendar.SECOND, 0);

        time12Noong = new GregorianCalendar();
        time12Noong.set(GregorianCalendar.HOUR_OF_DAY, 12);
        time12Noong.set(GregorianCalendar.MINUTE, 0);
        time12Noong.set(GregorianCalendar.SECOND, 0);

        time11PMg = new GregorianCalendar();
        time11PMg.set(GregorianCalendar.HOUR_OF_DAY, 23);
        time11PMg.set(GregorianCalendar.MINUTE, 0);
        time11PMg.set(GregorianCalendar.SECOND, 0);

        time11_59PMg = new GregorianCalendar();
        time11_59PMg.set(GregorianCalendar.HOUR_OF_DAY,23);
        time11_59PMg.set(GregorianCalendar.MINUTE,59);
        time11_59PMg.set(GregorianCalendar.SECOND, 59);
        // Adds 999 ms to the instant after the 23:59:59 fields are set.
        long endOfDayMillis = time11_59PMg.getTime().getTime();
        endOfDayMillis = endOfDayMillis + 999;
        Date endOfDay = new Date(endOfDayMillis);
        time11_59PMg.setTime(endOfDay);

        time12MidNightg = new GregorianCalendar();
        time12MidNightg.set(GregorianCalendar.HOUR_OF_DAY,0);
        time12MidNightg.set(GregorianCalendar.MINUTE,0);
        time12MidNightg.set(GregorianCalendar.SECOND, 0);
    }

    /**
     * Date, hour, minute and second come from the timestamp. The calendar otherwise starts
     * from the current time in the device's default zone. The reference times are moved to the same date.
     */
    private GregorianCalendar setTimeForTimeFactorg(long timeStampTriggered) {
        Calendar curTime = Calendar.getInstance();    // default time zone
        GregorianCalendar timeForTimeFactorg = new GregorianCalendar();
        timeForTimeFactorg.setTimeZone(curTime.getTimeZone());

        String currentTimeZone= curTime.getTimeZone().getID(); //taking Current Time Zone to set
        // Must run before the references are re-dated below, so their date fields are set in the
        // same zone as curTime.
        changeTimeZone(currentTimeZone);

        curTime.setTime(new Date(timeStampTriggered));  //setting time with the given timestamp

        // Re-dating reads curTime only after it holds the timestamp; each reference keeps its own
        // hour, minute and second.
        setDateOf(timeForTimeFactorg, curTime);
        setDateOf(time4AMg, curTime);
        setDateOf(time5AMg, curTime);
        setDateOf(time12Noong, curTime);
        setDateOf(time11PMg, curTime);
        setDateOf(time11_59PMg, curTime);
        setDateOf(time12MidNightg, curTime);
        timeForTimeFactorg.set(GregorianCalendar.HOUR_OF_DAY, curTime.get(GregorianCalendar.HOUR_OF_DAY));
        timeForTimeFactorg.set(GregorianCalendar.MINUTE, curTime.get(GregorianCalendar.MINUTE));
        timeForTimeFactorg.set(GregorianCalendar.SECOND, curTime.get(GregorianCalendar.SECOND));

        return timeForTimeFactorg;
    }

    /**
     * Sets year, month and day only; hour, minute and second stay as they were.
     */
    private void setDateOf(GregorianCalendar cal, Calendar day) {
        cal.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Credits the growth of d_totalDistance since the previous call to the slot of
     * timeStampTriggered, updating the passed array in place and returning it. A slot code of -1,
     * or sharing in progress, leaves the array unchanged.
     */
    public double[] calculateTripMilesDist(double d_totalDistance, double[] tripMilesTime, Long timeStampTriggered, boolean isTripSharingInProgress) {
        double difference = 0.0;
        double totalDistanceOld, sumTripDist;

        int TimeSlotNumber = checkTimeOfDay(timeStampTriggered) - 1;   // slot codes are 1-based; convert to array index

        if (TimeSlotNumber >= 0 && !isTripSharingInProgress)
        {
            showLog("calculateTripMilesDist Total Distance : " + d_totalDistance);

            totalDistanceOld = tripMilesTime[TimeSlotNumber];
            showLog("calculateTripMilesDist Current Slot Distance :" + totalDistanceOld);

            sumTripDist = sum(tripMilesTime);
            showLog("calculateTripMilesDist Total Trip Miles Time :" + sumTripDist);

            // The slot absorbs everything not held by the other slots: with [2,0,0,0,0], index 1
            // and a total of 5, 5 + 0 − 2 = 3 gives [2,3,0,0,0]. A later total of 6 in the same
            // slot gives 6 + 3 − 5 = 4.
            difference =  d_totalDistance + totalDistanceOld - sumTripDist;
            showLog("calculateTripMilesDist New Distance Value :" + difference);

            // Math.abs keeps the entry non-negative when the total is below the array sum, e.g.
            // after the total restarts while the array is kept.
            tripMilesTime[TimeSlotNumber] = Math.abs(difference);

            showLog("calculateTripMilesDist TripMilesTime_"+(TimeSlotNumber + 1) +".New Dist: "+ difference+ "\n Current Slot Dist: "+ totalDistanceOld+ "\n Total dist: "+(sumTripDist+difference));
            showLog("calculateTripMilesDist TripMilesTime[] - ");
            for (int i = 0; i < tripMilesTime.length; i++) {
                showLog("["+i+"] : "+tripMilesTime[i]);
            }
        }


        return tripMilesTime;
    }

    /**
     * Maps the timestamp to a slot code. Sunday: 00:00–05:00 gives 5, 05:00–23:00 gives 1, and
     * from 23:00 gives 4. Monday to Thursday: 00:00–04:00 gives 4, 04:00–12:00 gives 2,
     * 12:00–23:00 gives 3, and from 23:00 gives 4. Friday is the same except that from 23:00 gives
     * 5. Saturday: 00:00–05:00 gives 5, 05:00–23:00 gives 1, and from 23:00 gives 5. E.g. Thursday
     * 23:30 gives 4 and Friday 23:30 gives 5.
     */
    public int checkTimeOfDay(long timeStampTriggered) {
        GregorianCalendar timeFactor = setTimeForTimeFactorg(timeStampTriggered);

        if (timeFactor.get(GregorianCalendar.DAY_OF_WEEK) == GregorianCalendar.SUNDAY) {
            // Windows start inclusively, by equality with midnight or by after(start − 1 ms), and
            // end exclusively with before(next start). The last window also accepts the end-of-day
            // instant by equality.
            if(timeFactor.getTime().getTime() == time12MidNightg.getTime().getTime() || (timeFactor.getTime().after(time12MidNightg.getTime()) && timeFactor.getTime().before(time5AMg.getTime()))){
                return TripMilesTimeSlot.TRIP_MILES_TIME_5;
            }
            else if ((timeFactor.getTime().after(getTimeBefore_1Secg(time5AMg).getTime())) && (timeFactor.getTime().before(time11PMg.getTime()))) {
                return TripMilesTimeSlot.TRIP_MILES_TIME_1;
            }
            else if(((timeFactor.getTime().after(getTimeBefore_1Secg(time11PMg).getTime())) && (timeFactor.getTime().before(time11_59PMg.getTime())))||timeFactor.getTime().getTime() == time11_59PMg.getTime().getTime()){
                return TripMilesTimeSlot.TRIP_MILES_TIME_4;
            }
        }

        else if ((timeFactor.get(GregorianCalendar.DAY_OF_WEEK) == GregorianCalendar.MONDAY) || (timeFactor.get(GregorianCalendar.DAY_OF_WEEK) == GregorianCalendar.TUESDAY) || (timeFactor.get(GregorianCalendar.DAY_OF_WEEK) == GregorianCalendar.WEDNESDAY) || (timeFactor.get(GregorianCalendar.DAY_OF_WEEK) == GregorianCalendar.THURSDAY)) {
            if ((timeFactor.getTime().getTime() == (time12MidNightg.getTime().getTime())) || (timeFactor.getTime().after(time12MidNightg.getTime()) && timeFactor.getTime().before(time4AMg.getTime()))) {
                return TripMilesTimeSlot.TRIP_MILES_TIME_4;
            }
            else if ((timeFactor.getTime().after(getTimeBefore_1Secg(time4AMg).getTime())) && (timeFactor.getTime().before(time12Noong.getTime()))) {
                return TripMilesTimeSlot.TRIP_MILES_TIME_2;
            }
            else if ((timeFactor.getTime().after(getTimeBefore_1Secg(time12Noong).getTime())) && (timeFactor.getTime().before(time11PMg.getTime()))) {
                return TripMilesTimeSlot.TRIP_MILES_TIME_3;
            }
            else if(((timeFactor.getTime().after(getTimeBefore_1Secg(time11PMg).getTime())) && (timeFactor.getTime().before(time11_59PMg.getTime())))||timeFactor.getTime().getTime() == time11_59PMg.getTime().getTime()){
                return TripMilesTimeSlot.TRIP_MILES_TIME_4;
            }
        }

        else if (timeFactor.get(GregorianCalendar.DAY_OF_WEEK) == GregorianCalendar.FRIDAY) {
            if ((timeFactor.getTime().getTime() == (time12MidNightg.getTime().getTime())) || (timeFactor.getTime().after(time12MidNightg.getTime()) && timeFactor.getTime().before(time4AMg.getTime()))) {
                return TripMilesTimeSlot.TRIP_MILES_TIME_4;
            }
            else if ((timeFactor.getTime().after(getTimeBefore_1Secg(time4AMg).getTime())) && (timeFactor.getTime().before(time12Noong.getTime()))) {
                return TripMilesTimeSlot.TRIP_MILES_TIME_2;
            }
            else if ((timeFactor.getTime().after(getTimeBefore_1Secg(time12Noong).getTime())) && (timeFactor.getTime().before(time11PMg.getTime()))) {
                return TripMilesTimeSlot.TRIP_MILES_TIME_3;
            }
            else if(((timeFactor.getTime().after(getTimeBefore_1Secg(time11PMg).getTime())) && (timeFactor.getTime().before(time11_59PMg.getTime())))||timeFactor.getTime().getTime() == time11_59PMg.getTime().getTime()){
                return TripMilesTimeSlot.TRIP_MILES_TIME_5;
            }
        }

        else if (timeFactor.get(GregorianCalendar.DAY_OF_WEEK) == GregorianCalendar.SATURDAY) {
            if((timeFactor.getTime().getTime() == time12MidNightg.getTime().getTime()) || (timeFactor.getTime().after(time12MidNightg.getTime()) && timeFactor.getTime().before(time5AMg.getTime()))){
                return TripMilesTimeSlot.TRIP_MILES_TIME_5;
            }
            else if ((timeFactor.getTime().after(getTimeBefore_1Secg(time5AMg).getTime())) && (timeFactor.getTime().before(time11PMg.getTime()))) {
                return TripMilesTimeSlot.TRIP_MILES_TIME_1;
            }
            else if(((timeFactor.getTime().after(getTimeBefore_1Secg(time11PMg).getTime())) && (timeFactor.getTime().before(time11_59PMg.getTime())))||timeFactor.getTime().getTime() == time11_59PMg.getTime().getTime()){
                return TripMilesTimeSlot.TRIP_MILES_TIME_5;
            }
        }
        else{
            // -1 marks no slot; calculateTripMilesDist then leaves the distances unchanged.
            return -1;
        }
        // Also reached when the timestamp falls in no window of its day.
        return -1;
    }

    private void showLog(String log) {
        GSLogger.showLog(TAG + " >> " + log);
    }

    private double sum(double[] tripMilesTime) {
        double sum = 0;
        for (double d : tripMilesTime)
        {
            sum = sum + d;
        }
        return sum;
    }

    /**
     * Slot codes are 1-based; calculateTripMilesDist subtracts one to index the five-element
     * distance array.
     */
    public static class TripMilesTimeSlot
    {
        public static final int TRIP_MILES_TIME_1 = 1;
        public static final int TRIP_MILES_TIME_2 = 2;
        public static final int TRIP_MILES_TIME_3 = 3;
        public static final int TRIP_MILES_TIME_4 = 4;
        public static final int TRIP_MILES_TIME_5 = 5;
    }
}
