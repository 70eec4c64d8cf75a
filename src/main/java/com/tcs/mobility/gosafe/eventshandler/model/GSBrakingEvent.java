/*
 * Event subtype for GS braking with its own compact string form. Its default constructor delegates
 * to the id-taking one with GSBRAKING. toString lists most inherited fields without separators
 * between entries, and on a failure it returns whatever was appended up to that point.
 */
package com.tcs.mobility.gosafe.eventshandler.model;

import com.tcs.mobility.gosafe.logs.GSLogger;

public class GSBrakingEvent extends Events {

	public GSBrakingEvent() {
		// getId returns GSBRAKING for instances built this way.
		this(EventId.GSBRAKING);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		try {
			// Entries are appended with no newline between them, so the output is one run-on line,
			// and type is not included.
			builder.append("StartLocation:"
					+ startLocation.getLatitude() + ","
					+ startLocation.getLongitude());
			builder.append("EndLocation:" + endLocation.getLatitude()
					+ "," + endLocation.getLongitude());
			builder.append("Duration:" + duration);
			builder.append("ViolatedValue:" + violatedValue);
			builder.append("ThresholdValue:" + thresholdValue);
			// The label is fixed text, so an instance built with another id through the id-taking
			// constructor still prints GS Braking here.
			builder.append("EventId:GS Braking");
			builder.append("SensorType" + sensorType.name());
			builder.append("previousViolatedValue :" + previousViolatedValue);
			builder.append("nextViolatedValue :" + nextViolatedValue);
			builder.append("previousSpeedValue :" + previousSpeedValue);
			builder.append("nextSpeedValue :" + nextSpeedValue);
		} catch (IllegalStateException e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("GSBrakingEvent", "toString",
						"Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("GSBrakingEvent", "toString",
						"Exception = null message", false);
			}
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("GSBrakingEvent", "toString",
						"Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("GSBrakingEvent", "toString",
						"Exception = null message", false);
			}
			GSLogger.showLog("Null Pointer Execption");
		}

		return builder.toString();
	}

	/**
	 * Accepts any EventId, which getId then returns unchanged.
	 */
	public GSBrakingEvent(EventId gsbraking) {
		super(gsbraking);
	}

}
