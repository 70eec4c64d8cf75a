package com.tcs.mobility.gosafe.plugin.obd;

/**
 * The Class OBDDeviceConfig refers to basic configuration of user selected
 * onboard diagnostic device, including its connection type
 * {@link OBDDeviceConfig.CTYPE}.
 */
public class OBDDeviceConfig {

	/**
	 * Null until setObdType is called. toString then prints it as Bluetooth.
	 */
	private CTYPE obdType;

	/**
	 * The Bluetooth communicator uses only macID. IPAddress and port matter only for WIFI.
	 */
	private String macID, IPAddress, memberShipID, vehicleIdentifier,obdName  ;

	/**
	 * 0 until setPort is called.
	 */
	private int port;

	private boolean isOBDSelected;

	/**
	 * The Enum CTYPE refers to connection type that a user wishes to have with
	 * respect to onboard diagnostic device.
	 */
	public enum CTYPE {
		/**
		 * OBDBluetoothCommunicator connects only for BLUETOOTH.
		 */
		WIFI, BLUETOOTH;

	}

	@Override
	public String toString() {
		// WIFI prints "IPAddress:port" and any other type prints the MAC. Unset fields print as
		// "null".
		return (obdType == CTYPE.WIFI ? "WIFI" : "Bluetooth" ) + "    " + (obdType == CTYPE.WIFI ? IPAddress+":"+port : "" + macID);

	}

	public String getIPAddress() {
		return IPAddress;
	}

	public String getMacID() {
		return macID;
	}

	public String getMemberShipID() {
		return memberShipID;
	}

	public String getObdName() {
		return obdName;
	}

	public CTYPE getObdType() {
		return obdType;
	}

	public int getPort() {
		return port;
	}

	public String getVehicleIdentifier() {
		return vehicleIdentifier;
	}

	public boolean isOBDSelected() {
		return isOBDSelected;
	}

	public void setIPAddress(String iPAddress) {
		this.IPAddress = iPAddress;
	}

	public void setMacID(String macID) {
		this.macID = macID;
	}

	public void setMemberShipID(String memberShipID) {
		this.memberShipID = memberShipID;
	}

	public void setOBDSelected(boolean isOBDSelected) {
		this.isOBDSelected = isOBDSelected;
	}

	public void setObdName(String obdName) {
		this.obdName = obdName;
	}

	public void setObdType(CTYPE type) {
		this.obdType = type;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setVehicleIdentifier(String vehicleIdentifier) {
		this.vehicleIdentifier = vehicleIdentifier;
	}


}
