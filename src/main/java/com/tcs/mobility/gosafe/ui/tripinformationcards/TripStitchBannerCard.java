/*
 * Shows a banner for a stitched trip, with buttons to accept or undo the stitch. getView must run
 * first, because it looks up the banner and buttons, wires their clicks, and sets the banner field
 * that every later show or hide uses. Undo first marks the trip and its child trips in the local
 * database. With a network it then asks UndoStitchingService to undo the stitch; without one it
 * only sets the dummy flag again. Both buttons then call the remove action, which is taken from
 * the alert fragment's target fragment when none was given.
 */
package com.tcs.mobility.gosafe.ui.tripinformationcards;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tcs.mobility.gosafe.framework.config.Config;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.database.tables.TripTable;
import com.tcs.mobility.gosafe.framework.datamodel.TripBean;
import com.tcs.mobility.gosafe.framework.webservices.UndoStitchingService;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.fragments.StitchedTripAlertFragment;

import instrumentation.ClickGuard;

public class TripStitchBannerCard {

    private final Context mContext;
    private final TripBean tripBean;
    private final View mView;
    private Button mBtnUndoStitch, mBtnAcceptStitch;
    private View tripStichBanner;
    /**
     * May be null, in which case the click handlers fall back to the alert fragment's target
     * fragment.
     */
    private StitchedTripAlertFragment.StitchedTripAlertRemoveAction stitchedTripAlertRemoveAction;
    private StitchedTripAlertFragment stitchedTripAlertFragment;

    public TripStitchBannerCard(Context context, StitchedTripAlertFragment stitchedTripAlertFragment,
                                TripBean tripBean, StitchedTripAlertFragment.StitchedTripAlertRemoveAction stitchedTripAlertRemoveAction) {
        mContext = context;
        this.tripBean = tripBean;
        this.stitchedTripAlertRemoveAction = stitchedTripAlertRemoveAction;
        this.stitchedTripAlertFragment = stitchedTripAlertFragment;
        mView = LayoutInflater.from(mContext).inflate(R.layout.banner_trip_stitching, null);
    }

    /**
     * Acts only for a stitched trip, so any other trip's banner keeps its current visibility. It
     * needs tripStichBanner and therefore must run after getView.
     */
    private void showStitchedTripBanner(boolean showStitchedTripBanner) {
        if (tripBean.getIsStitchedTrip()) {
            if (showStitchedTripBanner) {
                tripStichBanner.setVisibility(View.VISIBLE);
            } else {
                tripStichBanner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The local changes come first, so the banner hides and the database is updated even if the
     * server call never completes.
     */
    private void unDoStichedTrip() {
        undoStitchedTripLocally();

        if (Config.isNetworkAvailable(mContext)) {
            // "N" is the only action the service callback reacts to.
            undoStichingUserAction(tripBean.getTripId(), "N");
        } else {
            DbEngine dbEngineObj = DbEngine.getInstance(mContext);
            dbEngineObj.undoStitchingSetDummyFlag(tripBean.getTripId());
        }
    }

    public View getView() {

        Typeface typeface_regular = Typeface.createFromAsset(mContext.getAssets(), "fonts/OpenSans-Regular.ttf");
        Typeface typeface_semibold = Typeface.createFromAsset(mContext.getAssets(), "fonts/OpenSans-Semibold.ttf");
        TextView stitchedTripTitle = (TextView) mView.findViewById(R.id.stitchedTripTitle);
        stitchedTripTitle.setTypeface(typeface_regular);
        tripStichBanner = mView.findViewById(R.id.trip_stitch_card);
        mBtnUndoStitch = (Button) mView.findViewById(R.id.button_undo_stitch);
        mBtnAcceptStitch = (Button) mView.findViewById(R.id.button_accept_stitch);

        mBtnUndoStitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ClickGuard.guard(view);
                try {
                    unDoStichedTrip();
                    // After the first fallback lookup the remove action is cached, so later clicks
                    // reuse it. The cast requires the target fragment to implement
                    // StitchedTripAlertRemoveAction.
                    if (null != stitchedTripAlertRemoveAction) {
                        stitchedTripAlertRemoveAction.onStitchedTripAlertRemoval();
                    } else {
                        stitchedTripAlertRemoveAction = (StitchedTripAlertFragment.StitchedTripAlertRemoveAction) stitchedTripAlertFragment.getTargetFragment();
                        stitchedTripAlertRemoveAction.onStitchedTripAlertRemoval();
                    }
                } finally {
                    ClickGuard.release();
                }
            }
        });

        // Accepting changes nothing in the database and only dismisses the alert.
        mBtnAcceptStitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickGuard.guard(view);
                try {
                    if (null == stitchedTripAlertRemoveAction) {
                        stitchedTripAlertRemoveAction = (StitchedTripAlertFragment.StitchedTripAlertRemoveAction) stitchedTripAlertFragment.getTargetFragment();
                    }
                    stitchedTripAlertRemoveAction.onStitchedTripAlertRemoval();
                } finally {
                    ClickGuard.release();
                }

            }
        });

        // Shows the banner now that tripStichBanner is set; for a trip that is not stitched, it
        // stays as inflated.
        showStitchedTripBanner(true);

        return mView;
    }

    public void undoStichingUserAction(final String tripId, final String action) {

        UndoStitchingService stitchedTripUndoService = new UndoStitchingService(mContext) {

            @Override
            public void onUserUndoStitching(boolean onUserUndoStitching) {

                DbEngine dbEngineObj = DbEngine.getInstance(mContext);
                if (action.equals("N")) {
                    if (onUserUndoStitching) {
                        dbEngineObj.deleteTrip(tripId);
                        showStitchedTripBanner(false);
                    }

                    dbEngineObj.undoStitchingResetChilsTrips(tripId);
                }
            }

            @Override
            public void onError(String error_message) {
                // Errors are ignored.
            }
        };
        stitchedTripUndoService.undoStitching(tripId, action);
    }

    public void undoStitchedTripLocally() {
        showStitchedTripBanner(false);
        DbEngine dbEngineObj = DbEngine.getInstance(mContext);
        dbEngineObj.undoStitchingSetDummyFlag(this.tripBean.getTripId());

        TripTable tripTableObj = new TripTable(mContext);
        // The child ids are one comma-separated string. Each piece is passed on as-is without
        // trimming, so a space after a comma stays part of the id.
        String[] childTripList = this.tripBean.getChildTripIdsList().split(",");

        for (int i = 0; i < childTripList.length; i++) {
            tripTableObj.updateHasStitchedFlagForChildTrips(childTripList[i]);
        }

    }

}
