/*
 * Holds process-wide driving-event settings as static fields: five threshold tiers each for
 * braking, acceleration and cornering, base thresholds derived from those tiers, timing windows, a
 * speed limit and fixed detection limits. configure copies values from an EventConfig into the
 * mutable fields, so it must run before anything reads them. Until then, the tier and threshold
 * floats read 0.0f, while the timing fields and the speed limit keep their initializer defaults.
 * The fields are plain statics with no synchronization, so each configure call replaces the values
 * that every reader sees.
 */
package com.tcs.mobility.gosafe.eventshandler.utils;

import com.tcs.mobility.gosafe.eventshandler.configuration.EventConfig;
import com.tcs.mobility.gosafe.logs.GSLogger;

public class GSEventsBuildSettings {

	/**
	 * The *_RANGE_COUNT constants run from 0 to 14 in each of the three groups, while each group
	 * has only five configured range values.
	 */
	public static final int BRAKING_FIRST_RANGE_COUNT = 0;
	public static final int BRAKING_SECOND_RANGE_COUNT = 1;
	public static final int BRAKING_THIRD_RANGE_COUNT = 2;
	public static final int BRAKING_FOURTH_RANGE_COUNT = 3;
	public static final int BRAKING_FIFTH_RANGE_COUNT = 4;
	public static final int BRAKING_SIXTH_RANGE_COUNT = 5;
	public static final int BRAKING_SEVENT_RANGE_COUNT = 6;
	public static final int BRAKING_EIGHT_RANGE_COUNT = 7;
	public static final int BRAKING_NINE_RANGE_COUNT = 8;
	public static final int BRAKING_TEN_RANGE_COUNT = 9;
	public static final int BRAKING_ELEVEN_RANGE_COUNT = 10;
	public static final int BRAKING_TWELVE_RANGE_COUNT = 11;
	public static final int BRAKING_THIRTEEN_RANGE_COUNT = 12;
	public static final int BRAKING_FORTEEN_RANGE_COUNT = 13;
	public static final int BRAKING_FIFTEEN_RANGE_COUNT = 14;
	public static float BRAKING_FIRST_RANGE;
	public static float BRAKING_SECOND_RANGE;
	public static float BRAKING_THIRD_RANGE;
	public static float BRAKING_FOURTH_RANGE;
	public static float BRAKING_FIFTH_RANGE;

	public static final int ACCELERATION_FIRST_RANGE_COUNT = 0;
	public static final int ACCELERATION_SECOND_RANGE_COUNT = 1;
	public static final int ACCELERATION_THIRD_RANGE_COUNT = 2;
	public static final int ACCELERATION_FOURTH_RANGE_COUNT = 3;
	public static final int ACCELERATION_FIFTH_RANGE_COUNT = 4;
	public static final int ACCELERATION_SIXTH_RANGE_COUNT = 5;
	public static final int ACCELERATION_SEVENT_RANGE_COUNT = 6;
	public static final int ACCELERATION_EIGHT_RANGE_COUNT = 7;
	public static final int ACCELERATION_NINE_RANGE_COUNT = 8;
	public static final int ACCELERATION_TEN_RANGE_COUNT = 9;
	public static final int ACCELERATION_ELEVEN_RANGE_COUNT = 10;
	public static final int ACCELERATION_TWELVE_RANGE_COUNT = 11;
	public static final int ACCELERATION_THIRTEEN_RANGE_COUNT = 12;
	public static final int ACCELERATION_FORTEEN_RANGE_COUNT = 13;
	public static final int ACCELERATION_FIFTEEN_RANGE_COUNT = 14;
	public static float ACCELERATION_FIRST_RANGE;
	public static float ACCELERATION_SECOND_RANGE;
	public static float ACCELERATION_THIRD_RANGE;
	public static float ACCELERATION_FOURTH_RANGE;
	public static float ACCELERATION_FIFTH_RANGE;



