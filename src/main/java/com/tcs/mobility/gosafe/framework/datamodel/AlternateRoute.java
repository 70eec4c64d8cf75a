package com.tcs.mobility.gosafe.framework.datamodel;

import java.io.Serializable;
import java.util.List;

/**
 * One route proposed instead of the regular one: its way points.
 */
public class AlternateRoute implements Serializable {

	private List<GPSTrailDBBean> wayPoints;

	public List<GPSTrailDBBean> getWayPoints() {
		return wayPoints;
	}
}
