/*
 * Supplies rows, headers and a section index to a StickyListHeadersListView. The constructor keeps
 * the list view, the fragment, that fragment's activity as context, and a list of strings. As
 * written, getCount reports zero rows and every row, header, item and section method returns null,
 * zero or an empty array, so the list has no rows to draw.
 */
package com.tcs.mobility.gosafe.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.swipe.SwipeLayout;
import com.tcs.mobility.gosafe.ui.customviews.CustomCircularScoreView;
import com.tcs.mobility.gosafe.ui.customviews.CustomTextView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.util.List;

public class BottomSheetAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    private final Fragment mFragment;
    private final StickyListHeadersListView mListView;
    /**
     * Held per instance and set by the constructor to that fragment's activity.
     */
    private Context mContext;
    private List<String> bottomSheetList;

    /**
     * Caches a row's child views so they are looked up once per inflated row: text views, two
     * circular score views, a swipe layout, linear and relative layouts, a radio button, a delete
     * button, a progress bar and two view pagers.
     */
    static class GroupViewHolder {
        TextView txtTripTimestamp;
        TextView txtTripDuration;
        TextView txtTripSpeed;
        public CustomCircularScoreView cvLastRideAverageScore;
        TextView txtAverageScore;
        CustomTextView txtTipsTitle;
        SwipeLayout lLayoutDeletePanel;
        LinearLayout lLayoutTripRow;
        LinearLayout container;
        LinearLayout lLayoutTripSubScore;
        LinearLayout lLayoutTripSubScoreTips;
        LinearLayout lLayoutBanner;
        TextView txtRouteStart;
        TextView txtRouteEnd;
        RadioButton radioBtnSingleChoice;
        Button btnDeleteTrip;
        ProgressBar pgBarAvgScore;
        ViewPager viewPagerTripBanners;
        ViewPager drivingTipViewPager;
        CustomCircularScoreView flLastRideMapIcon;
        RelativeLayout lLayoutExpansionContainer;
    }

    /**
     * The fragment must already be attached, since getActivity() returns null otherwise and the
     * context would be null.
     */
    public BottomSheetAdapter(StickyListHeadersListView listView, Fragment fragment, List<String> stringList) {
        super();
        mFragment = fragment;
        mContext = fragment.getActivity();
        mListView = listView;
        bottomSheetList = stringList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GroupViewHolder holder;

        // A holder is created only when no recycled row is given; it is not attached to any view,
        // and the method returns null in both cases.
        if (convertView == null) {
            holder = new GroupViewHolder();

         }

        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Every position reports header id 0, so all rows would fall under one header.
     */
    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
