/*
 * Filters a stream of GPS fixes into smoothed speeds using a four-fix sliding window kept across
 * calls. processLocation drops fixes that arrive too soon, resets the window on poor accuracy or
 * long gaps, and once four fixes are held corrects the second and third with a neighbour-averaging
 * selection filter and a slope-dependent filter. It then stores a centre-weighted blend of the
 * three slope-corrected speeds on the second fix and returns it. Per-fix results live on
 * GSLocation fields, and a zero slope-corrected speed marks a fix as not yet corrected.
 */
package com.tcs.mobility.gosafe.eventshandler.model;

import android.location.Location;

import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;
import java.util.List;

public class CompositeFilterEngine 
{
	/**
	 * Sliding window of up to four fixes shared across calls; processLocation declares a local
	 * list with the same name for its return value, so this.locList is the window.
	 */
	private List<GSLocation> locList = new ArrayList<GSLocation>();
	protected  String TAG="CompositeFilterEngine";
	/**
	 * Last accepted fix, used for the time gap and accuracy checks; it is also updated when the
	 * window is reset.
	 */
	private Location _prevLocation;
	private static final float COMPOSITE_MIN_MAX_THRESHOLD_BOTTOM = 0.972222f;
	private static final float COMPOSITE_MIN_MAX_THRESHOLD_TOP = 1.80556f;
	private static final int COMPOSITE_MIN_ACCURACY_LEVEL = 20;
	/**
	 * Used as 180 degrees when computing the slope angle.
	 */
	private static final int PI = 180;
	
	public GSLocation applySelectionFilter(GSLocation prevLocation, GSLocation midLocation, GSLocation forwardLocation)
	{
		// Accuracy above 20 replaces the middle raw speed with the mean of its neighbours, for
		// example 8 and 12 give 10; the object is changed in place and returned.
		if(midLocation.getAccuracy() > COMPOSITE_MIN_ACCURACY_LEVEL)
		{
			float averagedSpeed = (prevLocation.getRawSpeed()+forwardLocation.getRawSpeed())/2;
			midLocation.setRawSpeed(averagedSpeed);
		}
		return midLocation;
	}
	
	private float calculateManualSpeed(Location prevPoint, Location currentPoint)
	{
		if(prevPoint == null)
			return 0;
		
		float manualSpeed;
		// A zero time difference returns 0 instead of dividing by zero.
		long deltaTimeInMillis = (long)currentPoint.getTime() - (long)prevPoint.getTime();
		if(deltaTimeInMillis == 0 )
		{
			return 0;
		}
		else
		{
			// Milliseconds become seconds, so 30 m over 2000 ms gives 15 m/s.
			manualSpeed = getDistance(prevPoint, currentPoint)/(deltaTimeInMillis/1000f);
		}
		return manualSpeed;
	}
	
	private float getDistance(Location beforePoint, Location afterPoint)
	{
		float distance=0;
		if(beforePoint !=null && afterPoint != null){
			float xDiff=Math.abs(afterPoint.distanceTo(beforePoint));
			float yDiff=Math.abs((float) (afterPoint.getAltitude()-beforePoint.getAltitude()));
			// Horizontal distance and altitude change are combined by Pythagoras: 30 m across and
			// 4 m up give sqrt(916), about 30.27 m.
			distance= Math.abs((float)Math.sqrt((xDiff*xDiff)+(yDiff*yDiff)));
		}
		return distance;
	}
	
	public GSLocation applySlopeDependentAvgFilter(GSLocation prevLocation,GSLocation currentLocation, GSLocation forwardLocation)
	{
		double correctedRawSpeed;
		float prevSDACorrectedSpeed = prevLocation.getSDACorrectedSpeed();
		if(prevSDACorrectedSpeed == 0)
		{
			prevSDACorrectedSpeed = prevLocation.getRawSpeed();
		}
		float currentSpeed = currentLocation.getRawSpeed();
		float forwardRawSpeed = forwardLocation.getRawSpeed();
		// Times are in milliseconds, so each atan2 compares a speed change with a millisecond gap.
		double theta = PI - Math.toDegrees( Math.abs(Math.atan2(forwardRawSpeed-currentSpeed, (forwardLocation.getTime()-currentLocation.getTime())))- Math.atan2(currentSpeed-prevSDACorrectedSpeed, (currentLocation.getTime()-prevLocation.getTime())));
		GSLogger.showLog(TAG, "Angle Theta : "+theta);
		// The current speed only counts when the angle is at least 45
		int currentWeight = theta < 45 ? 0 : 1;
		correctedRawSpeed = prevSDACorrectedSpeed*0+currentSpeed*currentWeight+forwardLocation.getRawSpeed()*0;
		GSLogger.showLog(TAG, "Corrected speed : "+correctedRawSpeed);
		currentLocation.setSDACorrectedSpeed((float)correctedRawSpeed);
		return currentLocation;
	}
	
	protected float calculateCompositeSpeed(GSLocation correctedLocation, GSLocation midLocation)
	{
		float manualSpeed = calculateManualSpeed(correctedLocation, midLocation);
		
		float applicableCompositeSpeed;
		// Example: raw 10 and manual 8.8 differ by 1.2, inside the band, so the smaller of the two
		// corrected speeds is used; a difference in the opposite direction takes the larger one.
		if (midLocation.getRawSpeed() - manualSpeed > COMPOSITE_MIN_MAX_THRESHOLD_BOTTOM
				&& midLocation.getRawSpeed() - manualSpeed < COMPOSITE_MIN_MAX_THRESHOLD_TOP)
		{
			applicableCompositeSpeed = Math.min(midLocation.getCenterWeightCorrectedSpeed(),
			      midLocation.getEdgeCorrectedSpeed());
		}
		else if(manualSpeed - midLocation.getRawSpeed() > COMPOSITE_MIN_MAX_THRESHOLD_BOTTOM
					&& manualSpeed - midLocation.getRawSpeed() < COMPOSITE_MIN_MAX_THRESHOLD_TOP) 
		{
			applicableCompositeSpeed = Math.max(midLocation.getCenterWeightCorrectedSpeed(),
						midLocation.getEdgeCorrectedSpeed());
		}
		else
		{
			applicableCompositeSpeed = midLocation.getCenterWeightCorrectedSpeed();
		}
		// Stores the measured speed on the fix as a side effect of choosing the composite speed.
		midLocation.setManualSpeed(manualSpeed);
		return applicableCompositeSpeed;
	}
	
