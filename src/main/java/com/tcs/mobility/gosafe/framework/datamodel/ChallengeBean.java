/*
 * Links a challenge to its badge and holds its driving days and score improvement as unparsed
 * strings; it is the type nested in BadgeBean.
 */
package com.tcs.mobility.gosafe.framework.datamodel;

import java.io.Serializable;

public class ChallengeBean  implements Serializable{

	
	public String getBadgeId() {
		return badgeId;
	}
	public String getChallengeId() {
		return challengeId;
	}
	public String getDrivingDays() {
		return drivingDays;
	}
	public String getScoreImprovedBy() {
		return scoreImprovedBy;
	}
	public void setBadgeId(String badgeId) {
		this.badgeId = badgeId;
	}
	public void setChallengeId(String challengeId) {
		this.challengeId = challengeId;
	}
	/**
	 * Stores the text as given, so any caller needing a number has to parse it elsewhere.
	 */
	public void setDrivingDays(String drivingDays) {
		
		this.drivingDays = drivingDays;
	}
	public void setScoreImprovedBy(String scoreImprovedBy) {
		this.scoreImprovedBy = scoreImprovedBy;
	}
	private String badgeId;
	private String challengeId;
	private String drivingDays;
	private String scoreImprovedBy;
}
