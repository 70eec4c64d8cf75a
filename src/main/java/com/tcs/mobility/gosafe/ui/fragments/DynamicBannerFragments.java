/*
 * Shows a banner with a title, a description and two buttons, all taken from a BannerModel. The
 * caller supplies the model through setArguments(context, model) before the view is created. When
 * the view is built, the model's texts go into the text views and its click listeners go onto the
 * ripple wrappers. If no model is set, the views keep their layout defaults and get no click
 * handlers.
 */
package com.tcs.mobility.gosafe.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.adapter.BannerViewAdapter;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;

/**
 * This Fragment is responsible to set data to view components of Msg , textual data etc.
 */
public class DynamicBannerFragments extends BaseFragment {


    private TextView mTxtTitle;
    private TextView mTxtDesc;
    private TextView mTxtBtnYes;
    private TextView mTxtBtnNo;
    private MaterialRippleLayout mRippleBtnNo;
    private MaterialRippleLayout mRippleBtnYes;
    /**
     * Set only through setArguments and read once, when the view is created.
     */
    BannerViewAdapter.BannerModel mBannerInfo;
    private Context mContext;

    public DynamicBannerFragments() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = mLayoutInflater.inflate(R.layout.layout_trip_banner_view, null);
        initializeViewLevelControls(view);

        return view;

    }

    private void initializeViewLevelControls(View view) {

        mTxtTitle = (TextView) view.findViewById(R.id.textview_title);
        mTxtDesc = (TextView) view.findViewById(R.id.textview_desc);
        mTxtBtnYes = (TextView) view.findViewById(R.id.textview_btn_yes);
        mTxtBtnNo = (TextView) view.findViewById(R.id.textview_btn_no);
        mRippleBtnNo = (MaterialRippleLayout) view.findViewById(R.id.ripplelayout_btn_no);
        mRippleBtnYes = (MaterialRippleLayout) view.findViewById(R.id.ripplelayout_btn_yes);

        // Without a model, no text and no click listeners are applied.
        if (null != mBannerInfo) {

            mTxtTitle.setText(mBannerInfo.getmTitle());
            mTxtDesc.setText(mBannerInfo.getmDesc());
            mTxtBtnYes.setText(mBannerInfo.getmBtnYes());
            mTxtBtnNo.setText(mBannerInfo.getmBtnNo());

            // Click handlers go on the ripple wrappers, while the text views only show the labels.
            mRippleBtnNo.setOnClickListener(mBannerInfo.getmNoClickListener());
            mRippleBtnYes.setOnClickListener(mBannerInfo.getmYesClickListener());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Replaces any context given earlier through setArguments with the one the fragment is
        // attached to.
        this.mContext = context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Despite the name, this does not use the fragment's argument Bundle. The model is held only
     * in fields, so it must be called before onCreateView to take effect.
     */
    public void setArguments(Context context, BannerViewAdapter.BannerModel streamInfo) {
        this.mContext = context;
        this.mBannerInfo = streamInfo;

    }

}
