/*
 * Connects to a Bluetooth OBD adapter by MAC address over an RFCOMM socket using the standard
 * serial port profile UUID. establishOBDConnection runs synchronously and blocks in connect. On
 * success it hands the socket's streams to the listener and returns true. disconnectOBD closes the
 * socket and sets isStopped, which nothing resets, so later connection attempts on the same
 * instance return false.
 */
package com.tcs.mobility.gosafe.plugin.obd;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.tcs.mobility.gosafe.logs.GSLogger;

import java.io.IOException;
import java.util.UUID;

public class OBDBluetoothCommunicator implements AbstractODBCommunicator {

	private static final String TAG = "OBDBluetoothCommunicator";

	private BluetoothAdapter mBluetoothAdapter;
	
	/** The Constant UUID for OBD device */
	protected static final UUID OBD_UUID = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/**
	 * Holds the most recent socket; closeSocket closes it but leaves the reference in place.
	 */
	BluetoothSocket sock = null;
	
	private boolean isStopped = false , isRunning = false;
	
	@Override
	public void disconnectOBD() {
		// Disconnect the established connection
		GSLogger.savePseudoLog(TAG, "disconnectOBD", "BT disconnected", false);
		// The flags change before the socket closes, so isRunning reports false even if close
		// throws.
		isStopped = true;
		isRunning = false;
		
		if (sock != null) {
			try {
				sock.close();
			} catch (IllegalStateException e) {
                if (e.getLocalizedMessage() != null) {
                   GSLogger.savePseudoLog(TAG, "disconnectOBD", "Exception = " + e.getLocalizedMessage(), false);
                } else {
                    GSLogger.savePseudoLog(TAG, "disconnectOBD", "Exception = null message", false);
                }
			} catch (Exception e) {
                if (e.getLocalizedMessage() != null) {
                    GSLogger.savePseudoLog(TAG, "disconnectOBD", "Exception = " + e.getLocalizedMessage(), false);
                } else {
                    GSLogger.savePseudoLog(TAG, "disconnectOBD", "Exception = null message", false);
                }
            }
		}
	}


	@Override
	public boolean establishOBDConnection(OBDDeviceConfig obdDeviceConfig,OBDConnectionListener listener) {
		// A null adapter means the device has no Bluetooth; that path returns false without any
		// listener callback.
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter != null) {

			if (!mBluetoothAdapter.isEnabled()) {
				showLog("Bluetooth Not Enabled!!");
				listener.onHardwareNotEnabled(1);
				return false;
			}
		}else{
			showLog("Bluetooth Not Supported!!");
			return false;
		}
		// Stays true after a successful connection and is only cleared on failure or by
		// disconnectOBD.
		isRunning = true;
		// if not stopped and the connection type is bluetooth
		if (!isStopped
				&& obdDeviceConfig.getObdType() == OBDDeviceConfig.CTYPE.BLUETOOTH) {
			BluetoothDevice dev = mBluetoothAdapter
					.getRemoteDevice(obdDeviceConfig.getMacID());

			try {
				showLog("Trying To Connect to Bluetooth Device : "
						+ obdDeviceConfig.getMacID());

				sock = dev.createRfcommSocketToServiceRecord(OBD_UUID);
				// Blocks until the link is up or an IOException is thrown, which the catch below
				// turns into onError.
				sock.connect();
				if (sock != null && sock.isConnected()) {
					showLog("Bluetooth Socket Connection : Established");
					listener.onConnected(obdDeviceConfig, sock.getInputStream(),sock.getOutputStream());
					return true;
				} else {
					showLog("Bluetooth Socket Connection : Failed");
					// closeSocket only logs any IOException from close, so onError is still
					// delivered.
					closeSocket();
					listener.onError();
				}
			} catch (IOException e) {
				showLog("Bluetooth Socket Connection : Failed(IOException)");
				closeSocket();
				listener.onError();
			}
		}
		// Reached after a failed connect, or without any listener call when the instance is
		// stopped or the config is not BLUETOOTH.
		isRunning = false;
		return false;
	}

	private void showLog(String msg) {
		GSLogger.showLog(TAG + " >> " + msg);
	}

	private void closeSocket() {
		if (sock != null) {
			try {
				sock.close();
			} catch (IOException e) {
				showLog("Bluetooth Socket Close : Failed(IOException)");
			}
		}
	}

	@Override
	public boolean isRunning() {
		return isRunning;
	}
}
