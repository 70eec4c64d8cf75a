/*
 * Response bean extending GenericResponse with an ArrayList of BadgeBean and a total count held as
 * a String.
 */
package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

import com.tcs.mobility.gosafe.framework.datamodel.BadgeBean;

import java.util.ArrayList;

public class BadgesGetAllResponse extends GenericResponse{
	
	private ArrayList<BadgeBean> badges;
	private String totalCount;
	
	
	public ArrayList<BadgeBean> getBadges() {
		return badges;
	}
	public String getTotalCount() {
		// Falls back to "0" when no count was set. The count is not taken from badges.size(), so
		// the two values are independent.
		return totalCount != null ? totalCount : "0";
	}
	
	public void setBadges(ArrayList<BadgeBean> badges) {
		this.badges = badges;
	}
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

}
