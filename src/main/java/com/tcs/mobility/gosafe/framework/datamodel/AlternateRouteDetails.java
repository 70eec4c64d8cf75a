package com.tcs.mobility.gosafe.framework.datamodel;

import java.io.Serializable;
import java.util.List;

/**
 * Holds the alternate routes, preventive alerts and regular-route GPS trail together as one
 * serializable result.
 */
public class AlternateRouteDetails implements Serializable{

	/**
	 * These fields are public, so callers can assign them without the setters. The lists are
	 * stored and returned by reference, not copied.
	 */
	public List<AlternateRoute> alternateRoutes;
	public List<PreventiveAlert> preventiveAlerts;
	public List<GPSTrailDBBean> regularRouteGpsTrails;
	/**
	 * @return the alternateRoutes
	 */
	public List<AlternateRoute> getAlternateRoutes() {
		return alternateRoutes;
	}
	/**
	 * @return the preventiveAlerts
	 */
	public List<PreventiveAlert> getPreventiveAlerts() {
		return preventiveAlerts;
	}
	/**
	 * @return the regularRouteGpsTrails
	 */
	public List<GPSTrailDBBean> getRegularRouteGpsTrails() {
		return regularRouteGpsTrails;
	}
	/**
	 * @param alternateRoutes the alternateRoutes to set
	 */
	public void setAlternateRoutes(List<AlternateRoute> alternateRoutes) {
		this.alternateRoutes = alternateRoutes;
	}
	/**
	 * @param preventiveAlerts the preventiveAlerts to set
	 */
	public void setPreventiveAlerts(List<PreventiveAlert> preventiveAlerts) {
		this.preventiveAlerts = preventiveAlerts;
	}
	/**
	 * @param regularRouteGpsTrails the regularRouteGpsTrails to set
	 */
	public void setRegularRouteGpsTrails(List<GPSTrailDBBean> regularRouteGpsTrails) {
		this.regularRouteGpsTrails = regularRouteGpsTrails;
	}

	
}
