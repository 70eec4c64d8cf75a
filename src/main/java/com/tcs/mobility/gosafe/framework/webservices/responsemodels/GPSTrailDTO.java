package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

/**
 * One point of a GPS trail. index, speed and time are boxed types that may be null, and the other
 * fields are Strings.
 */
public class GPSTrailDTO {

	private String altitude;
	private String correctedSpeed;
	private String course;
	private String horizontalAccuracy;
	/**
	 * Boxed so that an absent value stays null instead of becoming 0. Unboxing a null throws
	 * NullPointerException.
	 */
	private Integer index;
	private String location;
	private Float speed;
	private Long time;
	private String verticalAccuracy;

	/**
	 * @return the altitude
	 */
	public String getAltitude() {
		return altitude;
	}

	/**
	 * @return the correctedSpeed
	 */
	public String getCorrectedSpeed() {
		return correctedSpeed;
	}

	/**
	 * @return the course
	 */
	public String getCourse() {
		return course;
	}

	/**
	 * @return the horizontalAccuracy
	 */
	public String getHorizontalAccuracy() {
		return horizontalAccuracy;
	}

	/**
	 * @return the index
	 */
	public Integer getIndex() {
		return index;
	}

	/**
	 * @return the location
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * @return the speed
	 */
	public Float getSpeed() {
		return speed;
	}

	/**
	 * @return the time
	 */
	public Long getTime() {
		return time;
	}

	/**
	 * @return the verticalAccuracy
	 */
	public String getVerticalAccuracy() {
		return verticalAccuracy;
	}

	/**
	 * @param altitude
	 *            the altitude to set
	 */
	public void setAltitude(String altitude) {
		this.altitude = altitude;
	}

	/**
	 * @param correctedSpeed
	 *            the correctedSpeed to set
	 */
	public void setCorrectedSpeed(String correctedSpeed) {
		this.correctedSpeed = correctedSpeed;
	}

	/**
	 * @param course
	 *            the course to set
	 */
	public void setCourse(String course) {
		this.course = course;
	}

	/**
	 * @param horizontalAccuracy
	 *            the horizontalAccuracy to set
	 */
	public void setHorizontalAccuracy(String horizontalAccuracy) {
		this.horizontalAccuracy = horizontalAccuracy;
	}

	/**
	 * @param index
	 *            the index to set
	 */
	public void setIndex(Integer index) {
		this.index = index;
	}

	/**
	 * @param location
	 *            the location to set
	 */
	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * @param speed
	 *            the speed to set
	 */
	public void setSpeed(Float speed) {
		this.speed = speed;
	}

	/**
	 * @param time
	 *            the time to set
	 */
	public void setTime(Long time) {
		this.time = time;
	}

	/**
	 * @param verticalAccuracy
	 *            the verticalAccuracy to set
	 */
	public void setVerticalAccuracy(String verticalAccuracy) {
		this.verticalAccuracy = verticalAccuracy;
	}

	
	@Override
	public String toString() {
		// Prints only index, location, time and speed, leaving out altitude, course, both
		// accuracies and correctedSpeed. Null fields print as "null".
		return "GPSTrail [index=" + index + ", location=" + location + ", time=" + time + ", speed=" + speed + "]";
	}

}