	public List<GSLocation> processLocation(Location location)
	{		
		List<GSLocation> locList = new ArrayList<GSLocation>();
		GSLocation currentLocation = new GSLocation(location);
		currentLocation.setRawSpeed(location.getSpeed());

		long timeDifferenceInMillis = 0;
		if (_prevLocation != null)
		{
			timeDifferenceInMillis = location.getTime() - _prevLocation.getTime();
			// A fix less than 0.8 s after the last accepted one is dropped without updating
			// _prevLocation, so the next fix is measured against the older one.
			if( timeDifferenceInMillis/1000f < 0.8)
				return null;
		}
		
		// Two consecutive fixes with accuracy worse than 20 restart the window from the current
		// fix and produce no output.
		if(_prevLocation != null &&
				_prevLocation.getAccuracy() > COMPOSITE_MIN_ACCURACY_LEVEL &&
				location.getAccuracy() > COMPOSITE_MIN_ACCURACY_LEVEL)
		{
			_prevLocation = location;
			this.locList.clear();
			this.locList.add(currentLocation);
			return null;
		}
		
		_prevLocation = location;
		this.locList.add(currentLocation);
		
		// The first three fixes after a reset return null; once four are held, each later call
		// returns one fix, because only one entry is removed afterwards.
		if(this.locList.size() < 4) 
			return null;
		
		GSLocation prevLocation = this.locList.get(0);
		GSLocation midLocation = this.locList.get(1);
		GSLocation postLocation = this.locList.get(2);		
		GSLocation afterPostLocation = this.locList.get(3);

		// Adding Initial Correction
		if(prevLocation.getRawSpeed()!=0 && prevLocation.getSDACorrectedSpeed() == 0)
		{
			prevLocation.setSDACorrectedSpeed(prevLocation.getRawSpeed());
		}
		
		// Applying Initial Correction
		GSLocation correctedLocation = midLocation;
		// The middle fix is filtered only while its slope-corrected speed is still 0, so a fix
		// already corrected as the third entry on the previous call is not filtered twice.
		if(correctedLocation.getRawSpeed()!=0 && correctedLocation.getSDACorrectedSpeed() == 0)
		{
			midLocation = applySelectionFilter(prevLocation, correctedLocation, postLocation);
			
			//Applying Slope Dependent Average Filter
			midLocation = applySlopeDependentAvgFilter(prevLocation,midLocation, postLocation);
		}
		
		// Rule Based Filtering
		// Post speed is zero while the middle and following speeds are non-zero
		if ((postLocation.getRawSpeed() == 0f
				&& midLocation.getRawSpeed() != 0f && afterPostLocation
					.getRawSpeed() != 0f))
		{
			// Fills a zero reading between two moving readings, for example 10 and 14 give 12,
			// written to both the Location speed and the raw speed.
			float y_u = (midLocation.getRawSpeed() + afterPostLocation
					.getRawSpeed()) / 2;
			postLocation.setSpeed(y_u);
			postLocation.setRawSpeed(y_u);
		}
		
		postLocation = applySelectionFilter(midLocation, postLocation, afterPostLocation);
		
		//Applying Slope Dependent Average Filter
		postLocation = applySlopeDependentAvgFilter(midLocation,postLocation, afterPostLocation);
		
		// Example with slope-corrected speeds 10, 12, 14: 0.11158*10 + 0.59677*12 + 0.2873*14 is
		// about 12.30.
		float correctionCentridualForce = (float)calculateCenterWeightCorrectedSpeed(prevLocation.getSDACorrectedSpeed(), midLocation.getSDACorrectedSpeed(), postLocation.getSDACorrectedSpeed());
		midLocation.setCenterWeightCorrectedSpeed(correctionCentridualForce);
		midLocation.setCompositeFilterSpeed(correctionCentridualForce);
		midLocation.setUsableForEventDetection(true);
		locList.add(midLocation);
		
		// When both the middle and following raw speeds are zero, the whole window is cleared
		// instead of sliding by one.
		if (midLocation.getRawSpeed() != 0f
				|| postLocation.getRawSpeed() != 0f)
		{
			this.locList.remove(0);
		}
		else
		{
			this.locList.clear();
		}
		
		// A fix more than 2.5 s after the previous one restarts the window from itself.
		if( timeDifferenceInMillis/1000f > 2.5)
		{
			this.locList.clear();
			this.locList.add(currentLocation);
		}
		return locList;
	}
	
	protected double calculateCenterWeightCorrectedSpeed(double leftPoint, double midPoint, double rightPoint)
	{
		return (0.11158 * leftPoint) + (0.59677 * midPoint) + (0.2873 * rightPoint);
	}
	
	protected double calculateEdgeCorrectedSpeed(double leftPoint, double midPoint, double rightPoint)
	{
		// Weights lean toward the right point: inputs 10, 12, 14 give about 13.17.
		return (0.0834 * leftPoint) + (0.25 * midPoint) + (0.6667 * rightPoint);
	}
}
