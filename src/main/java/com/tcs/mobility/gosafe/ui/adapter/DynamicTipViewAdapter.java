/*
 * Feeds a ViewPager with one tip fragment per ScoreTips entry, handing each fragment the tip's
 * message and a shared close-button listener. The list and page count are set at construction;
 * deletePage removes an entry, and since getItemPosition reports every page as gone, all pages are
 * rebuilt through getItem.
 */
package com.tcs.mobility.gosafe.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.datamodel.ScoreTips;
import com.tcs.mobility.gosafe.ui.fragments.TDIWelcomeTipsFragment;

import java.util.List;

public class DynamicTipViewAdapter extends FragmentStatePagerAdapter {
    Context mContext;
    int numberOfPages;
    View.OnClickListener mCloseClickListener;
    List<ScoreTips> mScoreTips;

    public int getCount() {
        return numberOfPages;
    }

    public DynamicTipViewAdapter(Context context, FragmentManager fragmentManager, List<ScoreTips> scoreTips,  View.OnClickListener closeBtnListener) {
        super(fragmentManager);
        // A null list leaves the count at 0 and the list null, so the pager never asks getItem for
        // a page.
        numberOfPages = 0;
        mContext = context;
        if (scoreTips != null) {
            numberOfPages = scoreTips.size();
            this.mScoreTips = scoreTips;
        }
        mCloseClickListener = closeBtnListener;
    }

    /**
     * Position must be within the current count; the list's remove throws for an out-of-range
     * index before the count is decremented.
     */
    public void deletePage(int position) {
        mScoreTips.remove(position);
        numberOfPages--;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Logs and swallows an IllegalStateException from the base class instead of letting it
        // propagate.
        try {
            super.destroyItem(container, position, object);
        } catch (IllegalStateException exception) {
            if (exception.getMessage() != null)
                GSLogger.savePseudoLog("DynamicTipViewAdapter", "destroyItem",
                        "Exception = " + exception.getMessage(), false);
            else
                GSLogger.savePseudoLog("DynamicTipViewAdapter", "destroyItem",
                        "Exception = is null or no message", false);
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

    @Override
    public Fragment getItem(int position) {
        // Only the message field is passed on, and the listener is the same object for every page.
        ScoreTips tips = mScoreTips.get(position);
        TDIWelcomeTipsFragment dynamicView = new TDIWelcomeTipsFragment();
        dynamicView.setArguments(mContext, tips.message, mCloseClickListener);
        return dynamicView;
    }


}
