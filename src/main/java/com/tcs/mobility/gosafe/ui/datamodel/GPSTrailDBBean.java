package com.tcs.mobility.gosafe.ui.datamodel;

public class GPSTrailDBBean {

	/**
	 * _ID is set only through setID; both constructors leave it 0.
	 */
	private int _ID;
	private long time;
	private String latitude;
	private String longitude;
	private float speed;
	private float accuracy;
	private int eventID;
	private int eventFlag;
	private int hasGap;
	private int hasThresholdGap;
	private static final long serialVersionUID = 9141959654375864375L;

	public GPSTrailDBBean() {}
	
	/**
	 * Copies only position, speed, accuracy, gap flags and time; tripID and timeStamp are dropped,
	 * and eventID and eventFlag stay 0.
	 */
	public GPSTrailDBBean(GPSTrailBean gpsTrailBean) {
		// Coordinates are kept as text, e.g. 12.5 becomes "12.5".
		this.latitude = String.valueOf(gpsTrailBean.getLatitude());
		this.longitude = String.valueOf(gpsTrailBean.getLongitude());
		this.speed = gpsTrailBean.getGpsSpeed();
		this.accuracy = gpsTrailBean.getAccuracy();
		// Each boolean becomes 1 for true and 0 for false, so the int getters return only those
		// values here.
		this.hasGap =   gpsTrailBean.isHasGap() ? 1 : 0 ;
		this.hasThresholdGap = gpsTrailBean.isHasThresholdGap() ? 1 : 0;
		this.time = gpsTrailBean.getTime();
		
	}

	/**
	 * @return the accuracy
	 */
	public float getAccuracy() {
		return accuracy;
	}
	
	/**
	 * @return the eventFlag
	 */
	public int getEventFlag() {
		return eventFlag;
	}
	
	/**
	 * @return the eventID
	 */
	public int getEventID() {
		return eventID;
	}
	
	/**
	 * @return the hasGap
	 */
	public int getHasGap() {
		return hasGap;
	}
	
	/**
	 * @return the _ID
	 */
	public int getID() {
		return _ID;
	}
	/**
	 * @return the latLong
	 */
	public String getLatLong() {
		// Joins with a comma and no space, e.g. "12.5,77.25"; an unset part appears as "null".
		return latitude+","+longitude;
	}
	
	/**
	 * @return the latitude
	 */
	public String getLatitude() {
		return latitude;
	}
	/**
	 * @return the longitude
	 */
	public String getLongitude() {
		return longitude;
	}
	/**
	 * @return the speed
	 */
	public float getSpeed() {
		return speed;
	}
	/**
	 * @return the time
	 */
	
	public long getTime() {
		return time;
	}
	/**
	 * @param accuracy the accuracy to set
	 */
	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}
	
	/**
	 * @param eventFlag the eventFlag to set
	 */
	public void setEventFlag(int eventFlag) {
		this.eventFlag = eventFlag;
	}
	
	/**
	 * @param eventID the eventID to set
	 */
	public void setEventID(int eventID) {
		this.eventID = eventID;
	}
	
	/**
	 * @param hasGap the hasGap to set
	 */
	public void setHasGap(int hasGap) {
		this.hasGap = hasGap;
	}
	/**
	 * @return the hasThresholdGap
	 */
	public int getHasThresholdGap() {
		return hasThresholdGap;
	}

	/**
	 * @param hasThresholdGap the hasThresholdGap to set
	 */
	public void setHasThresholdGap(int hasThresholdGap) {
		this.hasThresholdGap = hasThresholdGap;
	}

	/**
	 * @param _ID the _ID to set
	 */
	public void setID(int _ID) {
		this._ID = _ID;
	}
	/**
	 * @param latitude the latitude to set
	 */
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	/**
	 * @param longitude the longitude to set
	 */
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	/**
	 * @param speed the speed to set
	 */
	public void setSpeed(float speed) {
		this.speed = speed;
	}
	/**
	 * @param time the time to set
	 */
	
	public void setTime(long time) {
		this.time = time;
	}

}
