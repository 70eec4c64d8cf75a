/*
 * Drives OBD communication for trip detection and data collection. Each start method resets the
 * process map, schedules commands through addCommand, and launches an OBDConnecterThread that
 * retries the configured Wi-Fi or Bluetooth devices until one connects. On connection, onConnected
 * replaces any running ReceiverWorker and OBDProcessorThread. The processor clones each due
 * command into processMap and sends it through a SenderWorker, while the receiver reports replies
 * to onResult, which matches them by command string. The shared volatile isStopped flag ends both
 * the connector and processor loops, and stopDataCollection sets it, joins the threads and moves
 * the state to TERMINATED.
 */
package com.tcs.mobility.gosafe.plugin.obd;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.plugin.AbstractPluginEngine;
import com.tcs.mobility.gosafe.plugin.obd.commands.CustomOBDCommand;
import com.tcs.mobility.gosafe.plugin.obd.commands.EngineRPMOBDCommand;
import com.tcs.mobility.gosafe.plugin.obd.commands.OBDCommand;
import com.tcs.mobility.gosafe.plugin.obd.commands.SpeedCommand;
import com.tcs.mobility.gosafe.plugin.obd.workers.ReceiverWorker;
import com.tcs.mobility.gosafe.plugin.obd.workers.SenderWorker;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * OBD specific engine manager, built as a singleton engine to process all OBD related
 * communications and maintain connected OBD device states
 */
