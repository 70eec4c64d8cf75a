package com.tcs.mobility.gosafe.framework.datamodel;

import com.tcs.mobility.gosafe.framework.config.BackEndConfig;

public class BackendConfigBean extends BaseBean
{

    private static final long serialVersionUID = -2058891170165087976L;
    private String HEADER_AUTHERIZATION;
    private String cServerEndPoint;
    private String cSSLHostName;
    /**
     * Boxed, so it is null when never set, and it is passed to the built config as is.
     */
    private Boolean cRealTimeNotification;
    private String driverId;

    /**
     * Builds a new BackEndConfig on every call. The stored endpoint is a base address, and
     * "/gosafeservices" is appended here, so "base" becomes "base/gosafeservices".
     */
    public BackEndConfig getBackEndConfig() {
        BackEndConfig backEndConfig = new BackEndConfig();
        backEndConfig.setServerEndPoint(this.cServerEndPoint + "/gosafeservices");
        backEndConfig.setSSLHostName(this.cSSLHostName);
        backEndConfig.setRealTimeNotification(this.cRealTimeNotification);

        return backEndConfig;
    }

	/**
	 * @return the driverId
	 */
	public String getDriverId()
	{
		return driverId;
	}

	/**
	 * @return the hEADER_AUTHERIZATION
	 */
	public String getHEADER_AUTHERIZATION()
	{
		return HEADER_AUTHERIZATION;
	}

	/**
	 * @return the cRealTimeNotification
	 */
	public Boolean getRealTimeNotification()
	{
		return cRealTimeNotification;
	}

	/**
	 * @return the cSSLHostName
	 */
	public String getSSLHostName()
	{
		return cSSLHostName;
	}

	/**
	 * @return the cServerEndPoint
	 */
	public String getServerEndPoint()
	{
		return cServerEndPoint;
	}

	public void setDriverId(String driverId)
	{
		this.driverId = driverId;
	}

	/**
	 * @param hEADER_AUTHERIZATION the hEADER_AUTHERIZATION to set
	 */
	public void setHEADER_AUTHERIZATION(String hEADER_AUTHERIZATION)
	{
		HEADER_AUTHERIZATION = hEADER_AUTHERIZATION;
	}

	/**
	 * @param cRealTimeNotification the cRealTimeNotification to set
	 */
	public void setRealTimeNotification(Boolean cRealTimeNotification)
	{
		this.cRealTimeNotification = cRealTimeNotification;
	}

	/**
	 * @param cSSLHostName the cSSLHostName to set
	 */
	public void setSSLHostName(String cSSLHostName)
	{
		this.cSSLHostName = cSSLHostName;
	}

	/**
	 * @param cServerEndPoint the cServerEndPoint to set
	 */
	public void setServerEndPoint(String cServerEndPoint)
	{
		// Pass the base address only. getBackEndConfig appends the service path, so a value
		// already ending in it would get the path twice.
		this.cServerEndPoint = cServerEndPoint;
	}

}
