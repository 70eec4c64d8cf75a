/*
 * Holds one trip alert: title, description, category, date text, location address, coordinates,
 * distance, severity, and alert and trip ids. Equality is decided by the title alone, so anything
 * that uses equals treats two alerts with the same title as the same alert, whatever their other
 * fields hold.
 */
package com.tcs.mobility.gosafe.framework.datamodel;

public class TripAlertBean extends BaseBean {

    private static final long serialVersionUID = 13242L;

    private String alertTitle;

    private String alertDesc;

    /**
     * The distance and coordinates are stored exactly as given, with no range checks.
     */
    private double alertDistance;

    private int alertSevierity;

    private String alertDate;

    private double alertLat;

    private double alertLon;

    private String alertLocAddress;

    /**
     * The trip and alert ids are ints, so they read 0 until they are set.
     */
    private int alertTripId;

    private int alertId;

    private String alertCategory;

    public String getAlertCategory() {
        return alertCategory;
    }

    public String getAlertDate() {
        return alertDate;
    }

    public String getAlertDesc() {
        return alertDesc;
    }

    public double getAlertDistance() {
        return alertDistance;
    }

    public int getAlertId() {
        return alertId;
    }

    public double getAlertLat() {
        return alertLat;
    }

    public String getAlertLocAddress() {
        return alertLocAddress;
    }

    public double getAlertLon() {
        return alertLon;
    }

    public int getAlertSevierity() {
        return alertSevierity;
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public int getAlertTripId() {
        return alertTripId;
    }

    public void setAlertCategory(String alertCategory) {
        this.alertCategory = alertCategory;
    }

    public void setAlertDate(String alertDate) {
        this.alertDate = alertDate;
    }

    public void setAlertDesc(String alertDesc) {
        this.alertDesc = alertDesc;
    }

    public void setAlertDistance(double aleartDistance) {
        this.alertDistance = aleartDistance;
    }

    public void setAlertId(int alertId) {
        this.alertId = alertId;
    }

    public void setAlertLat(double alertLat) {
        this.alertLat = alertLat;
    }

    public void setAlertLocAddress(String alertLocAddress) {
        this.alertLocAddress = alertLocAddress;
    }

    public void setAlertLon(double alertLon) {
        this.alertLon = alertLon;
    }

    public void setAlertSevierity(int alertSevierity) {
        this.alertSevierity = alertSevierity;
    }

    public void setAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
    }

    public void setAlertTripId(int alertTripId) {
        this.alertTripId = alertTripId;
    }

    /**
     * Returns true only when the other object is a TripAlertBean and both titles are non-null and
     * equal. For example, two alerts titled "Hard braking" with different ids are equal. An alert
     * with a null title is unequal to every object, including itself.
     */
    @Override
    public boolean equals(Object object) {
        if (object != null && object instanceof TripAlertBean) {
            TripAlertBean bean = (TripAlertBean) object;
            if (bean.getAlertTitle() != null && this.getAlertTitle() != null && bean.getAlertTitle().equals(this.getAlertTitle())) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
