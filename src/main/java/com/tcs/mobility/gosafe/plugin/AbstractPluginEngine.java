/*
 * Base class for engines that collect OBD vehicle data and detect trips. It keeps the Context, a
 * command queue bounded at 20 for subclasses, a set of registered commands, and the current engine
 * state. Subclasses implement data collection start and stop plus trip detection. They report
 * outcomes through PluginListener and record progress with setCurrentState.
 */
package com.tcs.mobility.gosafe.plugin;

import android.content.Context;

import com.tcs.mobility.gosafe.plugin.obd.OBDDeviceConfig;
import com.tcs.mobility.gosafe.plugin.obd.commands.OBDCommand;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;

public abstract class AbstractPluginEngine {

	public enum EngineState {
		WAITING, CONNECTED ,TRIP_IN_PROGRESS ,TRIP_ENDED , DISABLED ,TERMINATED
	}

		/**
		 * Stays null until a subclass calls setCurrentState, so getCurrentState can return null.
		 */
		private EngineState currentState;
	/**
	 * ArrayBlockingQueue with capacity 20: put blocks and offer returns false once 20 commands are
	 * waiting.
	 */
	protected ArrayBlockingQueue<OBDCommand> receiverQue = new ArrayBlockingQueue<OBDCommand>(20);
    protected Context context;

	/**
	 * A HashSet, so commands equal by equals/hashCode are stored once and removing an absent
	 * command does nothing.
	 */
	private Set<OBDCommand> commandsList = new HashSet<OBDCommand>();

	public AbstractPluginEngine(Context context){
        this.context =context;
    }

	public abstract void startDataCollection(OBDDeviceConfig config, PluginListener listener);

	protected abstract void stopDataCollection();

	public abstract boolean initiateTripDetection(List<OBDDeviceConfig> devices, PluginListener listener);

	public void addCommand(OBDCommand commandItem) {
		commandsList.add(commandItem);
	}

	public void removeCommand(OBDCommand commandItem) {
		commandsList.remove(commandItem);
	}

	public void clearCommandsList() {
		commandsList.clear();
	}




	/**
	 * Returns the live set, so a subclass that changes it changes the engine's registered commands
	 * directly.
	 */
	protected Set<OBDCommand> getCommandsList() {
		return commandsList;
	}


	public EngineState getCurrentState() {
		return currentState;
	}


    public interface PluginListener {
		void onNoDeviceFound();

		void onTripStarted(OBDDeviceConfig config);

		void onTripEnded();

		void onDeviceDisconnected();

		void onDeviceConnected(OBDDeviceConfig config);

		void onLocationUpdate(OBDCommand command);
    }

	protected void setCurrentState(EngineState currentState) {
		this.currentState = currentState;
	}


}