	public static final int CORNERING_FIRST_RANGE_COUNT = 0;
	public static final int CORNERING_SECOND_RANGE_COUNT = 1;
	public static final int CORNERING_THIRD_RANGE_COUNT = 2;
	public static final int CORNERING_FOURTH_RANGE_COUNT = 3;
	public static final int CORNERING_FIFTH_RANGE_COUNT = 4;
	public static final int CORNERING_SIXTH_RANGE_COUNT = 5;
	public static final int CORNERING_SEVENT_RANGE_COUNT = 6;
	public static final int CORNERING_EIGHT_RANGE_COUNT = 7;
	public static final int CORNERING_NINE_RANGE_COUNT = 8;
	public static final int CORNERING_TEN_RANGE_COUNT = 9;
	public static final int CORNERING_ELEVEN_RANGE_COUNT = 10;
	public static final int CORNERING_TWELVE_RANGE_COUNT = 11;
	public static final int CORNERING_THIRTEEN_RANGE_COUNT = 12;
	public static final int CORNERING_FORTEEN_RANGE_COUNT = 13;
	public static final int CORNERING_FIFTEEN_RANGE_COUNT = 14;
	public static float CORNERING_FIRST_RANGE;
	public static float CORNERING_SECOND_RANGE;
	public static float CORNERING_THIRD_RANGE;
	public static float CORNERING_FOURTH_RANGE;
	public static float CORNERING_FIFTH_RANGE;

	/**
	 * configure does not read the three *_THRESHOLD fields from EventConfig directly; it sets each
	 * one to the first tier of its group.
	 */
	public static float ACCELERATION_THRESHOLD;

	public static float BRAKING_THRESHOLD;

	public static float CORNERING_THRESHOLD;

	/**
	 * configure sets the RAW_*_FIRST_RANGE fields from the second tier of their group, not the
	 * first.
	 */
	public static float RAW_BRAKING_FIRST_RANGE;

	public static float RAW_ACCELERATION_FIRST_RANGE;

	public static final float MIN_TIME_DIFFERENCE_BETWEEN_LOCATIONS_FOR_ACCELERATION_BRAKING_CHECK =  0;

	public static final float MIN_VEHICLE_SPEED_FOR_ACCELERATION_BRAKING_EVENT_NOTIFICATION =  2.2352f;

	public static final float MIN_SAFE_CORNERING_SPEED =  9.73f; 

	public static final float MAX_TIME_DIFFERENCE_BETWEEN_LOCATIONS_FOR_ACCELERATION_BRAKING_CHECK = 10f;

	public static final float MAX_TIME_DIFFERENCE_BETWEEN_LOCATIONS_FOR_ACCELERATION_BRAKING_CHECK_GOSAFE = 2.5f;
	
	public static final long ACCURACY_THRESHOLD = 20;
	
	/**
	 * Defaults to 30000 ms and is replaced by the configured wait time in seconds times 1000.
	 */
	public static long TIME_AFTER_TRIP_INTIATION_TO_START_ACCELERATION_BRAKING_CHECK = 30 * 1000;
	
	/**
	 * Defaults to 10000 ms; configure replaces it with the configured consecutive-event separation
	 * times 1000.
	 */
	public static long ACCELERATION_CORNERING_WINDOW_TIME = 10 * 1000;
	
	public static long BRAKING_WINDOW_TIME = 10 * 1000;
	
	/**
	 * This default applies only until configure assigns the configured overspeeding reference.
	 */
	public static float SPEED_LIMIT = 80.78f;
	
	/*Private member variables*/
	
	/*This variable is used to identify the build*/
	private static final boolean DEVELOPER_BUILD = false;
	
	private static final boolean CLIENT_BUILD = true;
	
	/**
	 * configure does not set the three ONOFF_* strings, so they start as null.
	 */
	public static String ONOFF_HIGHWAY_DETECTION;
	
	public static String ONOFF_ANOMALOUS_DETECTION;
	
	public static String ONOFF_PUBLIC_TRANSPORT_DETECTION;

