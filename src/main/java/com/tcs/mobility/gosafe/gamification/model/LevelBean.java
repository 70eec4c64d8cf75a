/*
 * Groups badges under a level string, building the badge list on the first add and reading single
 * badges by index with bounds checks.
 */
package com.tcs.mobility.gosafe.gamification.model;

import com.tcs.mobility.gosafe.framework.datamodel.BadgeBean;

import java.util.ArrayList;

public class LevelBean {

    String level;

    /**
     * Null until the first addBadgeToLevel or setBadges call, so getBadges can return null.
     */
    ArrayList<BadgeBean> badges;

    public void addBadgeToLevel(BadgeBean badgeBean){
        if(badges == null){
            badges = new ArrayList<BadgeBean>();}
        badges.add(badgeBean);
    }

    /**
     * Returns null instead of throwing when the list is missing or the index is out of range; for
     * a three-item list, index 3 or -1 both give null.
     */
    public BadgeBean getBadge(int index) {
        if(badges!=null && index >= 0 && index < badges.size()) {
            return badges.get(index);
        }
        else
            return null;
    }

    public ArrayList<BadgeBean> getBadges() {
        return badges;
    }

    public String getLevel() {
        return level;
    }

    public void setBadges(ArrayList<BadgeBean> badges) {
        this.badges = badges;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
