/*
 * Holds the values shown on a home screen: overall, projected and weekly scores, per-category
 * scores, reward points, projected discount, distance, driver ranking, and lists of badge, level
 * and trip ids. Badges and levels travel as comma-separated text. setBadges and setLevels split a
 * string into a list with convertStringArray, and getBadges and getLevels join the list back with
 * convertToCommaDelimited. The text setters for score and projected score parse the string and
 * pass it to the float setters, and they log any parse failure to the pseudo log.
 */
package com.tcs.mobility.gosafe.framework.datamodel;

import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeScreenValuesBean extends BaseBean
{

    private static final long serialVersionUID = 4827581635376852134L;

    private static final String TAG = "HomeScreenConfigBean";

    private float score;

    private float projectedScore;

    private float rewardPoints;
    
    private float weeklyScore = 0 ;
    
    private float projectedDiscount;

    private float aggregateOverviewDistance;

    private float accelerationScore;

    private float brakingScore;

    private float corneringScore;

    private float speedingScore;
    
    private int percDriversAhead;
    
    private String[] missingTripIDs;
    
    /**
     * Both lists start empty, so getBadges and getLevels return an empty string before any setter
     * runs.
     */
    List<String> levelIds = new ArrayList<String>();
    List<String> badgeIds = new ArrayList<String>();
    
    String anomalousTripsIds[] ;
    String publicTransportTrips[];
    
    private int feedbackNudgeDelay;

    private boolean feedbackNudge;
    
    //the function is used to convert the (ArrayList) to comma separated string
    public String convertToCommaDelimited(List<String> list) {
        StringBuffer ret = new StringBuffer("");
        // A null list ends the loop at once and yields an empty string. A comma follows every
        // element except the last, so ["a","b","c"] becomes "a,b,c" and a one-element list gets no
        // comma.
        for (int i = 0; list != null && i < list.size(); i++) {
            ret.append(list.get(i));
            if (i < list.size() - 1) {
                ret.append(',');
            }
        }
        return ret.toString();
    }
    
    /**
     * Null or empty text is skipped and the current badge list is kept; otherwise "7,9" replaces
     * it with ["7","9"]. Any exception is logged and leaves the list as it was.
     */
    public void setBadges(String s){
    	try {
			if(null != s && !s.equals("")){
				setBadge(convertStringArray(s));
			}
		} catch (Exception e) {
			GSLogger.savePseudoLog("HomeScreenValues", "setBadges", "Exception" + e.getLocalizedMessage(), false);
		}
    }
    
    /**
     * Applies the same rules as setBadges, but to the level list.
     */
    public void setLevels(String s){
    	try {
			if(null != s && !s.equals("")){
				setlevel(convertStringArray(s));
			}
		} catch (Exception e) {
			GSLogger.savePseudoLog("HomeScreenValuesBean", "setLevels", "Exception"+ e, false);
		}
    }
    /**
     * Null is ignored and "72.5" stores 72.5f, while unparsable text is logged and the old value
     * is kept. setScore below follows the same rules.
     */
    public void setProjectedScore(String score){
		if(score != null){
			try {
				setProjectedScore(Float.parseFloat(score));
			} catch (Exception e) {
				GSLogger.savePseudoLog("HomeScreenValuesBean", "setProjectedScore", "Exception"+ e, false);
			}
		}
	}
	
	public void setScore(String score){
		if(score != null){
			try {
				setScore(Float.parseFloat(score));
			} catch (Exception e) {
				GSLogger.savePseudoLog("HomeScreenValuesBean", "setScore", "Exception"+ e, false);
			}
		}
	}
	
	public void setWeeklyScore(String score){
		
	}
	
	public void setProjectedScore(float score){
		this.projectedScore = score;
	}
	
	public void setScore(float score){
		this.score = score;
	}
	
	/**
	 * String.split drops trailing empty pieces and keeps spaces, so "a, b," gives ["a"," b"] and
	 * ",a" gives ["","a"]. A null str throws NullPointerException, which is why setBadges and
	 * setLevels check for null first. Arrays.asList returns a fixed-size list, so adding to the
	 * stored badge or level list throws UnsupportedOperationException.
	 */
	public List<String> convertStringArray(String str){
    	return Arrays.asList(str.split(","));
    }
	
    public float getAccelerationScore()
    {
        return accelerationScore;
    }

    public float getAggregateOverviewDistance()
    {
        return aggregateOverviewDistance;
    }

    /**
     * The array getters and setters hand over the stored array itself, so any changes a caller
     * makes to it show up here.
     */
    public String[] getAnomalousTrips()
    {
        return anomalousTripsIds;
    }

    public String getBadges()
    {
        return convertToCommaDelimited(badgeIds);
    }

    public float getBrakingScore()
    {
        return brakingScore;
    }

    public float getCorneringScore()
    {
        return corneringScore;
    }

    /**
     * The boolean is boxed on return. setFeedbackNudge unboxes its Boolean argument, so passing
     * null to it throws NullPointerException.
     */
    public Boolean getFeedbackNudge()
    {
        return feedbackNudge;
    }

    public String getLevels()
    {
        return convertToCommaDelimited(levelIds);
    }

    public String[] getMissingTripIDs()
    {
        return missingTripIDs;
    }

    public int getPercDriversAhead()
    {
        return percDriversAhead;
    }

    public float getProjectedScore()
    { 
        return projectedScore;
    }

    public String[] getPublicTransportTrips()
    {
        return publicTransportTrips;
    }

    public float getRewardPoints()
    {
        return rewardPoints;
    }

    public float getScore()
    {
        return score;
    }

    public float getSpeedingScore()
    {
        return speedingScore;
    }

    public float getWeeklyScore()
    {
        return weeklyScore;
    }

    public float getprojectedDiscount()
    {
        return projectedDiscount;
    }

    public void setAccelerationScore(float accelerationScore)
    {
        this.accelerationScore = accelerationScore;
    }

    public void setAggregateOverviewDistance(float aggregateOverviewDistance)
    {
        this.aggregateOverviewDistance = aggregateOverviewDistance;
    }

    public void setAnomalousTrips(String[] anomalousTripsIds)
    {
        this.anomalousTripsIds = anomalousTripsIds;
    }

    public void setBadge(List<String> badgeIds)
    {
        this.badgeIds = badgeIds;
    }

    public void setBrakingScore(float brakingScore)
    {
        this.brakingScore = brakingScore;
    }

    public void setCorneringScore(float corneringScore)
    {
        this.corneringScore = corneringScore;
    }

    public void setFeedbackNudge(Boolean feedbackNudge)
    {
        this.feedbackNudge = feedbackNudge;
    }

    public void setMissingTripIDs(String[] missingTripIDs)
    {
        this.missingTripIDs = missingTripIDs;
    }

    public void setPercDriversAhead(int percDriversAhead)
    {
        this.percDriversAhead = percDriversAhead;
    }

    public void setPublicTransportTrips(String[] publicTransportTrips)
    {
        this.publicTransportTrips = publicTransportTrips;
    }

    public void setRewardPoints(float rewardPoints)
    {
        this.rewardPoints = rewardPoints;
    }

    public void setSpeedingScore(float speedingScore)
    {
        this.speedingScore = speedingScore;
    }

    public void setWeeklyScore(float weeklyScore)
    {
        this.weeklyScore = weeklyScore;
    }

    public void setlevel(List<String> levelIds)
    {
        this.levelIds = levelIds;
    }

    public void setprojectedDiscount(float projectedDiscount)
    {
        this.projectedDiscount = projectedDiscount;
    }

}
