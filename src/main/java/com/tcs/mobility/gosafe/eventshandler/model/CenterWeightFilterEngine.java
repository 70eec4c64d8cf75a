/*
 * Smooths GPS speed with a three-point weighted average over a sliding buffer of fixes held across
 * calls. Each call to processLocation appends a fix, and once three are held it scores the middle
 * one from its own and its neighbours' speeds. The rounded result is stored on that fix as its
 * edge-corrected speed, and the oldest fix is dropped. The returned fix is therefore one step
 * behind the fix just passed in.
 */
package com.tcs.mobility.gosafe.eventshandler.model;

import android.location.Location;

import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;

public class CenterWeightFilterEngine 
{
	/**
	 * Holds two fixes between calls once primed, because the oldest is removed after each
	 * three-point computation.
	 */
	private ArrayList<GSLocation> locationBuffer=new ArrayList<GSLocation>();
	protected  String TAG="CenterWeightFilterEngine";
	/**
	 * Weights for the middle, following and preceding speeds; they sum to 1.01, so a constant
	 * speed comes out one percent higher.
	 */
	private static final double centerWeight=0.59;
	private static final double nextWeight=0.28;
	private static final double previousWeight=0.14;
	
	private void showLog(String logMsg) {
		showLog(TAG, logMsg);
	}
	
	public Location processLocation(GSLocation currentLocation)
	{
		locationBuffer.add(currentLocation);
		// The first two calls return null; from the third call onward each call returns the middle
		// fix.
		if(locationBuffer.size()<3) {
			showLog(TAG,"Braking Location count is less than 3.");
			return null;
		}
		
		GSLocation prevLocation =locationBuffer.get(0);
		GSLocation midLocation =locationBuffer.get(1);
		GSLocation afterNextLocation =locationBuffer.get(2);

		showLog("Actual Speed : "+midLocation.getSpeed());
		
		// Reads Location.getSpeed rather than the raw speed; for example, speeds 10, 12, 14 give
		// 0.14*10 + 0.59*12 + 0.28*14 = 12.4, stored as 12.
		midLocation.setEdgeCorrectedSpeed(Math.round((float)calculateCenterWeightCorrectedSpeed(prevLocation.getSpeed(), midLocation.getSpeed(), afterNextLocation.getSpeed())));

		if(! locationBuffer.isEmpty())
			locationBuffer.remove(0);
		
		showLog("CenterWeightFilterEngine Speed : "+midLocation.getEdgeCorrectedSpeed());
		return midLocation;
	}
	
	protected double calculateCenterWeightCorrectedSpeed(double previous, double midPoint, double nextPoint)
	{
		return (centerWeight*midPoint) + (nextWeight*nextPoint) + (previousWeight*previous);
	}

	private void showLog(String logKey, String logMsg) {
		GSLogger.showLog(new StringBuilder(logKey).append(" >> ").append(
				logMsg).toString());
	}
}
