/*
 * Shows dashboard driving tips as pages of a ViewPager inside an inflated card, plus a link that
 * switches the dashboard to its tips tab. The constructor inflates the card and sizes the pager.
 * getDashBoardTipView fetches tips from ScoreManager, builds a new DynamicTipViewAdapter through
 * loadMessageAdapter, and hides the card when there are no tips. Closing a tip deletes the current
 * page through the adapter, and the card is hidden once no page is left.
 */
package com.tcs.mobility.gosafe.ui.tripinformationcards;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tcs.mobility.gosafe.framework.datamodel.TripBean;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.activities.DashboardActivity;
import com.tcs.mobility.gosafe.ui.adapter.DynamicTipViewAdapter;
import com.tcs.mobility.gosafe.ui.customviews.CustomTextView;
import com.tcs.mobility.gosafe.ui.datamodel.ScoreTips;
import com.tcs.mobility.gosafe.ui.fragments.DashBoardFragment;
import com.tcs.mobility.gosafe.ui.utils.ScoreManager;

import instrumentation.ClickGuard;

import java.util.List;

/**
 * Card showing the driving tips in a pager, with a link to all tips.
 */
public class TripScoreTipCard {

    private List<ScoreTips> mSubScoretips;
    private DynamicTipViewAdapter mDynamicTipAdapter;
    private final Context mContext;
    private CustomTextView mTxtTipTitle;
    private ViewPager mPagerDrivingTips;
    private CustomTextView mTxtSeeAllTips;
    private View mView;
    private TripBean tripBean;
    private Fragment mFragment;


    /**
     * The fragment must already be attached, because its activity becomes the context and
     * loadMessageAdapter later casts that context to Activity.
     */
    public TripScoreTipCard(DashBoardFragment fragment) {
        this.mFragment = fragment;
        this.mContext = mFragment.getActivity();
        initView();
    }

    private void initView() {
        mView = LayoutInflater.from(mContext).inflate((R.layout.welcome_viewpager), null);

        mTxtTipTitle = (CustomTextView) mView.findViewById(R.id.txt_tips_title);
        mPagerDrivingTips = (ViewPager) mView.findViewById(R.id.drivingTipViewPager);
        mTxtSeeAllTips = (CustomTextView) mView.findViewById(R.id.tvSeeAllDrivingTips);
        mTxtSeeAllTips.setOnClickListener(drivingTrpListener);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This is an exact class comparison, so only DashBoardFragment itself gets the dashboard
        // height and any subclass gets the my-trips height.
        if (mFragment.getClass() == DashBoardFragment.class) {
            layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.layout_dashboard_tips_height);
        } else {
            layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.layout_mytrips_tips_height);
        }
        mPagerDrivingTips.setLayoutParams(layoutParams);
    }

    /**
     * Each call reloads the tips and builds a fresh adapter, so it can be repeated to refresh the
     * card. A null or empty tip list sets the card to GONE, and the view is returned either way.
     */
    public View getDashBoardTipView() {

        ScoreManager scoreManager = new ScoreManager(mContext);

        if (mSubScoretips != null && mSubScoretips.size() > 0) {
            // The previously loaded list is emptied before the new one replaces it.
            mSubScoretips.clear();
        }

        mSubScoretips = scoreManager.getDashBoardTips();
        loadMessageAdapter();

        if (mSubScoretips != null && mSubScoretips.size() > 0) {

            mView.setVisibility(View.VISIBLE);

        } else {
            mView.setVisibility(View.GONE);
        }
        return mView;

    }

    /**
     * Adapter pages are child fragments of the owning fragment, and the close listener is passed
     * in so each page can trigger its own removal.
     */
    public void loadMessageAdapter() {
        mDynamicTipAdapter = new DynamicTipViewAdapter(mContext, mFragment.getChildFragmentManager(), mSubScoretips, tipsCloseClickListener);
        mPagerDrivingTips.setAdapter(mDynamicTipAdapter);
        mPagerDrivingTips.setPageTransformer(true, null);
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The margin spaces neighbouring tip cards, and turning clipToPadding off lets the pager
        // draw pages into its padding.
        int pageMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dashboard_tips_card_right_margin);
        mPagerDrivingTips.setPageMargin(pageMargin);
        mPagerDrivingTips.setClipToPadding(false);

        refreshTipsAdapter();
    }


    /**
     * Does nothing until an adapter has been built.
     */
    public void refreshTipsAdapter() {
        if (mDynamicTipAdapter != null)
            mDynamicTipAdapter.notifyDataSetChanged();
    }

    View.OnClickListener tipsCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // release sits in finally, so it runs even if deleting the page throws.
            ClickGuard.guard(view);
            try {
                int position = mPagerDrivingTips.getCurrentItem();
                mDynamicTipAdapter.deletePage(position);
                mDynamicTipAdapter.notifyDataSetChanged();

                // When the last tip is closed, the card collapses instead of showing an empty
                // pager.
                if (mDynamicTipAdapter.getCount() == 0) {
                    mView.setVisibility(View.GONE);
                }
            } finally {
                ClickGuard.release();
            }
        }
    };

    View.OnClickListener drivingTrpListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            ClickGuard.guard(v);
            try {
                // Switches the tab through the activity's static bottom navigation reference, so
                // that reference must already be set.
                DashboardActivity.bottomNavigationView.setSelectedItemId(R.id.nav_tips);
            } finally {
                ClickGuard.release();
            }

        }
    };


}
