package com.tcs.mobility.gosafe.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Custom ScrollView class for Views.
 */

public class CustomScrollView extends ScrollView
    {
    /**
     * Listener fired for scroll changes.
     */
    private ScrollViewListener scrollViewListener = null;

    /**
     * Constructor.
     * @param context The context.
     */
    public CustomScrollView(final Context context) {
        super(context);
    }

    /**
     * Constructor.
     * @param context The context.
     * @param attrs The attribute set.
     * @param defStyle The default style.
     */
    public CustomScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Constructor.
     * @param context The context.
     * @param attrs The attribute set.
     */
    public CustomScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * super runs first so the view's scroll state is current before the listener is told. The
     * listener gets the new x/y, then the old x/y.
     */
    @Override
    protected void onScrollChanged(final int x, final int y, final int oldX, final int oldY)
        {
        super.onScrollChanged(x, y, oldX, oldY);
        /* Ensure we have a listener. */
        if (scrollViewListener != null)
            {
            /* Call the listener. */
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
            }
        }

    /**
     * Setter for the scroll listener.
     * @param scrollViewListener The listener to be set.
     */
    public void setScrollViewListener(final ScrollViewListener scrollViewListener)
        {
        // Only one listener is held; setting replaces the previous one, and null stops the
        // callbacks.
        this.scrollViewListener = scrollViewListener;
        }

    }
