package com.tcs.mobility.gosafe.framework.datamodel;

/**
 * Links a membership and a vehicle to one Bluetooth device. All fields are plain strings with no
 * format or null checks.
 */
public class BluetoothBean extends BaseBean
{

    private static final long serialVersionUID = 8519468875897568017L;
    
    private String memberShipID;
    private String vehicleIdentifier;
    private String deviceAddress;
    private String deviceName;
	/**
	 * Selection is kept as text rather than a boolean, and no particular values are enforced here.
	 */
	private String isSelected;

    /**
     * @return the deviceAddress
     */
    public String getDeviceAddress()
    {
        return deviceAddress;
    }

    /**
     * @return the deviceName
     */
    public String getDeviceName()
    {
        return deviceName;
    }

    /**
     * @return the isSelected
     */
    public String getIsSelected()
    {
        return isSelected;
    }

    /**
     * @return the memberShipID
     */
    public String getMemberShipID()
    {
        return memberShipID;
    }

    /**
     * @return the vehicleIdentifier
     */
    public String getVehicleIdentifier()
    {
        return vehicleIdentifier;
    }

    /**
     * @param deviceAddress the deviceAddress to set
     */
    public void setDeviceAddress(String deviceAddress)
    {
        this.deviceAddress = deviceAddress;
    }

    /**
     * @param deviceName the deviceName to set
     */
    public void setDeviceName(String deviceName)
    {
        this.deviceName = deviceName;
    }

    /**
     * @param isSelected the isSelected to set
     */
    public void setIsSelected(String isSelected)
    {
        // Stored as given, so callers comparing it must agree on the exact text used.
        this.isSelected = isSelected;
    }

    /**
     * @param memberShipID the memberShipID to set
     */
    public void setMemberShipID(String memberShipID)
    {
        this.memberShipID = memberShipID;
    }

    /**
     * @param vehicleIdentifier the vehicleIdentifier to set
     */
    public void setVehicleIdentifier(String vehicleIdentifier)
    {
        this.vehicleIdentifier = vehicleIdentifier;
    }

}
