package com.tcs.mobility.gosafe.eventshandler.model;

import android.location.Location;

/**
 * Pairs a GSLocation with per-fix violation flags, read as "Y"/"N" strings or Booleans.
 */
public class EHLocationEx 
{
	private GSLocation m_Location = null;
	/**
	 * The flags are boxed, so a null passed to a setter makes the Y/N getters throw on unboxing.
	 */
	private Boolean m_IsBraking = false;
	private Boolean m_IsAcceleration = false;
	private Boolean m_IsCornering = false;
	private Boolean m_IsSpeedViolation = false;
	
	/**
	 * All flags start false.
	 */
	public EHLocationEx(Location location)
	{
		this(location,
		        /*Speed Violation*/ false,
				/*Braking*/ false,
				/*Acceleration*/ false,
				/*Cornering*/ false);
	}
	
	/** 
	 * Parameterized constructor with member variable initilization.
	 * @param location - {@link Location}
	 * @param isSpeedViolation - <code>true</code> if speed violation observed
	 * @param isMinimumBraking - <code>true</code> if minimum braking observed
	 * @param isMinimumAcceleration - <code>true</code> if minimum acceleration observed
	 * @param isMinimumCornering - <code>true</code> if minimum cornering observed
	 */
	public EHLocationEx(Location location,
	        boolean isSpeedViolation,
	        boolean isMinimumBraking,
			boolean isMinimumAcceleration,
			boolean isMinimumCornering )
	{
		// The cast throws ClassCastException unless location is a GSLocation or null.
		m_Location = (GSLocation) location;
		m_IsAcceleration = isMinimumAcceleration;
		m_IsBraking = isMinimumBraking;
		m_IsCornering = isMinimumCornering;
		m_IsSpeedViolation = isSpeedViolation;
	}
	
	public GSLocation GetLocation()
	{
		return m_Location;
	}
	
	public String IsMinimumAcceleration()
	{
		if(m_IsAcceleration)
			return "Y";
		else
			return "N";
	}
	
	public String IsMinimumBraking()
	{
		if(m_IsBraking)
			return "Y";
		else
			return "N";
	}
	
	public String IsSpeedViolated()
	{
		if(m_IsSpeedViolation)
			return "Y";
		else
			return "N";
	}
	
	public void SetSpeedViolation(Boolean value)
	{
		m_IsSpeedViolation = value;
	}

	public Boolean getM_IsAcceleration() {
		return m_IsAcceleration;
	}

	public Boolean getM_IsBraking() {
		return m_IsBraking;
	}

	public Boolean getM_IsCornering() {
		return m_IsCornering;
	}
	
	public boolean getSpeedViolation() {
		return m_IsSpeedViolation;
	}

	public void setM_IsAcceleration(Boolean isAcceleration) {
		m_IsAcceleration = isAcceleration;
	}

	public void setM_IsBraking(Boolean isBraking) {
		m_IsBraking = isBraking;
	}

	public void setM_IsCornering(Boolean isCornering) {
		m_IsCornering = isCornering;
	}
}
