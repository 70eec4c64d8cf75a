/*
 * Holds one challenge's target, progress, status and reward for backup, as a Serializable bean
 * through BaseBean. Numeric fields have a typed setter and a String overload. The String form
 * parses its input and hands the number to the typed setter, so text read from storage or a
 * response can be passed in directly. A null string is ignored, and an unparseable one is logged
 * through GSLogger; both leave the field's earlier value in place.
 */
package com.tcs.mobility.gosafe.framework.datamodel;

import com.tcs.mobility.gosafe.logs.GSLogger;

public class BackUpChallengeBean extends BaseBean
{
    private static final transient String TAG = "BackUpChallengeBean";
    private static final long serialVersionUID = -5829550543453243969L;
    /**
     * These are the codes stored in challengeStatus. The setters accept any int, so nothing limits
     * the field to these five values.
     */
    public final static int STATUS_REJECTED = 0;	
	public final static int STATUS_INPROGRESS = 1;
	public final static int STATUS_ACCOMPLISHED = 2;
	public final static int STATUS_EXPIRED = 3;
	public final static int STATUS_ACTIVE = 4;

	private String challengeType;
	/**
	 * Included in serialized copies so a restored backup keeps its id.
	 */
	private String challengeId;
    private double challengeScoreTarget;
    private int completionPerc;
    private int challengeActiveDrivingDays;
    private int challengeStatus;
	private int challengeRewardPoints;
	private String challengeDescription;
    private String progressMessage;

    public void setChallengeActiveDrivingDays(int challengeActiveDrivingDays) {
		this.challengeActiveDrivingDays = challengeActiveDrivingDays;
	}

	public void setChallengeRewardPoints(int challengeRewardPoints) {
		this.challengeRewardPoints = challengeRewardPoints;
	}

	
    /**
     * Parses with Double.parseDouble, which allows surrounding whitespace, so " 72.5 " stores
     * 72.5. A value like "abc" throws, is caught and logged, and the target stays as it was.
     */
    public void setChallengeScoreTarget(String challengeScoreTarget) {
    	
    	if(challengeScoreTarget != null) {
    		
    		try {
    			setChallengeScoreTarget(Double.parseDouble(challengeScoreTarget));
    		} catch(Exception e) {
    			GSLogger.savePseudoLog("BachUpChallengeBean", "setChallengeScoreTarget", "Exception" +e ,false);
    		}
    	}
    		
	}

	public void setChallengeStatus(int challengeStatus) {
		this.challengeStatus = challengeStatus;
	}


	/**
	 * Integer.parseInt takes only a whole decimal number, so "5" stores 5. A value like "5.0" or "
	 * 5" fails, is logged, and leaves the days unchanged.
	 */
	public void setChallengeActiveDrivingDays(String challengeActiveDrivingDays) 
	{
		if(challengeActiveDrivingDays != null ) {
			
			try {
				setChallengeActiveDrivingDays(Integer.parseInt(challengeActiveDrivingDays));
			} catch(Exception e) {
				GSLogger.savePseudoLog("BachUpChallengeBean", "setChallengeActiveDrivingDays", "Exception" +e ,false);
			}		
		}
	}

	public void setChallengeRewardPoints(String challengeRewardPoints) {
		
		if(challengeRewardPoints != null ) {
			
			try {
				setChallengeRewardPoints(Integer.parseInt(challengeRewardPoints));
			} catch(Exception e) {
				GSLogger.savePseudoLog("BachUpChallengeBean", "setChallengeRewardPoints", "Exception" +e ,false);
			}		
		}
	}


	/**
	 * Turns "2" into 2, which matches STATUS_ACCOMPLISHED. A null argument can only match this
	 * overload and is skipped, so the status is not reset to 0 (STATUS_REJECTED).
	 */
	public void setChallengeStatus(String challengeStatus) {
		
		if(challengeStatus != null ) {
			
			try {
				setChallengeStatus(Integer.parseInt(challengeStatus));
			} catch(Exception e) {
				GSLogger.savePseudoLog("BachUpChallengeBean", "setChallengeStatus", "Exception" +e ,false);
			}
		}
		
	}

	public void setChallengeScoreTarget(double challengeScoreTarget) {
		this.challengeScoreTarget = challengeScoreTarget;
	}

	public int getChallengeActiveDrivingDays() {
		return challengeActiveDrivingDays;
	}

	public String getChallengeDescription() {
		return challengeDescription;
	}

	public String getChallengeId() {
		return challengeId;
	}
	
	public int getChallengeRewardPoints() {
		return challengeRewardPoints;
	}

	public double getChallengeScoreTarget() {
		return challengeScoreTarget;
	}

	public int getChallengeStatus() {
		return challengeStatus;
	}

	public String getChallengeType() {
        return challengeType;
    }

    public int getCompletionPerc() {
		return completionPerc;
	}

    public String getProgressMessage() {
        return progressMessage;
    }

    public void setChallengeDescription(String challengeDescription) {
        this.challengeDescription = challengeDescription;
	}

	public void setChallengeId(String challengeId) {
		this.challengeId = challengeId;
	}

	public void setChallengeType(String challengeType) {
        this.challengeType = challengeType;
	}

    /**
     * This field is set only through this int setter; unlike the other numeric fields, it has no
     * String overload that parses text.
     */
    public void setCompletionPerc(int completionPerc) {
		this.completionPerc = completionPerc;
	}

	public void setProgressMessage(String progressMessage) {
		this.progressMessage = progressMessage;
	}

}
