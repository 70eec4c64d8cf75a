/*
 * Contract for transports that connect to an OBD device: establishOBDConnection returns whether it
 * succeeded and reports the outcome, including the device's I/O streams on success, through
 * OBDConnectionListener.
 */
package com.tcs.mobility.gosafe.plugin.obd;

import java.io.InputStream;
import java.io.OutputStream;

public interface AbstractODBCommunicator {



	/**
	 * The OBD connection time out.
	 */
	long OBD_CONNECTION_TIME_OUT = 2 * 150 * 1000000;

	boolean establishOBDConnection(OBDDeviceConfig configItem, OBDConnectionListener listener);

	void disconnectOBD();

	 boolean isRunning();

	interface OBDConnectionListener{

		void onConnected(OBDDeviceConfig configItem, InputStream inStream, OutputStream outStream);
		void onConnectionTimedOut(OBDDeviceConfig.CTYPE ctype);
		void onError();
		/**
		 * The Bluetooth implementation passes 1 when the adapter is switched off.
		 */
		void onHardwareNotEnabled(int i);
	}

}