	/**
	 * This method will configure all the client based configuration data and the event specific configurations
	 * specified in the EventConfig class obhject
	 * @param eventconfig
	 */
	public static void configure(EventConfig eventconfig){
		
		
		// A null config is rejected before any field is written, so the previous settings stay
		// intact when this throws.
		if(eventconfig == null){

			throw new IllegalArgumentException("Error in the Event configuration values provided!!");

		} else {
			/*
			 * Update the application specific values for each event from the configuration instance
			 */

			SPEED_LIMIT = eventconfig.getOverSpeedingRef();
			
			GSLogger.showLog("GSEVENTBUILDSETTINGS ", " SPEED LIMIT " + SPEED_LIMIT);

			//Event 1 Configuration per event
			ACCELERATION_FIRST_RANGE = eventconfig.getAccThresholdType1();
			//Event 2 Configuration
			ACCELERATION_SECOND_RANGE= eventconfig.getAccThresholdType2();
			//Event 3 Configuration
			ACCELERATION_THIRD_RANGE= eventconfig.getAccThresholdType3();
			//Event 4 Configuration
			ACCELERATION_FOURTH_RANGE= eventconfig.getAccThresholdType4();
			//Event 5 Configuration
			ACCELERATION_FIFTH_RANGE= eventconfig.getAccThresholdType5();

			// Worked example: with type1 = 2.0 and type2 = 3.0, ACCELERATION_THRESHOLD becomes 2.0
			// and RAW_ACCELERATION_FIRST_RANGE becomes 3.0. Both copy fields assigned just above,
			// so these two lines must stay after the tier assignments.
			RAW_ACCELERATION_FIRST_RANGE = ACCELERATION_SECOND_RANGE;

			ACCELERATION_THRESHOLD = ACCELERATION_FIRST_RANGE;

			//Event 1 Configuration
			BRAKING_FIRST_RANGE = eventconfig.getBrakingThresholdType1();
			//Event 2 Configuration
			BRAKING_SECOND_RANGE= eventconfig.getBrakingThresholdType2();
			//Event 3 Configuration
			BRAKING_THIRD_RANGE= eventconfig.getBrakingThresholdType3();
			//Event 4 Configuration
			BRAKING_FOURTH_RANGE= eventconfig.getBrakingThresholdType4();
			//Event 5 Configuration
			BRAKING_FIFTH_RANGE = eventconfig.getBrakingThresholdType5();

			// Follows the same pattern as acceleration: the raw base comes from tier two and the
			// threshold from tier one, and both read tiers already set in this call.
			RAW_BRAKING_FIRST_RANGE = BRAKING_SECOND_RANGE;

			BRAKING_THRESHOLD = BRAKING_FIRST_RANGE;

			CORNERING_FIRST_RANGE = eventconfig.getCorneringThreshold1();

			CORNERING_SECOND_RANGE = eventconfig.getCorneringThreshold2();

			CORNERING_THIRD_RANGE = eventconfig.getCorneringThreshold3();

			CORNERING_FOURTH_RANGE = eventconfig.getCorneringThreshold4();


			CORNERING_FIFTH_RANGE = eventconfig.getCorneringThreshold5();

			// Cornering has no raw field; only its threshold is derived, from tier one.
			CORNERING_THRESHOLD = CORNERING_FIRST_RANGE;

			// Configured times are in seconds; stored in milliseconds
			TIME_AFTER_TRIP_INTIATION_TO_START_ACCELERATION_BRAKING_CHECK = (long)eventconfig.getEventDetectionWaitTime() * 1000;
			
			// Converts seconds to milliseconds, for example 10 becomes 10000. Unlike the wait time
			// above, there is no explicit long cast, so the product is computed in the getter's
			// own type.
			ACCELERATION_CORNERING_WINDOW_TIME = eventconfig.getConsecutiveEventsSeperation() * 1000;
			
			// Uses the same conversion as the window above but reads a separate getter, so the
			// braking window can differ from the acceleration and cornering window.
			BRAKING_WINDOW_TIME = eventconfig.getConsecutiveBrakeEventsSeperation() * 1000;

		}
	}
	
    //Event Date Format
	
	 public static final String Date_Format_yyyy_MM_dd_T_hh_mm_ssZ = "yyyy-MM-dd'T'HH:mm:ssZ";
}
