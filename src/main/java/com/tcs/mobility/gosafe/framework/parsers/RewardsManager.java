/*
 * Requests score, badge, tip and last-update data for a driver through UpdateRewardsTipsService
 * and applies each part as its callback arrives. Scores and last-update times are written through
 * DbEngine. Score and badge changes are announced with in-process LocalBroadcastManager intents
 * using the SCORE_REFRESH and BADGE_REFRESH actions. The constructor only reads the customer id;
 * callRewardsAndTipsService must be called to start the request.
 */
package com.tcs.mobility.gosafe.framework.parsers;

import android.content.Context;
import android.content.Intent;

import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.UserBean;
import com.tcs.mobility.gosafe.framework.webservices.IUpdateRewardsInterface;
import com.tcs.mobility.gosafe.framework.webservices.UpdateRewardsTipsService;
import com.tcs.mobility.gosafe.logs.GSLogger;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONArray;
import org.json.JSONException;

public class RewardsManager {
    public static final String SCORE_REFRESH = "SCORE_REFRESH";
    public static final String BADGE_REFRESH = "BADGE_REFRESH";
    public static final String TAG = "RewardsManager";
    String driverId;
    Context cntxt;

    public RewardsManager(Context context) {
        cntxt = context;
        // The id read here is kept unless it is empty. callRewardsAndTipsService calls equals on
        // it, so it must not be null.
        driverId = DbEngine.getInstance(context).getCustomerId();
    }

    public void callRewardsAndTipsService(String driverId) {

         GSLogger.showLog(TAG,"RewardsManager: callRewardsAndTipsService");

        // The argument replaces the stored id only when that id is "". The resulting this.driverId
        // is what updateRewardsAndTips receives.
        if (this.driverId.equals(""))
            this.driverId = driverId;
        new UpdateRewardsTipsService(cntxt, new IUpdateRewardsInterface() {

            @Override
            public void onUpdateTimeRecieved(String time) {

                // Long.parseLong is outside any try here, so a non-numeric time such as "" throws
                // out of this callback. The row is keyed by DbEngine's customer id rather than by
                // this.driverId.
                long timeValue = Long.parseLong(time);
                DbEngine dbEngine = DbEngine.getInstance(cntxt);
                dbEngine.insertLastUpdateTime(dbEngine.getCustomerId(), timeValue);

            }

            @Override
            public void onUpdateFailed() {

            }

            @Override
            public void onTipsRecieved(String json) {

            }

            @Override
            public void onScoreRecieved(String score) {

                try {
                    // The score is parsed as a float and cast, truncating toward zero: "87.9"
                    // becomes 87 and "0.4" becomes 0. A 0, like an exact 0 from the server, leaves
                    // the stored score unchanged and sends no broadcast.
                    int scoreValue = (int) Float.parseFloat(score);
                    if (scoreValue != 0) {
                        DbEngine dbEngine = DbEngine.getInstance(cntxt);
                        // getUser uses this.driverId. A null user throws NullPointerException,
                        // which the generic catch logs.
                        UserBean user = dbEngine.getUser(RewardsManager.this.driverId);
                        user.setScore(scoreValue + "");
                        dbEngine.insertUser(user);
                        Intent changeInUserReceiver = new Intent();
                        changeInUserReceiver
                                .setAction(SCORE_REFRESH);
                        // LocalBroadcastManager delivers only to receivers registered in this
                        // process.
                        LocalBroadcastManager.getInstance(cntxt)
                                .sendBroadcast(changeInUserReceiver);
                    }
                } catch (IllegalStateException e) {
                    if (e.getLocalizedMessage() != null)
                        GSLogger.savePseudoLog("RewardsManager","onScoreRecieved", "Exception = "+e.getLocalizedMessage(), false);
                    else
                        GSLogger.savePseudoLog("RewardsManager","onScoreRecieved", "Exception = null message", false);
                } catch (Exception e) {
                    if (e.getLocalizedMessage() != null)
                        GSLogger.savePseudoLog("RewardsManager","onScoreRecieved", "Exception = "+e.getLocalizedMessage(), false);
                    else
                        GSLogger.savePseudoLog("RewardsManager","onScoreRecieved", "Exception = null message", false);
                }
            }

            @Override
            public void onBadgesRecieved(String json) {

                try {
                    // Expects a JSON array of badge ids. Any other text throws JSONException,
                    // which is logged.
                    JSONArray jsonArray = new JSONArray(json);
                    String lastBadgeId = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String badgeId = jsonArray.getString(i);
                        // Blank ids and ids already in the database are skipped. For ["a", " ",
                        // "b"] with "a" already stored, only "b" goes to insertBadge.
                        if (badgeId != null && badgeId.trim().length() > 0 && !DbEngine.getInstance(cntxt).isBadgePresent(badgeId)) {
                            insertBadge(badgeId, true);
                            lastBadgeId = badgeId;
                        }
                    }
                    // Only the last new id is broadcast, once per response, even when several
                    // badges were new; with no new id, nothing is broadcast.
                    if (lastBadgeId != null) {
                        GSLogger.showLog("Broadcasted Badge " + lastBadgeId);
                        Intent changeInUserReceiver = new Intent();
                        changeInUserReceiver
                                .setAction(BADGE_REFRESH);
                        changeInUserReceiver.putExtra("BadgeId",
                                lastBadgeId);
                        LocalBroadcastManager.getInstance(cntxt)
                                .sendBroadcast(changeInUserReceiver);
                    }
                } catch (JSONException e) {
                    if (e.getLocalizedMessage() != null)
                        GSLogger.savePseudoLog("RewardsManager","onBadgesRecieved", "Exception = "+e.getLocalizedMessage(), false);
                    else
                        GSLogger.savePseudoLog("RewardsManager","onBadgesRecieved", "Exception = null message", false);
                } catch (Exception e) {
                    if (e.getLocalizedMessage() != null)
                        GSLogger.savePseudoLog("RewardsManager","onBadgesRecieved", "Exception = "+e.getLocalizedMessage(), false);
                    else
                        GSLogger.savePseudoLog("RewardsManager","onBadgesRecieved", "Exception = null message", false);
                }
            }
        }).updateRewardsAndTips(this.driverId);
    }

    private long insertBadge(String badgeId, boolean isNew) {
        DbEngine.getInstance(cntxt);
        return -1;
    }
}
