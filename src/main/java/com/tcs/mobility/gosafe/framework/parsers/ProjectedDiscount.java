/*
 * Constructing the object immediately fires two service calls with the driver id read from
 * DbEngine, one for reward points and one for the projected discount. Each call is set up inside
 * its own try, so a failure setting up the first still lets the second go out. Anonymous service
 * callbacks write the results into the default SharedPreferences, the points as an int and the
 * discount as a string.
 */
package com.tcs.mobility.gosafe.framework.parsers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.webservices.ProjectedDiscountService;
import com.tcs.mobility.gosafe.framework.webservices.RewardPointsService;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.InputRequestWithDriverId;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.ProjectedDiscountResponse;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.RewardPointsResponse;
import com.tcs.mobility.gosafe.logs.GSLogger;

/**
 * Fetches the reward points and the projected discount of the driver and
 * stores them in the default shared preferences.
 */
public class ProjectedDiscount {
    Context cntxt;
    String driverId;
    /**
     * Both preference fields refer to the app's default SharedPreferences, so the two keys share
     * one file.
     */
    private SharedPreferences rewardPointsPref;
    private SharedPreferences projectedDiscountPref;

    public ProjectedDiscount(Context context) {
        cntxt = context;
        rewardPointsPref = PreferenceManager
                .getDefaultSharedPreferences(context);
        projectedDiscountPref = PreferenceManager
                .getDefaultSharedPreferences(context);
        // getCustomerId must not return null here, because callRewardsAndProjectedDiscount calls
        // equals on the id before any try block.
        driverId = DbEngine.getInstance(context).getCustomerId();
        callRewardsAndProjectedDiscount(driverId);
    }

    public void callRewardsAndProjectedDiscount(String driverId) {

        // The argument is used only when the stored id is empty. E.g. a stored "" with argument
        // "D7" sends "D7", while a stored "D3" ignores the argument.
        if (this.driverId.equals(""))
            this.driverId = driverId;
        try {
            RewardPointsService rewardPointsService = new RewardPointsService() {

                @Override
                public void onResponseSuccess(RewardPointsResponse _rewardPointsResponse) {

                    SharedPreferences.Editor editor = rewardPointsPref.edit();
                    // Integer.parseInt throws NumberFormatException for text such as "12.5" or for
                    // null, in which case nothing is stored.
                    editor.putInt(
                            "GoSafeRewardPointsPref", Integer
                                    .parseInt(_rewardPointsResponse
                                            .getRewardPoints()));
                    // commit writes synchronously and returns whether the write succeeded; that
                    // result is ignored.
                    editor.commit();

                }

                // An error leaves any earlier reward points value in place.
                @Override
                public void onResponseError(RewardPointsResponse _rewardPointsResponse) {

                }
            };
            InputRequestWithDriverId request = new InputRequestWithDriverId();
            request.setDriverId(this.driverId);
            rewardPointsService.callService(cntxt, request);
        } catch (IllegalStateException e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog("ProjectedDiscount", "callRewardsAndProjectedDiscount", "Exception = "+e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog("ProjectedDiscount", "callRewardsAndProjectedDiscount", "Exception = null message", false);
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog("ProjectedDiscount", "callRewardsAndProjectedDiscount", "Exception = "+e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog("ProjectedDiscount", "callRewardsAndProjectedDiscount", "Exception = null message", false);
        }
        try {
            ProjectedDiscountService projectedDiscountService = new ProjectedDiscountService() {

                @Override
                public void onResponseError(
                        ProjectedDiscountResponse _projectedDiscountResponse) {

                    // Unlike the points, a failed discount request overwrites the stored value
                    // with "0".
                    SharedPreferences.Editor editor = projectedDiscountPref
                            .edit();
                    editor.putString(
                            "GoSafeProjectedDiscountPref",
                            "0");
                    editor.commit();

                }

                @Override
                public void onResponseSuccess(
                        ProjectedDiscountResponse _projectedDiscountResponse) {

                    SharedPreferences.Editor editor = projectedDiscountPref
                            .edit();
                    // The discount is stored as the server's string without parsing. A null here
                    // removes the key, since SharedPreferences.Editor treats putString with null
                    // like remove.
                    editor.putString(
                            "GoSafeProjectedDiscountPref",
                            _projectedDiscountResponse.getProjectedDiscount());
                    editor.commit();

                }
            };
            InputRequestWithDriverId request = new InputRequestWithDriverId();
            request.setDriverId(this.driverId);
            projectedDiscountService.callService(cntxt, request);
        } catch (IllegalStateException e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog("ProjectedDiscount", "callRewardsAndProjectedDiscount", "Exception = "+e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog("ProjectedDiscount", "callRewardsAndProjectedDiscount", "Exception = null message", false);
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog("ProjectedDiscount", "callRewardsAndProjectedDiscount", "Exception = "+e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog("ProjectedDiscount", "callRewardsAndProjectedDiscount", "Exception = null message", false);
        }
    }
}
