/*
 * Holds the same badge data as BadgeBean, field for field, with the same constructor and accessor
 * names, so code can copy one into the other member by member.
 */
package com.tcs.mobility.gosafe.gamification.model;

public class BadgeBeanModel {

    private String levelNo;
    private String badgeName;
    private String badgeId;
    private int badgeIcon;
    /**
     * As in BadgeBean, each instance starts locked and only setBadgeLocked changes that.
     */
    private boolean badgeLocked = true;
    private int badgeDrawable;
    private int badgeDescriptionUnlocked;
    private int badgeDescBeforeActiv;


    /**
     * Only level and id are filled in; badgeName stays null and icon, drawable and both
     * description values stay 0 until set.
     */
    public BadgeBeanModel(String levelNo, String badgeId){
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
     * Spelled getBadgeID with capital ID, matching setBadgeID below.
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
     * Writes levelNo, which getLevelNo returns; the method name says level name but no other field
     * exists for it.
     */
    public void setLevelName(String levelNo) {
        this.levelNo = levelNo;
    }

}
