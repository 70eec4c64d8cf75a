package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the swipe-to-reveal layout of com.daimajia.swipe, which no registry serves: the
 * members the app calls. The first child is the bottom view (the delete panel), the last child the
 * surface; dragging the surface to the left reveals the bottom view, and it stays open once
 * dragged past half the bottom view's width.
 */
public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private boolean clickToClose;
    private boolean open;
    private boolean dragging;
    private float downX;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void removeAllSwipeListener() {
        listeners.clear();
    }

    public void setClickToClose(boolean clickToClose) {
        this.clickToClose = clickToClose;
    }

    public boolean isOpen() {
        return open;
    }

    public void open() {
        if (!open) {
            for (SwipeListener l : listeners) l.onStartOpen(this);
        }
        moveSurface(-bottomWidth());
        open = true;
        for (SwipeListener l : listeners) l.onOpen(this);
    }

    public void close() {
        if (open) {
            for (SwipeListener l : listeners) l.onStartClose(this);
        }
        moveSurface(0);
        open = false;
        for (SwipeListener l : listeners) l.onClose(this);
    }

    private View surface() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private int bottomWidth() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    private void moveSurface(int offset) {
        View surface = surface();
        if (surface != null) {
            surface.setTranslationX(offset);
            for (SwipeListener l : listeners) l.onUpdate(this, offset, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (action == MotionEvent.ACTION_MOVE && (dragging || Math.abs(ev.getX() - downX) > touchSlop)) {
            dragging = true;
            float base = open ? -bottomWidth() : 0;
            moveSurface((int) Math.max(-bottomWidth(), Math.min(0, base + ev.getX() - downX)));
            return true;
        } else if (action == MotionEvent.ACTION_UP && dragging) {
            dragging = false;
            for (SwipeListener l : listeners) l.onHandRelease(this, 0, 0);
            View surface = surface();
            if (surface != null && -surface.getTranslationX() > bottomWidth() / 2f) {
                open();
            } else {
                close();
            }
            return true;
        } else if (action == MotionEvent.ACTION_UP && open && clickToClose) {
            close();
            return true;
        }
        super.onTouchEvent(ev);
        return true;
    }
}