public class OBDEngine extends AbstractPluginEngine implements
		AbstractODBCommunicator.OBDConnectionListener, ReceiverWorker.ResultListener {

	private static final String TAG = "OBDEngine";

	/**
	 * Current OBD connected device info
	 */
	private OBDDeviceConfig connectedDevice;

	/**
	 * Target for connection, trip and update events; it is null-checked before every use because
	 * unregisterOBDEngine clears it.
	 */
	private PluginListener obdListener;

	/**
	 * Thread that manages the OBD connection
	 */
	private OBDConnecterThread mConnectorThread;

	/**
	 * Current instance of the communicator to the OBD
	 */
	AbstractODBCommunicator wifiCommunicator, bluetoothCommunicator;

	/**
	 * Thread that will listen to the commands and the process of communication with
	 * the OBD device
	 */
	private OBDProcessorThread obdProcessThread;

	/**
	 * Thread that has the sole purpose of reading the responses from the OBD
	 * device
	 */
	ReceiverWorker receiverThread;

	/**
	 * Stop flag read by both the connector and processor loops; volatile so a stop set on the
	 * caller's thread is seen by those threads, and reset to false by each start method before a
	 * new connector runs.
	 */
	private volatile boolean isStopped = false;

	/**
	 * Current mode at which the OBD engine is working
	 */
	private OBDEngine.EngineMode obdEngineMode = EngineMode.MODE_TRIP_INITIATION;

	/**
	 * Thread safe map to maintain the current processes and the responses they
	 * obtain from the OBD. A Map with the header of the process as the key and
	 * the {@link OBDCommand} as the value.
	 */
	protected Map<String, OBDCommand> processMap = new ConcurrentHashMap<String, OBDCommand>();

	/**
	 * Modes at which the OBD engine will work
	 * 
	 */
	enum EngineMode {
		/**
		 * Set by initiateTripDetection; in this mode a matching reply above zero fires
		 * onTripStarted, and a null result reports disconnection.
		 */
		MODE_TRIP_INITIATION,
		/**
		 * Set by startDataCollection; every matched reply is forwarded through onLocationUpdate.
		 */
		MODE_DATA_COLLECTION,
		/**
		 * Set by unregisterOBDEngine; onResult and onExit then take no mode-specific action.
		 */
		MODE_DISABLED;
	}

	protected OBDEngine(Context context) {
		super(context);
	}

	@Override
	public boolean initiateTripDetection(List<OBDDeviceConfig> devConfigs,
			PluginListener listener) {
		showPsuedoLog("initiateTripDetection", "Start Trip Detection On OBD", false);
		// Clones from an earlier session are dropped before new commands are scheduled.
		this.processMap.clear();
		this.obdListener = listener;
		this.obdEngineMode = EngineMode.MODE_TRIP_INITIATION;
		setCurrentState(EngineState.WAITING);
		
		CustomOBDCommand commandSetSynHeader=new CustomOBDCommand();
		commandSetSynHeader.setCommand("AT SP 0");
		// 200000000 ms is about 55.5 hours, so after its first send this command is in effect not
		// repeated during a session.
		commandSetSynHeader.setScheduleInterval(200000000);
		addCommand(commandSetSynHeader);
		
		OBDCommand rOBD = new EngineRPMOBDCommand();
		// Polled every 3000 ms; its reply decides trip start in onResult.
		rOBD.setScheduleInterval(3000);
		addCommand(rOBD);
		
		// The old connector is only flagged, not joined; its loop exits at its next check of
		// stopConnector.
		if (mConnectorThread != null && mConnectorThread.isAlive()) {
			mConnectorThread.stopConnecterThread();
		}
		// Must be cleared before start, since stopDataCollection leaves it true and the new
		// connector's loop would otherwise exit at once.
		isStopped = false;
		mConnectorThread = new OBDConnecterThread(devConfigs);
		mConnectorThread.start();
		// Returns false in every case; the outcome arrives later through the listener callbacks.
		return false;
	}

	@Override
	public void onConnected(OBDDeviceConfig config, InputStream inStream,
			OutputStream outStream) {
		Log.e("OBD", "OBD Connected - "+config.toString());
		// Only trip detection reports CONNECTED; in data collection the state stays
		// TRIP_IN_PROGRESS, which stopDataCollection checks before sending its disconnection.
		if (obdEngineMode == EngineMode.MODE_TRIP_INITIATION)
			setCurrentState(EngineState.CONNECTED);

		// A receiver from an earlier connection is stopped and given up to 3 s to exit before a
		// new one starts on the new streams.
		if (receiverThread != null && receiverThread.isAlive()) {
			receiverThread.stopReceiver();
			try {
				receiverThread.join(3000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}

		this.connectedDevice = config;
		if (obdListener != null)
			obdListener.onDeviceConnected(config);
		
		// The old processor is ended through its own flag, so isStopped, shared with the
		// connector loop, is left as it is.
		if (obdProcessThread != null && obdProcessThread.isAlive()) {
			obdProcessThread.isStreamDisconnected = true;
			try {
				obdProcessThread.join(3000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}

		// Both workers share the new streams: the processor writes commands and the receiver feeds
		// replies into onResult.
		receiverThread = new ReceiverWorker(inStream, this);
		receiverThread.start();
		obdProcessThread = new OBDProcessorThread(inStream, outStream);
		obdProcessThread.start();
	}

	@Override
	public void onConnectionTimedOut(final OBDDeviceConfig.CTYPE type) {
		if (obdListener != null) {
			obdListener.onNoDeviceFound();
		}
		// A timeout ends the session: the listener hears that no device was found, then all
		// threads are stopped.
		stopDataCollection();
	}

	@Override
	public void onError() {
		showLog("On OBD Device Error!!");
	}

	@Override
	public void onHardwareNotEnabled(int request) {

	}
	
	@Override
	public void onExit() {
		// Only data collection is torn down on exit; trip detection keeps running.
		if(obdEngineMode==EngineMode.MODE_DATA_COLLECTION)
			stopDataCollection();
	}

	@Override
	public void onResult(String command, List<Byte> result) {

		// A result with both arguments null is treated as the connection ending, handled according
		// to the current mode.
		if (command == null && result == null) {
			showLog("Result is null");
			
				
			if(obdEngineMode==EngineMode.MODE_TRIP_INITIATION)
			{
				showLog("Mode is trip Initiation ...hence calling device disconnected!!!");
				setCurrentState(EngineState.TRIP_ENDED);
				if(obdListener != null)
					obdListener.onDeviceDisconnected();
			}
			else if(obdEngineMode==EngineMode.MODE_DATA_COLLECTION)
			{
				stopDataCollection();
			}
			return;
		}

		OBDCommand obdCommand;
		// Locked on processMap to pair with the processor's clone-and-put block, so the lookup
		// sees either the old clone or the newly stored one.
		synchronized (processMap) {
			obdCommand = processMap.get(command);
		}
		showLog("Header send : " + command);
		if (obdCommand != null) {
			// The reply is stored on the clone held in processMap, not on the scheduled command,
			// so the next send replaces it with a fresh copy.
			obdCommand
			.setCommandResponseTime(System.currentTimeMillis());
			obdCommand.setResponse(result);
			showPsuedoLog("onResult", "Header - " + command
					+ " : Response - " + obdCommand.getFormattedValues()
					+ " : Value - " + obdCommand.getNumericValue(),
					true);
			switch (obdEngineMode) {
			case MODE_DATA_COLLECTION:
				if (obdListener != null) {
					obdListener.onLocationUpdate(obdCommand);
				}
				break;
			}
			
			// Trip start depends on the reply for "010C1"; any numeric value above zero fires
			// onTripStarted, and this happens on every such reply while in trip initiation.
			if (command != null
					&& obdEngineMode == EngineMode.MODE_TRIP_INITIATION
					&& command.equalsIgnoreCase("010C1")) {
				if(obdCommand.getNumericValue()>0)
				{
					if ( obdListener != null)
					obdListener.onTripStarted(this.connectedDevice);
					showLog("OBD Trip Started - "+this.connectedDevice.toString());
				}
			}
		} 
	}

	@Override
	public void startDataCollection(final OBDDeviceConfig config,
			final PluginListener listener) {
		showPsuedoLog("startDataCollection", "Starting OBD Data Colection on OBD Device", false);
		
		this.obdListener = listener;
		processMap.clear();
		obdEngineMode = EngineMode.MODE_DATA_COLLECTION;
		setCurrentState(EngineState.TRIP_IN_PROGRESS);
		clearCommandsList();
		
		OBDCommand obd2 = new SpeedCommand();
		// Sent every 900 ms; the device list holds only the given config, so the connector retries
		// just that device.
		obd2.setScheduleInterval(900);
		addCommand(obd2);
		
		List<OBDDeviceConfig> devConfigs= new ArrayList<OBDDeviceConfig>();
		devConfigs.add(config);
		if (mConnectorThread != null && mConnectorThread.isAlive()) {
			mConnectorThread.stopConnecterThread();
		}
		
		isStopped = false;
		mConnectorThread = new OBDConnecterThread(devConfigs);
		mConnectorThread.start();
	}
	
	/**
	 * Method to be called to stop collecting data from the OBD Engine and 
	 * stop all threads that are running 
	 */
	@Override
	protected void stopDataCollection() 
	{
		showPsuedoLog("stopDataCollection", "Stopping OBD Data Colection", false);
		// Set before the early return so the loops stop even when the engine is already
		// TERMINATED.
		isStopped = true;
		this.processMap.clear();
		// A repeat call after termination returns here, so the joins and disconnect callback run
		// once until a start method sets a new state.
		if(getCurrentState()==EngineState.TERMINATED)
			return;
		
		if (mConnectorThread != null && mConnectorThread.isAlive()) {
			mConnectorThread.stopConnecterThread();
			try {
				mConnectorThread.join(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		
		// The processor is not signalled directly; it leaves its loop through isStopped, set
		// above, and is given 1 s.
		if(obdProcessThread!=null && obdProcessThread.isAlive())
		{
			try {
				obdProcessThread.join(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		
		// Stopped after the processor, whose exit closes the shared streams.
		if (receiverThread != null && receiverThread.isAlive()) {
			receiverThread.stopReceiver();
			try {
				receiverThread.join(2000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		
		
		// Only a data collection still in TRIP_IN_PROGRESS notifies onDeviceDisconnected; trip
		// detection reports its disconnection from onResult instead.
		if(obdEngineMode==EngineMode.MODE_DATA_COLLECTION && 
				getCurrentState()==EngineState.TRIP_IN_PROGRESS)
		{
			//Trip Stop can only be called once ...
			showPsuedoLog("stopDataCollection","Mode is trip Colection. device disconnected!!!",true);
			setCurrentState(EngineState.TERMINATED);
			if(obdListener != null)
				obdListener.onDeviceDisconnected();
		}
		// Every path past the early return ends in TERMINATED.
		setCurrentState(EngineState.TERMINATED);
	}

	/**
	 * Method to be called for stopping and deinitializing the OBD Engine
	 * 
	 */
	public void unregisterOBDEngine() {
		// The listener is cleared before stopping, so no disconnect callback reaches it, and
		// MODE_DISABLED skips the data-collection branch in stopDataCollection.
		this.obdListener = null;
		this.obdEngineMode = EngineMode.MODE_DISABLED;
		stopDataCollection();
	}


	/**
	 * Scheduler for one connection: each pass walks the command set, sends any command whose
	 * interval has elapsed, and pauses 100 ms after every command, so a set of n commands takes at
	 * least n times 100 ms per pass.
	 */
	private class OBDProcessorThread extends Thread {

		InputStream _inStream;
		OutputStream _outStream;
		/**
		 * Set by onConnected to retire this thread when a newer connection replaces it, or by the
		 * loop itself when there is no output stream.
		 */
		volatile boolean isStreamDisconnected = false;

		public OBDProcessorThread(InputStream inStream,
				OutputStream outStream) {
			this._inStream = inStream;
			this._outStream = outStream;
		}


		public void run() {
			while (!isStopped && !isStreamDisconnected) {
				Set<OBDCommand> commandList = getCommandsList();
				for (OBDCommand obdCommand : commandList) {
					long currentTime = System.currentTimeMillis();
					// Example: with a 900 ms interval last scheduled at t=1000, the command is
					// sent on the first pass where currentTime is at least 1900.
					if ((currentTime - obdCommand.getLastScheduledTime()) >= obdCommand
							.getScheduleInterval()) {
						obdCommand.setLastScheduledTime(currentTime);

						try {
							synchronized (processMap) {
								// Each send gets its own clone as the response holder; the map
								// entry for the same command string is overwritten by the newest
								// send.
								OBDCommand copy = (OBDCommand) obdCommand
										.clone();
								processMap.put(copy.getCommand(), copy);
								if (_outStream != null) {
									// Each send runs on its own SenderWorker thread, started while
									// the processMap lock is held.
									new SenderWorker(_outStream, copy)
									.start();
								} else
									isStreamDisconnected = true;
							}
						} catch (CloneNotSupportedException e) {
							showLog("Send Command : Failed(CloneNotSupportedException)");
						}
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
			}
			// Streams are closed whichever flag ended the loop.
			try {
				_inStream.close();
				_outStream.close();
			}catch (IllegalStateException e) {
				if (e.getLocalizedMessage() != null) {
					GSLogger.savePseudoLog(TAG, "run", "Exception = "
							+ e.getLocalizedMessage(), false);
				} else {
					GSLogger.savePseudoLog(TAG, "run",
							"Exception = null message", false);
				}

			}catch (Exception e) {
				if (e.getLocalizedMessage() != null) {
					GSLogger.savePseudoLog(TAG, "run", "Exception = "
							+ e.getLocalizedMessage(), false);
				} else {
					GSLogger.savePseudoLog(TAG, "run",
							"Exception = null message", false);
				}

			}
		}

	}
	
	private void showLog(String message)
	{
		GSLogger.showLog("OBDEngine >> "+message);
	}
	private void showPsuedoLog(String methodName,String message, boolean postToServer)
	{
		GSLogger.savePseudoLog(TAG, methodName, message, postToServer);
	}
	
	
	/**
	 * Thread to handle an active connection to the OBD device
	 * 
	 */
	private class OBDConnecterThread extends Thread {

		List<OBDDeviceConfig> mOBDList;
		/**
		 * Volatile so stopConnecterThread, called from another thread, is seen by run.
		 */
		private volatile boolean stopConnector = false;
		private AbstractODBCommunicator mWifiConnecter, mBTConnecter;

		public OBDConnecterThread(List<OBDDeviceConfig> dConfigs) {
			this.mOBDList = dConfigs;
			// Each connector thread builds its own communicators, so state from an earlier
			// connector's communicators is not reused.
			mWifiConnecter = new OBDWifiCommunicator();
			mBTConnecter = new OBDBluetoothCommunicator();
			stopConnector = false;
		}

		public void run() {
			boolean isConnected = false;
			// Retries the whole device list until a connection succeeds or either stop flag is
			// set; for Wi-Fi, establishOBDConnection calls onConnected on this thread before
			// returning true.
			while (!isConnected && !isStopped && !stopConnector) {
				for (OBDDeviceConfig config : mOBDList) {
					if(stopConnector)
						break;
					if (config.getObdType() == OBDDeviceConfig.CTYPE.WIFI) {
						ConnectivityManager connManager = (ConnectivityManager) context
								.getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo mWifi = connManager
								.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

						// Wi-Fi devices are tried only while the phone's Wi-Fi network is
						// connected; otherwise isConnected stays false and the 2 s wait follows.
						if(mWifi.isConnected())
							isConnected = mWifiConnecter.establishOBDConnection(config, OBDEngine.this);
					} else if (config.getObdType() == OBDDeviceConfig.CTYPE.BLUETOOTH) {
						isConnected = mBTConnecter.establishOBDConnection(config, OBDEngine.this);
						
					}
					// Wait before trying the next device
					if(!isConnected && !isStopped && !stopConnector) {
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							Thread.currentThread().interrupt();
						}
						continue;
					}
					// Reached on success or a stop flag; the outer while then exits too.
					break;
				}
			}
		}

		public void stopConnecterThread() {
			this.stopConnector = true;	
		}
	}

}
