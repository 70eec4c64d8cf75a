/*
 * Android Location copy with extra float speed values that the filter engines write and read in
 * turn. Every added value starts at 0, and the composite filter treats a zero slope-corrected
 * speed as not yet corrected. The usable flag stays false until the composite filter emits the
 * fix.
 */
package com.tcs.mobility.gosafe.eventshandler.model;

import android.location.Location;

public class GSLocation extends Location 
{
	private float manualSpeed;
	/**
	 * Speed the filters work on; it can be overwritten by neighbour averaging, unlike the
	 * inherited Location speed.
	 */
	private float rawSpeed;
	private float slopeDAcorrectedSpeed;
	private float edgeCorrectedSpeed;
	private float centerWeightCorrectedSpeed;
	private float compositeFilterSpeed;
	private boolean usableForEventDetection=false;
	
	/**
	 * Copies the given fix's inherited Location state; the added speed values start at 0.
	 */
	public GSLocation(Location location)
	{
		super(location);
	}
	
	public float getCenterWeightCorrectedSpeed() {
		return centerWeightCorrectedSpeed;
	}

	public float getCompositeFilterSpeed() {
		return compositeFilterSpeed;
	}

	public float getEdgeCorrectedSpeed() {
		return edgeCorrectedSpeed;
	}

	public float getManualSpeed() {
		return manualSpeed;
	}

	public float getRawSpeed() {
		return rawSpeed;
	}
	
	public float getSDACorrectedSpeed() {
		return slopeDAcorrectedSpeed;
	}
	
	public boolean isUsableForEventDetection() {
		return usableForEventDetection;
	}
	
	public void setCenterWeightCorrectedSpeed(float centerWeightCorrectedSpeed) {
		this.centerWeightCorrectedSpeed = centerWeightCorrectedSpeed;
	}

	public void setCompositeFilterSpeed(float compositeFilterSpeed) {
		this.compositeFilterSpeed = compositeFilterSpeed;
	}

	public void setEdgeCorrectedSpeed(float edgeCorrectedSpeed) {
		this.edgeCorrectedSpeed = edgeCorrectedSpeed;
	}

	public void setManualSpeed(float manualSpeed) {
		this.manualSpeed = manualSpeed;
	}

	public void setRawSpeed(float rawSpeed) {
		this.rawSpeed = rawSpeed;
	}
	
	public void setSDACorrectedSpeed(float slope_dependentAvgCorrectedSpeed) {
		this.slopeDAcorrectedSpeed = slope_dependentAvgCorrectedSpeed;
	}

	public void setUsableForEventDetection(boolean usableForEventDetection) {
		this.usableForEventDetection = usableForEventDetection;
	}
}
