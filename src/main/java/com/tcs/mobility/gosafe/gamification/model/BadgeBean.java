/*
 * Describes one badge: the level and id given at construction, a name, int values for drawable,
 * icon and two descriptions, and a locked flag that starts true.
 */
package com.tcs.mobility.gosafe.gamification.model;

public class BadgeBean {

	private int badgeDrawable;
	private int badgeIcon;
	/**
	 * Every badge starts locked until setBadgeLocked(false) is called.
	 */
	private boolean badgeLocked = true;
	private int badgeDescriptionUnlocked;
	private int badgeDescBeforeActiv;
	private String badgeName;
	private String badgeId;
	private String levelNo;

	/**
	 * Only level and id are set here; the name stays null and the int fields stay 0 until their
	 * setters run.
	 */
	public BadgeBean(String levelNo, String badgeId) {
		this.levelNo = levelNo;
		this.badgeId = badgeId;
	}

	public int getBadgeDescBeforeActiv() {
		return badgeDescBeforeActiv;
	}

	public int getBadgeDescriptionUnlocked() {
		return badgeDescriptionUnlocked;
	}

	public int getBadgeDrawable() {
		return badgeDrawable;
	}

	/**
	 * The id accessors are spelled getBadgeID and setBadgeID, not getBadgeId, so callers must use
	 * that spelling.
	 */
	public String getBadgeID() {
		return badgeId;
	}

	public int getBadgeIcon() {
		return badgeIcon;
	}

	public String getBadgeName() {
		return badgeName;
	}

	public String getLevelNo() {
		return levelNo;
	}

	public boolean isBadgeLocked() {
		return badgeLocked;
	}

	public void setBadgeDescBeforeActiv(int badgeDescBeforeActiv) {
		this.badgeDescBeforeActiv = badgeDescBeforeActiv;
	}

	public void setBadgeDescriptionUnlocked(int badgeDescriptionUnlocked) {
		this.badgeDescriptionUnlocked = badgeDescriptionUnlocked;
	}

	public void setBadgeDrawable(int badgeDrawable) {
		this.badgeDrawable = badgeDrawable;
	}

	public void setBadgeID(String badgeId) {
		this.badgeId = badgeId;
	}

	public void setBadgeIcon(int badgeIcon) {
		this.badgeIcon = badgeIcon;
	}

	public void setBadgeLocked(boolean badgeLocked) {
		this.badgeLocked = badgeLocked;
	}

	public void setBadgeName(String badgeName) {
		this.badgeName = badgeName;
	}

	/**
	 * Despite its name, setLevelName writes levelNo, the same field getLevelNo reads; there is no
	 * separate level name.
	 */
	public void setLevelName(String levelNo) {
		this.levelNo = levelNo;
	}

}
