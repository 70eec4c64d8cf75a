/*
 * Holds a speed-limit query result: a success flag and a speed limit with accessors, plus a
 * two-line text form.
 */
package com.tcs.mobility.gosafe.alerts.data;

/**
 * Bean for retrieving the result of speed query.
 */
public class SpeedResultBean extends ResponseBean
{
  boolean success;
  String fetchType;

  float speedLimit;

  public float getSpeedLimit()
  {
    return speedLimit;
  }

  public boolean isSuccess()
  {
    return success;
  }

  public void setSpeedLimit(float speedLimit)
  {
    this.speedLimit = speedLimit;
  }

  public void setSuccess(boolean success)
  {
    this.success = success;
  }


  @Override
  public String toString()
  {
    // With success true and limit 50, this gives "Success :true" and then "speedLimit : 50.0";
    // fetchType is left out.
    return "Success :" + success + "\n"+
            "speedLimit : " + speedLimit;
  }
}
