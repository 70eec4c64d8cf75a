package com.tcs.mobility.gosafe.scoringlibrary.gs;

import android.util.Log;

import com.tcs.mobility.gosafe.drivingengine.data.GPSTrailBean;
import com.tcs.mobility.gosafe.eventshandler.utils.GSEventsBuildSettings;

import java.util.ArrayList;

/**
 * Calculate the Overspeeding score depening in speed limit
 *
 */
public class GSCalculateOverSpeedingScore {

	private ArrayList<GPSTrailBean> gpsTrails = new ArrayList<>();
	private static int ZERO_SCORE=100;
	private static int ONE_SCORE=90;
	private static int TWO_SCORE=80;
	private static int THREE_SCORE=70;
	private static int FOUR_SCORE=60;
	private static int FIVE_SCORE=50;
	/**
	 * Read once when the object is built. Later changes to SPEED_LIMIT do not affect an existing
	 * instance.
	 */
	private float currentSpeedLimit = GSEventsBuildSettings.SPEED_LIMIT;


	public double calculateScore(ArrayList<GPSTrailBean> item) {

		gpsTrails = item;
		double score = 0;
		long speedScore = 0;
		GPSTrailBean loc = new GPSTrailBean();
		int speedCount = 0;
		long zeroScore = 0;
		long twoScore = 0;
		long threeScore = 0;
		long fourScore = 0;
		long fiveScore = 0;
		long oneScore = 0;
		int zeroSCount = 0;
		int oneSCount = 0;
		int twoSCount = 0;
		int threeSCount = 0;
		int fourSCount = 0;
		int fiveSCount = 0;

		double speedMph;
		for (int locCount = 0; locCount < gpsTrails.size(); locCount++) {

			Log.d("Posted Speed Limit :", String.valueOf(currentSpeedLimit));

			loc = gpsTrails.get(locCount);

			// 2.23694 converts metres per second to miles per hour, so the limit is compared in
			// mph. Example: 25 m/s is about 55.9 mph.
			speedMph = loc.getGpsSpeed() * 2.23694;

			//if speed is lesser than or equal to speed limit
			if (speedMph <= currentSpeedLimit) {

				zeroScore = zeroScore + ZERO_SCORE;
				zeroSCount++;

			}

			//if speed is greater than speed limit and less than or equal to speed limit*10%
			else if (speedMph > currentSpeedLimit
					&& speedMph <= (currentSpeedLimit * 1.1)) {

				oneScore = oneScore + ONE_SCORE;
				oneSCount++;

			}

			//if speed is greater than 10% of speed limit and less than or equal to speed limit*20%
			else if (speedMph > (currentSpeedLimit * 1.1)
					&& speedMph <= (currentSpeedLimit * 1.2)) {
				twoScore = twoScore + TWO_SCORE;
				twoSCount++;

			}

			//if speed is greater than 20% of speed limit and less than or equal to speed limit*30%
			else if (speedMph > (currentSpeedLimit * 1.2)
					&& speedMph <= (currentSpeedLimit * 1.3)) {

				threeScore = threeScore + THREE_SCORE;
				threeSCount++;

			}

			//if speed is greater than 30% of speed limit and less than or equal to speed limit*40%
			else if (speedMph > (currentSpeedLimit * 1.3)
					&& speedMph <= (currentSpeedLimit * 1.4)) {

				fourScore = fourScore + FOUR_SCORE;
				fourSCount++;

			}

			//if speed is greater than 40% of speed limit
			else if (speedMph > (currentSpeedLimit * 1.4)) {
				fiveScore = fiveScore + FIVE_SCORE;
				fiveSCount++;

			}

		}
		// Each point adds between 50 and 100, so the average ranges over 50..100 and the final
		// score over 5..10.
		speedScore = zeroScore + oneScore+ twoScore + threeScore + fourScore + fiveScore;
		speedCount = zeroSCount + oneSCount+twoSCount + threeSCount + fourSCount
				+ fiveSCount;

		// Example: three points within the limit and one above 140% give (300+50)/4 = 87.5, then
		// 8.75. An empty list has no point over the limit and gives 10.
		score = speedCount == 0 ? ZERO_SCORE : (double) speedScore / (double)speedCount;
		score = score / 10;

		return score;
	}//calculateScore


}//class GSCalculateOverSpeedingScore
