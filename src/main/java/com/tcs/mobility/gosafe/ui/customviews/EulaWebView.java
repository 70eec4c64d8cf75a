package com.tcs.mobility.gosafe.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Web view class for displaying the EULA.
 */
public class EulaWebView extends WebView {
    /**
     * interface for scroll changes having method, which has to be implemented in the activity/fragment where
     * webview is used.
     */
    public interface OnScrollChangedCallback {
        public void onScroll(int y, int scrollLength);
    }
    
    /**
     * While null, scroll changes notify nobody.
     */
    private OnScrollChangedCallback mOnScrollChangedCallback;
    
    /**
     * Constructor.
     * @param context the context.
     */
    public EulaWebView(Context context) {
        super(context);
    }
    
    /**
     * Constructor.
     * @param context  the context.
     * @param attrs    the set of attribute for the custom view.
     * @param defStyle the default style.
     */
    public EulaWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Constructor.
     * @param context  the context.
     * @param attrs    the set of attribute for the custom view.
     */
    public EulaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Getter for scroll change listener.
     * @return  returns current listener.
     */
    public OnScrollChangedCallback getOnScrollChangedCallback() {
        return mOnScrollChangedCallback;
    }
    
    /**
     * Setter for scroll change listener.
     * 
     * @param onScrollChangedCallback  listener for setting.
     */
    public void setOnScrollChangedCallback(final OnScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }
    
    /**
     * Scroll change callback listener in the web view; notifies the callback
     * once the view is scrolled near the end of the content.
     */
    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        // Content height is in CSS pixels, so it is scaled by density to view pixels, then 300 px
        // is taken off as an early trigger. Example: 1000 × 2.0 − 300 = 1700.
        int maxOffset = (int) Math.floor((getContentHeight() * getResources().getDisplayMetrics().density)
                        - 300.0F);
        int currentOffset = getMeasuredHeight();

        // Fires on every scroll event inside the end zone, not just once. Example: view height 800
        // and threshold 1700 fire from scrollY 900. The callback gets the visible bottom edge and
        // the threshold.
        if (getScrollY() + currentOffset >= maxOffset) {
            if (mOnScrollChangedCallback != null) {
                mOnScrollChangedCallback.onScroll(getScrollY() + currentOffset, maxOffset);
            }
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
