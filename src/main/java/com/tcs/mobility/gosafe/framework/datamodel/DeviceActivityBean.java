package com.tcs.mobility.gosafe.framework.datamodel;

/**
 * Records when one named device activity was enabled and disabled. Both times are strings in
 * whatever format the caller supplies, and their order is not checked. No serialVersionUID is
 * declared, so one is derived from the class shape.
 */
public class DeviceActivityBean extends BaseBean
{
    private String deviceActivityName;
    private String activityEnabledTime;
    private String activityDisabledTime;

    /**
     * @return the activityDisabledTime
     */
    public String getActivityDisabledTime()
    {
        return activityDisabledTime;
    }

    /**
     * @return the activityEnabledTime
     */
    public String getActivityEnabledTime()
    {
        return activityEnabledTime;
    }

    /**
     * @return the deviceActivityName
     */
    public String getDeviceActivityName()
    {
        return deviceActivityName;
    }

    /**
     * @param activityDisabledTime
     *        the activityDisabledTime to set
     */
    public void setActivityDisabledTime(String activityDisabledTime)
    {
        this.activityDisabledTime = activityDisabledTime;
    }

    /**
     * @param activityEnabledTime
     *        the activityEnabledTime to set
     */
    public void setActivityEnabledTime(String activityEnabledTime)
    {
        this.activityEnabledTime = activityEnabledTime;
    }

    /**
     * @param deviceActivityName
     *        the deviceActivityName to set
     */
    public void setDeviceActivityName(String deviceActivityName)
    {
        this.deviceActivityName = deviceActivityName;
    }

}
