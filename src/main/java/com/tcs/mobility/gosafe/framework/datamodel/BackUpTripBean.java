/*
 * Records a trip id and whether that trip has been synced, as a Serializable bean that can be
 * built empty or with both values.
 */
package com.tcs.mobility.gosafe.framework.datamodel;

import com.tcs.mobility.gosafe.logs.GSLogger;

public class BackUpTripBean extends BaseBean
{
	private static final long serialVersionUID = 58605363612469616L;

	private String      tripId;
	private boolean      isSynced;
	

    public BackUpTripBean()
    {       
    }

	public void setSynced(boolean synced) {
		isSynced = synced;
	}

	/**
	 * Fills both fields at once. The no-argument constructor leaves tripId null and isSynced
	 * false.
	 */
	public BackUpTripBean(String tripId, boolean isSynced) {
		this.tripId = tripId;
		this.isSynced = isSynced;
	}

	/**
	 * Boolean.parseBoolean gives true only for "true" in any letter case and false for everything
	 * else, including null. So "yes" or "1" marks the trip unsynced rather than keeping the
	 * previous flag.
	 */
	public void setSynced(String synced)
	{

		try {
			setSynced(Boolean.parseBoolean(synced));
		} catch(IllegalStateException e) {
			
			if(e.getLocalizedMessage() != null)
				GSLogger.savePseudoLog("BackUpTripBean","setSynced","Exception = " +e.getLocalizedMessage(),false);
			else
				GSLogger.savePseudoLog("BackUpTripBean","setSynced","Exception = null message",false);
		} catch(Exception e) {
			
			if(e.getLocalizedMessage() != null)
				GSLogger.savePseudoLog("BackUpTripBean","setSynced","Exception = " +e.getLocalizedMessage(),false);
			else
				GSLogger.savePseudoLog("BackUpTripBean","setSynced","Exception = null message",false);
		}
	}

    public String getTripId()
    {
        return tripId;
    }

	/**
	 * @return the isSynced
	 */
	public boolean isSynced() {
		return isSynced;
	}

	public void setTripId(String tripId) {
		this.tripId = tripId;
	}

   
}
