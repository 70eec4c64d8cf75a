/*
 * Holds one scored driving event: its score, integer type code and trip id. Score and type accept
 * either numbers or text. The text setters parse the value and pass it to the numeric setter, and
 * any parse failure is written to the pseudo log while the field keeps its previous value.
 */
package com.tcs.mobility.gosafe.framework.datamodel;

import com.tcs.mobility.gosafe.logs.GSLogger;

public class ScoreBean extends BaseBean {

    private static final long serialVersionUID = 3349927605904124044L;

    private double eventScore;

    private int eventType;

    private String tripId;

    public void setEventScore(double eventScore) {
        this.eventScore = eventScore;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    /**
     * Double.parseDouble trims spaces, so " 4.5 " stores 4.5. Null throws NullPointerException and
     * "abc" throws NumberFormatException, and both reach the Exception branch, which logs the
     * message, or "null message" when it has none.
     */
    public void setEventScore(String eventScore) {
        try {
            setEventScore(Double.parseDouble(eventScore));
        } catch (IllegalStateException e) {
            if(e.getLocalizedMessage()!=null){
                GSLogger.savePseudoLog("ScoreBean", "setEventScore", "Exception = "+e.getLocalizedMessage(), false);
            }else{
                GSLogger.savePseudoLog("ScoreBean", "setEventScore", "Exception = null message", false);
            }
        } catch (Exception e) {

            if(e.getLocalizedMessage()!=null){
                GSLogger.savePseudoLog("ScoreBean", "setEventScore", "Exception = "+e.getLocalizedMessage(), false);
            }else{
                GSLogger.savePseudoLog("ScoreBean", "setEventScore", "Exception = null message", false);
            }
        }

    }

    /**
     * Integer.parseInt neither trims nor accepts a decimal point, so "2" stores 2, while "2.0" or
     * " 2" are logged and leave eventType unchanged.
     */
    public void setEventType(String eventType) {
        try {
            setEventType(Integer.parseInt(eventType));
        } catch (IllegalStateException e) {

            if(e.getLocalizedMessage()!=null){
                GSLogger.savePseudoLog("ScoreBean", "setEventType", "Exception = "+e.getLocalizedMessage(), false);
            }else{
                GSLogger.savePseudoLog("ScoreBean", "setEventType", "Exception = null message", false);
            }
        } catch (Exception e) {

            if(e.getLocalizedMessage()!=null){
                GSLogger.savePseudoLog("ScoreBean", "setEventType", "Exception = "+e.getLocalizedMessage(), false);
            }else{
                GSLogger.savePseudoLog("ScoreBean", "setEventType", "Exception = null message", false);
            }
        }
    }

    public double getEventScore() {
        return eventScore;
    }

    public int getEventType() {
        return eventType;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

}
