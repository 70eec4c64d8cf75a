/*
 * Reacts to a badge-update push by fetching rewards from the server and turning newly unlocked
 * badges into local state and a notification. When the flag string is exactly "true", it registers
 * a callback with UpdateRewardsTipsService and starts the request for the customer id stored in
 * the local database. The work happens in the badges callback. Each badge entry is looked up
 * locally, locked badges are marked unlocked, and the changes are written back in one batch. If
 * the last unseen badge differs from the one saved in preferences, it is announced through
 * FCMNotificationBuilder and a local "badge_update" broadcast. The other callbacks do nothing.
 */
package com.tcs.mobility.gosafe.framework.gcm;

import android.content.Context;
import android.content.Intent;

import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.BadgeBean;
import com.tcs.mobility.gosafe.framework.webservices.IUpdateRewardsInterface;
import com.tcs.mobility.gosafe.framework.webservices.UpdateRewardsTipsService;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import java.util.ArrayList;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONArray;
import org.json.JSONException;

public class FCMBadgesNotificationHandler{

    private final Context mContext;

    public FCMBadgesNotificationHandler(Context context){
        this.mContext = context;
    }

    public void fetchBadgeDetailsFromServer(String getBadgeUpdate){

        // The comparison is case-sensitive, so "TRUE", null or any other value skips the server
        // call entirely.
        if (getBadgeUpdate != null && getBadgeUpdate.equals("true")) {
            // The callback is registered here, but nothing runs until updateRewardsAndTips is
            // called at the end of this block.
            UpdateRewardsTipsService updateRewardsTipsService = new UpdateRewardsTipsService(mContext, new IUpdateRewardsInterface() {

                @Override
                public void onTipsRecieved(String tips) {

                }

                @Override
                public void onBadgesRecieved(String badges) {
                    // Overwritten for every unseen badge in the loop, so it ends as the id of the
                    // last unseen entry, or stays null when all are seen.
                    String unseenBadgeId = null;

                    // A null or empty payload is ignored silently; malformed JSON reaches the
                    // catch below and is only logged.
                    if (badges != null && badges.length() > 0) {
                        try {
                            String[] separated;
                            ArrayList<BadgeBean> updatedBadges = new ArrayList<>();
                            JSONArray rewardJsonArray = new JSONArray(badges);
                            for (int i = 0; i < rewardJsonArray.length(); i++) {
                                // Each entry is "<badgeId>_<unlockTime>_<tripId>"
                                String badgeInfo = rewardJsonArray.get(i).toString();
                                // For example, "12_1650000000_77" gives ["12", "1650000000",
                                // "77"]: the badge id, unlock time and trip id used below.
                                separated = badgeInfo.split("_");
                                BadgeBean badgeToShow = new BadgeBean();
                                if (separated.length > 0) {
                                    // The empty bean created above is replaced by the stored
                                    // record for this badge id, so the status checks read database
                                    // values.
                                    badgeToShow =
                                            new DbEngine(mContext).getBadgeById(separated[0]);
                                    // Lock status is stored as the string "0" or "false"; only
                                    // such badges get the server's unlock time and trip id and are
                                    // queued for the write.
                                    if (badgeToShow.getUnlockStatus().equals("0") || badgeToShow.getUnlockStatus().equals("false")) {
                                        badgeToShow.setUnlockTime(separated[1]);
                                        badgeToShow.setUnlockStatus("true");
                                        badgeToShow.setTripID(separated[2]);
                                        updatedBadges.add(badgeToShow);
                                    }
                                    // Checked separately from the unlock test, so a badge that was
                                    // already unlocked but never shown can still become the one
                                    // announced.
                                    if (badgeToShow.getIsShown().equalsIgnoreCase("0") || badgeToShow.getIsShown().equals("false")) {
                                        unseenBadgeId = badgeToShow.getBadgeId();
                                    }
                                }
                            }
                            PreferencesManager preferencesManager = new PreferencesManager(mContext);
                            // The database is written only when at least one badge changed state.
                            if (updatedBadges.size() > 0) {
                                new DbEngine(mContext).updateUnlockedBadges(updatedBadges);
                            }
                            // Comparing with the id saved under "unseenbadge" keeps repeated
                            // pushes for the same badge from posting the notification again.
                            if (unseenBadgeId != null && !preferencesManager.getStringValue("unseenbadge").equalsIgnoreCase(unseenBadgeId)) {
                                FCMNotificationBuilder pushNotificationBuilder = new FCMNotificationBuilder(mContext);
                                // The builder looks this id up in the database when it builds the
                                // badge notification, so it must be set before
                                // createNonActionableNotification.
                                pushNotificationBuilder.setBadgeDetails(unseenBadgeId);
                                pushNotificationBuilder.createNonActionableNotification(FCMNotificationBuilder.GCM_BADGES_NOTIFICATION);
                                preferencesManager.setStringValue("unseenbadge", unseenBadgeId);
                                // The new badge id is saved first, then the dialog flag is cleared
                                // along with it.
                                preferencesManager.setBooleanValue("badgeDialogShown", false);

                                Intent badgeIntent = new Intent();
                                // Only receivers registered in this process through
                                // LocalBroadcastManager for the "badge_update" action get this
                                // intent.
                                badgeIntent.setAction("badge_update");
                                LocalBroadcastManager sendLeaderboardStatus = LocalBroadcastManager.getInstance(mContext);
                                sendLeaderboardStatus.sendBroadcast(badgeIntent);
                            }
                        } catch (JSONException e) {
                            GSLogger.savePseudoLog("FCMBadgesNotificationHandler", "fetchBadgeDetailsFromServer", "Exception" + e.getLocalizedMessage(), false
                            );
                        }
                    }
                }

                @Override
                public void onScoreRecieved(String score) {

                }

                @Override
                public void onUpdateTimeRecieved(String updateTime) {

                }

                @Override
                public void onUpdateFailed() {

                }
            });
            // The rewards request is made for the customer id held in the local database.
            String customerId = new DbEngine(mContext).getCustomerId();
            updateRewardsTipsService.updateRewardsAndTips(customerId);
        }
    }
}
