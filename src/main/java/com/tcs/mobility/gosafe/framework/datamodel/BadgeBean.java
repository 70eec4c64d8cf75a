/*
 * Describes an achievement badge for a driver: its images, points, unlock status and times, and
 * the challenge it belongs to. All values are kept as strings except the unlock Date and the
 * nested ChallengeBean, and no setter checks or converts what it is given.
 */
package com.tcs.mobility.gosafe.framework.datamodel;

import java.io.Serializable;
import java.util.Date;

/**
 * Implements Serializable directly instead of extending BaseBean, and declares no
 * serialVersionUID. The runtime therefore derives the id from the class structure, so changing the
 * members changes that id.
 */
public class BadgeBean  implements Serializable{

    public String getBadgeId() {
		return badgeId;
	}
	public ChallengeBean getChallengeDetails() {
		return challengeDetails;
	}
	public String getChallengeId() {
		return challengeId;
	}
	public String getDescription() {
		return description;
	}
	public String getDriverID() {
		return driverID;
	}
	public String getImage() {
		return image;
	}
	public String getName() {
		return name;
	}
	public String getPoints() {
		return points;
	}
	public String getTripID() {
		return tripID;
	}
	public String getUnlockMessage() {
		return unlockMessage;
	}
	public String getUnlockStatus() {
		return unlockStatus;
	}
	/**
	 * getUnlockTime and getUnlockedTime read the same unlockedTime field, and setUnlockTime and
	 * setUnlockedTime both write it, so each pair of names sees the other's change.
	 */
	public String getUnlockTime() {
		return unlockedTime;
	}
	public Date getUnlockedDate() {
		return unlockedDate;
	}
	public String getUnlockedTime() {
		return unlockedTime;
	}
	public void setBadgeId(String badgeId) {
		this.badgeId = badgeId;
	}
	public void setChallengeDetails(ChallengeBean challengeDetails) {
		this.challengeDetails = challengeDetails;
	}
	public void setChallengeId(String challengeId) {
		this.challengeId = challengeId;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setDriverID(String driverID) {
		this.driverID = driverID;
	}
	
	public void setImage(String image) {
		this.image = image;
	}
	public String getLevelId() {
		return levelId;
	}
	public String getLockedImage() {
		return lockedImage;
	}
	public void setLevelId(String levelId) {
		this.levelId = levelId;
	}
	public void setLockedImage(String lockedImage) {
		this.lockedImage = lockedImage;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPoints(String points) {
		this.points = points;
	}
	public void setTripID(String tripID) {
		this.tripID = tripID;
	}
	public void setUnlockMessage(String unlockMessage) {
		this.unlockMessage = unlockMessage;
	}
	public void setUnlockStatus(String unlockStatus) {
		this.unlockStatus = unlockStatus;
	}
	public void setUnlockTime(String unlockTime) {
		this.unlockedTime = unlockTime;
	}
	/**
	 * unlockedDate is stored apart from unlockedTime; setting one does not update the other.
	 */
	public void setUnlockedDate(Date unlockedDate) {
		this.unlockedDate = unlockedDate;
	}
	public void setUnlockedTime(String unlockedTime) {
		this.unlockedTime = unlockedTime;
	}
	public String getIsShown() {
		return isShown;
	}
	public void setIsShown(String isShown) {
		this.isShown = isShown;
	}
	private String isShown;

	private String badgeId;
    /**
     * The nested ChallengeBean carries its own challengeId and badgeId, and nothing here keeps
     * them equal to this badge's challengeId and badgeId.
     */
    private ChallengeBean challengeDetails;
    private String challengeId;
    private String description;
    private String driverID;
    private String image;
    private String levelId;
    private String lockedImage;
    private String name;
    private String points;
    private String tripID;
    private String unlockMessage;
    private String unlockStatus;
    private String unlockedTime;
    private Date unlockedDate;
	
}
