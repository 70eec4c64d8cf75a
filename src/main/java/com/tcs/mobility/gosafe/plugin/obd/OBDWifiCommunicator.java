/*
 * Opens a TCP socket to the device's configured IP and port and hands its input and output streams
 * to the listener through onConnected, reporting failures through onError. isRunning stays true
 * after a successful connection until disconnectOBD, which also sets isStopped so later attempts
 * on the same instance return false without connecting.
 */
package com.tcs.mobility.gosafe.plugin.obd;

import com.tcs.mobility.gosafe.logs.GSLogger;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

public class OBDWifiCommunicator implements AbstractODBCommunicator {

	
	private static final String TAG = "OBDWifiCommunicator";
	
	private boolean isStopped = false;
	private Socket socket;
	private boolean isRunning = false;
	
	@Override
	public void disconnectOBD() {
		GSLogger.savePseudoLog(TAG, "disconnectOBD", "Wifi disconnected", false);
		isStopped=true;
		isRunning = false;
		if(socket==null)
			return;

		try {
			socket.close();
		} catch (IOException e) {
			showLog("IOException while Disconnecting OBD");
		}
	}
	
	@Override
	public boolean establishOBDConnection(OBDDeviceConfig config,
			OBDConnectionListener listener) {
		this.isRunning = true;
		// Configs of another type return false without any callback.
		if (!isStopped && config.getObdType() == OBDDeviceConfig.CTYPE.WIFI) {
			try {

				socket = new Socket(config.getIPAddress(), config.getPort());

				if (socket.isConnected()) {
					GSLogger.savePseudoLog(TAG, "WiFi Connector Thread",
							"Wifi Socket Connection : Established", false);
					// The socket stays open after return; its streams now belong to the engine's
					// worker threads.
					listener.onConnected(config,
							socket.getInputStream(),
							socket.getOutputStream());
					return true;
				} else {
					showLog("Wifi Socket Connection : Failed");
					listener.onError();
				}
			} catch (UnknownHostException e) {
				showLog("Wifi Socket Connection : Failed(UnknownHostException)");
				listener.onError();
			} catch (IOException e) {
				showLog("Wifi Socket Connection : Failed(IOException)");
				listener.onError();
			}
		}
		this.isRunning = false;
		return false;
	}

	private void showLog(String message)
	{
		GSLogger.showLog(TAG+" >> "+message);
	}
	
	@Override
	public boolean isRunning() {
		return isRunning;
	}
}
