package com.tcs.mobility.gosafe.ar;

/**
 * Interface to send motion detected call back to different interfaces
 */

public interface MotionDetectionListener {

    /**
     * Implementers receive vehicle movement, simple movement and no-update callbacks.
     */
    void onVehicleMovementDetected();

	void onSimpleMovementDetected();

	void onNoUpdatesFromActivityClient();
	
}
