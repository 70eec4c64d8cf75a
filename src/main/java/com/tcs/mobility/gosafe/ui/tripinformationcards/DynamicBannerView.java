/*
 * Builds one trip banner card from a single BannerModel. The constructor inflates the card layout,
 * finds the title, description, two button labels and two ripple containers, then copies the
 * model's texts and click listeners onto them. Callers take the inflated root from getBannerView
 * and attach it themselves. closeBannerview hides only the inner banner layout, so the root stays
 * in its parent.
 */
package com.tcs.mobility.gosafe.ui.tripinformationcards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.adapter.BannerViewAdapter;

/**
 * The type Dynamic banner view.
 */
public class DynamicBannerView {
    private final View mView;
    private TextView mTxtTitle;
    private TextView mTxtDesc;
    private TextView mTxtBtnYes;
    private TextView mTxtBtnNo;
    private RelativeLayout mRlayoutBanner;
    private Context mContext;
    private MaterialRippleLayout mRippleBtnYes, mRippleBtnNo;
    BannerViewAdapter.BannerModel mBannerInfo;

    /**
     * Instantiates a new Dynamic banner view.
     *
     * @param context    the context
     * @param bannerInfo the banner info
     */
    public DynamicBannerView(Context context, BannerViewAdapter.BannerModel bannerInfo) {
        this.mContext = context;
        this.mBannerInfo = bannerInfo;
        // Inflating with a null parent means the caller must add the returned root to a container
        // for it to be shown.
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_trip_banner_view, null);
        initializeViewLevelControls(mView);
    }

    private void initializeViewLevelControls(View view) {
        mRlayoutBanner = view.findViewById(R.id.rlayout_banner);
        mTxtTitle = view.findViewById(R.id.textview_title);
        mTxtDesc = view.findViewById(R.id.textview_desc);
        mTxtBtnYes = view.findViewById(R.id.textview_btn_yes);
        mTxtBtnNo = view.findViewById(R.id.textview_btn_no);
        mRippleBtnNo = view.findViewById(R.id.ripplelayout_btn_no);
        mRippleBtnYes = view.findViewById(R.id.ripplelayout_btn_yes);

        // With a null model the views keep the layout's default text and get no click listeners.
        if (mBannerInfo != null) {
            mTxtTitle.setText(mBannerInfo.getmTitle());
            mTxtDesc.setText(mBannerInfo.getmDesc());
            mTxtBtnYes.setText(mBannerInfo.getmBtnYes());
            mTxtBtnNo.setText(mBannerInfo.getmBtnNo());
            // Listeners go on the ripple wrappers, not on the button TextViews, so a tap anywhere
            // on the wrapper fires them.
            mRippleBtnNo.setOnClickListener(mBannerInfo.getmNoClickListener());
            mRippleBtnYes.setOnClickListener(mBannerInfo.getmYesClickListener());
        }
    }

    /**
     * Close the current view
     */
    public void closeBannerview() {
        if (mRlayoutBanner != null) {
            // GONE also frees the banner's layout space, unlike INVISIBLE.
            mRlayoutBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Gets banner view object
     *
     * @return banner view
     */
    public View getBannerView() {
        // mView is final and set in the constructor, so this returns the inflated root.
        if (mView != null)
            return mView;
        else
            return null;
    }
}
