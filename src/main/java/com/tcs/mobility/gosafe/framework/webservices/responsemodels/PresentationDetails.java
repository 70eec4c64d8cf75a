/*
 * Holds display settings: a background colour id, a logo image string and four separate lists of
 * ContactBean entries. Each list is stored and returned by reference with no copy, so a caller
 * that changes a returned list changes this object.
 */
package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

import com.tcs.mobility.gosafe.framework.datamodel.ContactBean;

import java.util.List;

public class PresentationDetails {
    /**
     * The int id defaults to 0 when never set.
     */
    private int backgroundColorId;
    /**
     * All four lists share the ContactBean type and any of them may be null, so callers need a
     * null check before iterating.
     */
    private List<ContactBean> claimContactDetails;
    private List<ContactBean> contactDetails;
    private List<ContactBean> emergencyDetails;
    /**
     * Kept as a String that the code never parses or checks.
     */
    private String logoImage;
    private List<ContactBean> towContactDetails;

    public int getBackgroundColorId() {
        return backgroundColorId;
    }

    public List<ContactBean> getClaimContactDetails() {
        return claimContactDetails;
    }

    public List<ContactBean> getContactDetails() {
        return contactDetails;
    }

    public List<ContactBean> getEmergencyDetails() {
        return emergencyDetails;
    }

    public String getLogoImage() {
        return logoImage;
    }

    public List<ContactBean> getTowContactDetails() {
        return towContactDetails;
    }

    public void setBackgroundColorId(int backgroundColorId) {
        this.backgroundColorId = backgroundColorId;
    }

    public void setClaimContactDetails(List<ContactBean> claimContactDetails) {
        this.claimContactDetails = claimContactDetails;
    }

    public void setContactDetails(List<ContactBean> contactDetails) {
        this.contactDetails = contactDetails;
    }

    public void setEmergencyDetails(List<ContactBean> emergencyDetails) {
        this.emergencyDetails = emergencyDetails;
    }

    public void setLogoImage(String logoImage) {
        this.logoImage = logoImage;
    }

    public void setTowContactDetails(List<ContactBean> towContactDetails) {
        this.towContactDetails = towContactDetails;
    }
}
