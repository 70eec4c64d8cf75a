package com.tcs.mobility.gosafe.ui.customviews;

/**
 * Listener told of CustomScrollView's scroll changes: the new x/y, then the old x/y.
 */
public interface ScrollViewListener {
    void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldX, int oldY);
}
