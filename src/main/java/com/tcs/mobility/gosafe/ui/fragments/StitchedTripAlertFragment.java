/*
 * Hosts a single trip stitch banner card for one trip, placed in a container inside this
 * fragment's own inflated layout. The caller must pass the context and trip through setArguments
 * before the view is created. The fragment's target fragment supplies the removal callback, which
 * is handed on to the card.
 */
package com.tcs.mobility.gosafe.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tcs.mobility.gosafe.framework.datamodel.TripBean;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;
import com.tcs.mobility.gosafe.ui.tripinformationcards.TripStitchBannerCard;

public class StitchedTripAlertFragment extends BaseFragment {

    private View mView;
    private LinearLayout alertContainer;
    private TripBean tripBean = new TripBean();
    private StitchedTripAlertRemoveAction stitchedTripAlertRemoveAction;
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The target fragment must implement StitchedTripAlertRemoveAction or this cast throws
        // ClassCastException; if no target is set, the action is null.
        this.stitchedTripAlertRemoveAction = (StitchedTripAlertRemoveAction) getTargetFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reads the view stored by onCreateView; mContext and tripBean must already be set through
        // setArguments, otherwise the card gets a null context and an empty trip.
        alertContainer = mView.findViewById(R.id.trip_stitching_alert_container);
        TripStitchBannerCard tripStitchBannerCard = new TripStitchBannerCard(mContext, this, tripBean,stitchedTripAlertRemoveAction);
        alertContainer.addView(tripStitchBannerCard.getView());
    }

    public void setArguments(Context context, TripBean tripBean) {
        this.tripBean = tripBean;
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        mView = mLayoutInflater.inflate(R.layout.trip_stitching_alert_fragment, null);

        return mView;

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public interface StitchedTripAlertRemoveAction {
        void onStitchedTripAlertRemoval();
    }

}
