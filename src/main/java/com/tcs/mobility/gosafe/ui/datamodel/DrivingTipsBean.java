package com.tcs.mobility.gosafe.ui.datamodel;

public class DrivingTipsBean {

	private String title;
	private int imageId;
	private String DrivingText;
	
	/**
	 * The image id can be set only here, since its setter is private.
	 */
	public DrivingTipsBean(String title, int image) {
		this.title = title;
		setImageId(image);
	}

	/**
	 * @param imageId the imageId to set
	 */
	private void setImageId(int imageId) {
		this.imageId = imageId;
	}

	/**
	 * @return the drivingText
	 */
	public String getDrivingText() {
		return DrivingText;
	}

	/**
	 * @return the imageId
	 */
	public int getImageId() {
		return imageId;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param drivingText the drivingText to set
	 */
	public void setDrivingText(String drivingText) {
		DrivingText = drivingText;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The title alone is the text form of this bean, and it is null if no title was given.
	 */
	@Override
	public String toString() {
		return title;
	}
	

}
