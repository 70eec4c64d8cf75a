/*
 * Base class for screens hosted by a BaseActivity: onAttach caches the host activity, and most
 * helpers forward toolbar, title, bottom bar, navigation, fragment switching and alert calls to it
 * only when the host is a BaseActivity, doing nothing otherwise. getCompleteView wraps a screen's
 * view in a frame with a spinner overlay that showProgressBar and hideProgressBar toggle. onResume
 * notifies the host each time the fragment resumes. The helpers that use mContext depend on
 * onAttach having run, since before it mContext is null and every instanceof check fails.
 */
package com.tcs.mobility.gosafe.ui.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.tcs.mobility.gosafe.analytics.IAnalyticsInterface;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.ui.R;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseFragment extends Fragment implements IAnalyticsInterface {

    /**
     * Set from getActivity() in onAttach and not cleared by this class; the instanceof
     * BaseActivity checks below test it.
     */
    protected Activity mContext;
    protected LayoutInflater mLayoutInflater;

    /**
     * Null until getCompleteView runs, which makes showProgressBar and hideProgressBar no-ops
     * before then.
     */
    public RelativeLayout mLoadingView;
    /**
     * A layout listener that a screen puts on the window; onDestroyView takes it off again.
     */
    protected ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;
    /**
     * Only stored and returned here; nothing in this class acts on it.
     */
    private boolean backPressOverride = false;

    public BaseFragment() {
        super();
    }

    /**
     * Called from onResume, so the host hears of it on every resume, not only after the first view
     * creation.
     */
    private void callFragmentCreatedCallback() {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).onFragmentViewCreated();
        }
    }

    /**
     * Needs a focused view, whose window token the input manager uses; with no focus nothing is
     * hidden.
     */
    private void hideKeyboard() {

        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Forwards with fragment id 0.
     */
    public void changeContentFragment(Class<?> fragmentClass, Bundle args, boolean addToHistory) {
        hideKeyboard();
        changeContentFragment(fragmentClass, args, addToHistory, 0);
    }

    /**
     * Call after onAttach, since every view here is built on mContext. The returned frame stacks
     * mainView below the overlay, which starts GONE and disabled; mainView must have no parent
     * yet, or addView throws IllegalStateException.
     */
    public View getCompleteView(View mainView) {
        FrameLayout parent = new FrameLayout(mContext);
        ViewGroup.LayoutParams rlParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parent.setLayoutParams(rlParams);
        mLoadingView = new RelativeLayout(mContext);
        mLoadingView.setLayoutParams(rlParams);
        mLoadingView.setEnabled(false);
        mLoadingView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        mLoadingView.setVisibility(View.GONE);
        ProgressBar spinner = new ProgressBar(mContext);
        RelativeLayout.LayoutParams layoutActual = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // For this boolean rule RelativeLayout only checks that the second argument is non-zero,
        // so passing the verb's own value turns centring on.
        layoutActual.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.CENTER_IN_PARENT);
        spinner.setLayoutParams(layoutActual);
        mLoadingView.addView(spinner);
        parent.addView(mainView);
        FrameLayout.LayoutParams loadingViewParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Added after mainView so it is drawn on top and covers the screen while visible.
        parent.addView(mLoadingView, loadingViewParam);
        return parent;
    }

    /**
     * Returns 0 when not attached, since instanceof on a null mContext is false.
     */
    public int getToolbarHeight() {
        if (mContext instanceof BaseActivity) {
            return ((BaseActivity) mContext).getToolbarHeight();
        } else {
            return 0;
        }
    }

    public void hideBottmBar() {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).hideBottomBar();
        }
    }

    public void hideProgressBar() {
        // Checks the overlay's own visibility, so it is hidden even while detached or inside a
        // hidden ancestor.
        if (mLoadingView != null && mLoadingView.getVisibility() != View.GONE) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Casts without an instanceof check, so a host that is not a BaseActivity gives
     * ClassCastException and a call before attach gives NullPointerException.
     */
    public void invokeWelcomeActivity() {
        ((BaseActivity) mContext).gotoWelcomeActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores getActivity() rather than the context argument, while the inflater is built from
        // the argument.
        mContext = getActivity();
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * The fragment's view has already left the window here, so the listener is taken off through
     * the window's decor view.
     */
    @Override
    public void onDestroyView() {
        if (mLayoutListener != null) {
            getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
            mLayoutListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for this fragment to receive onOptionsItemSelected calls.
        setHasOptionsMenu(true);

    }

    /**
     * Returns false for every item, so the selection is left to other handlers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mContext instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) mContext;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        callFragmentCreatedCallback();
    }

    public void setTitle(String title) {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).setTitle(title);
        }
    }

    public void setToolBar(boolean isEnable) {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).setToolBar(isEnable);
        }
    }

    public void setToolbarTextSize() {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).setToolbarTextSize();
        }

    }

    public void setToolbarTitle(String title) {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).setToolbarTitle(title);
        }

    }

    public void setToolbarTitleColor(int color) {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).setToolbarTitleColor(color);
        }

    }

    public void setTopColor(int color) {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).setTopColor(color);
        }
    }

    /**
     * Each call starts its own Timer, so two calls schedule two alerts; the activity is captured
     * now and used when the delay expires.
     */
    public void showAlert() {
        if (mContext instanceof BaseActivity) {
            final BaseActivity mActivity = (BaseActivity) mContext;

            Timer timer = new Timer();
            // run executes on the Timer's own thread, so the dialog is handed to the main thread.
            // The delay is in seconds times 1000, so a value of 10 gives 10000 ms.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {

                    mActivity.runOnUiThread(mActivity::showAlert);

                }
            }, FrameworkBuildSettings.FEEDBACK_NUDGE_DELAY * 1000);

        }
    }

    public void showBottmBar() {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showBottomBar();
        }
    }

    public void showNavigationUpIcon(boolean show) {
        showNavigationUpIcon(show, true);
    }

    /**
     * Uses isShown(), which is false while the overlay or an ancestor is hidden or the overlay is
     * detached, so in those cases VISIBLE is set again.
     */
    public void showProgressBar() {
        if (mLoadingView != null && !mLoadingView.isShown()) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    public void showTitle(String title) {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).setTitle(title);
        }
    }

    /**
     * Passes mContext itself as the first argument.
     */
    public void showNavigationUpIcon(boolean isToShow, boolean isHome) {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showNavigationUpIcon(mContext, isToShow, isHome);
        }
    }

    /**
     * Unlike the three-argument overload, this hides the keyboard only when the host is a
     * BaseActivity.
     */
    public void changeContentFragment(Class<?> fragmentClass, Bundle args, boolean addToHistory, int fragmentId) {
        if (mContext instanceof BaseActivity) {
            hideKeyboard();
            ((BaseActivity) mContext).changeContentFragment(fragmentClass, args, addToHistory, fragmentId);
        }
    }

    /**
     * Tags the log with the runtime class name, so each subclass logs under its own name.
     */
    protected void DEBUG(String text) {
        Log.i(getClass().getName(), text);
    }

    /**
     * Unchecked cast: null before attach, ClassCastException for any other host.
     */
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * Each font getter loads a new Typeface from the assets fonts folder on every call;
     * createFromAsset throws a RuntimeException when the file is missing.
     */
    public Typeface getRobotoCondensedRegular() {
        AssetManager am = getActivity().getAssets();
        return Typeface.createFromAsset(am, "fonts/" + "RobotoCondensed-Regular.ttf");
    }

    public Typeface getRobotoRegular() {
        // Uses mContext where the other getters use getActivity(), so this one reads the cached
        // activity while the others need the fragment attached.
        AssetManager am = mContext.getAssets();
        return Typeface.createFromAsset(am, "fonts/" + "Roboto-Regular.ttf");
    }

    public Typeface getSansBold() {
        AssetManager am = getActivity().getAssets();
        return Typeface.createFromAsset(am, "fonts/" + "OpenSans-Bold.ttf");
    }

    public Typeface getSansLight() {
        AssetManager am = getActivity().getAssets();
        return Typeface.createFromAsset(am, "fonts/" + "OpenSans-Light.ttf");
    }

    public Typeface getSansRegular() {
        AssetManager am = getActivity().getAssets();
        return Typeface.createFromAsset(am, "fonts/" + "OpenSans-Regular.ttf");
    }

    public Typeface getSansSemiBold() {
        AssetManager am = getActivity().getAssets();
        return Typeface.createFromAsset(am, "fonts/" + "OpenSans-Semibold.ttf");
    }

    /**
     * Null by default; subclasses return their own name.
     */
    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * Returns false by default; subclasses override it to report their own handling.
     */
    public boolean onBackPressed() {
        return false;
    }

    public boolean isBackPressOverride() {
        return backPressOverride;
    }

    public void setBackPressOverride(boolean backPressOverride) {
        this.backPressOverride = backPressOverride;
    }
}
