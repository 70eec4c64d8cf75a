/*
 * Feeds a ViewPager with one banner fragment per BannerModel in a list given at construction. The
 * page count is copied from the list size, and deletePage keeps it in step by removing the model,
 * decrementing the count and asking the pager to rebuild. Because getItemPosition reports every
 * page as gone, that rebuild recreates all pages through getItem, each bound to the model now at
 * its position. State saving and page teardown are wrapped so that their exceptions are logged
 * instead of thrown.
 */
package com.tcs.mobility.gosafe.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.fragments.DynamicBannerFragments;

import java.util.ArrayList;

public class BannerViewAdapter extends FragmentStatePagerAdapter {

    /**
     * Must equal the list's size; stays 0 when the constructor gets a null list.
     */
    int numberOfPages = 0;
    Context mContext;
    View.OnClickListener mCloseClickListener;

    public int getCount() {
        return numberOfPages;
    }

    private ArrayList<BannerModel> mBannerMsgList;

    /**
     * The behaviour flag is passed as a literal instead of the library's named constant, hence the
     * lint suppression.
     */
    @SuppressLint("WrongConstant")
    public BannerViewAdapter(Context context, FragmentManager fragmentManager, ArrayList<BannerModel> bannerModel ) {
        super(fragmentManager, 1);
        mContext = context;
        if (bannerModel != null) {
            numberOfPages = bannerModel.size();
            this.mBannerMsgList = bannerModel;
        }
    }

    /**
     * Position must lie in 0 to count-1, or ArrayList.remove throws before the count changes.
     * Deleting page 1 of three leaves two pages, and the former page 2 is rebuilt as page 1.
     */
    public void deletePage(int position) {
        mBannerMsgList.remove(position);
        numberOfPages--;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // An IllegalStateException from the base class is logged and swallowed, so removing a page
        // does not crash the pager.
        try {
            super.destroyItem(container, position, object);
        } catch (IllegalStateException exception) {
            if (exception.getMessage() != null)
                GSLogger.savePseudoLog("BannerViewAdapter", "destroyItem",
                        "Exception = " + exception.getMessage(), false);
            else
                GSLogger.savePseudoLog("BannerViewAdapter", "destroyItem",
                        "Exception = is null or no message", false);
        }
    }

    @Override
    public Parcelable saveState() {
        // If the base class returns null, the cast passes but putParcelableArray throws; the catch
        // logs it and returns null, as it does for any other exception.
        try {
            Bundle bundle = (Bundle) super.saveState();

            // Stores null under "states", so the saved bundle keeps no array of per-page states.
            bundle.putParcelableArray("states", null);
            return bundle;
        } catch (Exception e) {
            GSLogger.savePseudoLog(BannerViewAdapter.class.getSimpleName(), "saveState() -  Exception ",
                    e.getLocalizedMessage(), false);
            return null;
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Builds a new fragment on every call; with a null list the model passed on is null, though
     * the count is then 0.
     */
    @Override
    public Fragment getItem(int position) {
        BannerModel msg = null;

        if (mBannerMsgList != null) {
            msg = mBannerMsgList.get(position);
        }
        DynamicBannerFragments dynamicView = new DynamicBannerFragments();
        dynamicView.setArguments(mContext, msg);
        return dynamicView;
    }

    /**
     * Plain holder of one banner's texts and two click listeners; this adapter reads none of them
     * and passes the whole model to the fragment.
     */
    public static class BannerModel {
        public String mTitle;
        public String mDesc;
        public String mBtnYes;
        public String mBtnNo;
        View.OnClickListener mNoClickListener;
        View.OnClickListener mYesClickListener;

        public String getmBtnNo() {
            return mBtnNo;
        }

        public String getmBtnYes() {
            return mBtnYes;
        }

        public String getmDesc() {
            return mDesc;
        }

        public View.OnClickListener getmNoClickListener() {
            return mNoClickListener;
        }

        public String getmTitle() {
            return mTitle;
        }

        public View.OnClickListener getmYesClickListener() {
            return mYesClickListener;
        }

        public void setmBtnNo(String mBtnNo) {
            this.mBtnNo = mBtnNo;
        }

        public void setmBtnYes(String mBtnYes) {
            this.mBtnYes = mBtnYes;
        }

        public void setmDesc(String mDesc) {
            this.mDesc = mDesc;
        }

        public void setmNoClickListener(View.OnClickListener noClickListener) {
            this.mNoClickListener = noClickListener;
        }

        public void setmTitle(String mTitle) {
            this.mTitle = mTitle;
        }

        public void setmYesClickListener(View.OnClickListener mYesClickListener) {
            this.mYesClickListener = mYesClickListener;
        }
    }

}
