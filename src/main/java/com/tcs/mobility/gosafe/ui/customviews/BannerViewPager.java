/*
 * A ViewPager that keeps its adapter aside and sets it only while attached to a window.
 * setAdapterData stores the adapter, attaching reports true to the listener and installs it, and
 * detaching reports false and clears it, so a later reattach brings back the same pages.
 */
package com.tcs.mobility.gosafe.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.tcs.mobility.gosafe.ui.adapter.BannerViewAdapter;

public class BannerViewPager extends ViewPager {


    private BannerViewAdapter mAdapter;

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setAdapterData(BannerViewAdapter adapterData) {
        this.mAdapter = adapterData;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is called with no null check, so setPagerAttachedListener has to run before
        // the pager is attached or detached.
        mAttachListener.onPagerAttached(true);
        if (null != this.mAdapter) {
            super.setAdapter(this.mAdapter);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAttachListener.onPagerAttached(false);
        // Only the pager's adapter is cleared; mAdapter is kept for the next attach.
        super.setAdapter(null);
    }


    private onPagerViewAttachedListner mAttachListener;

    public void setPagerAttachedListener(onPagerViewAttachedListner mAttachListener) {
        this.mAttachListener = mAttachListener;
    }

    public interface onPagerViewAttachedListner {
        public void onPagerAttached(boolean status);
    }
}
