/*
 * Manages the toolbar of a hosting BaseActivity and routes navigation selections to content
 * fragments. The constructor looks up the toolbar, title, back-arrow and logo views by id and
 * installs one toolbar as the support action bar, so it must run after the activity's layout is
 * inflated. The instance methods then change height, color, visibility, title and up-arrow
 * behaviour through those cached views. The static methods choose a fragment class and pass it,
 * with a Bundle, to BaseActivity.changeContentFragment; the trips entry is gated by a PIN-unlock
 * timestamp read from PreferencesManager.
 */
package com.tcs.mobility.gosafe.ui.navigation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.core.BaseActivity;
import com.tcs.mobility.gosafe.ui.fragments.BadgesFragment;
import com.tcs.mobility.gosafe.ui.fragments.DashBoardFragment;
import com.tcs.mobility.gosafe.ui.fragments.DrivingTipsFragment;
import com.tcs.mobility.gosafe.ui.fragments.EnterPinInsideFragment;
import com.tcs.mobility.gosafe.ui.fragments.MyTripsFragment;
import com.tcs.mobility.gosafe.ui.fragments.SettingsFragment;
import com.tcs.mobility.gosafe.ui.utils.GuiConstants;
import com.tcs.mobility.gosafe.ui.utils.GuiUtils;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

public class NavigationDrawerHelper {

    private Toolbar toolbar;
    /**
     * Holds the constructor's context, which is also cast to BaseActivity, so passing any other
     * kind of context throws ClassCastException.
     */
    private Activity mContext;
    private FrameLayout mBackArrow;

    private LinearLayout mTitleLayout;
    private ImageView mLogoImage;
    private TextView toolbarTitleTextView;

    /**
     * Both icon arrays are index-aligned in the order dashboard, trips, badges, tips, settings, so
     * index i refers to the same tab in each.
     */
    int[] activeIcons = {R.drawable.dashboard_icon, R.drawable.my_trips_icon, R.drawable.badges_icon,
            R.drawable.tips_alerts_icon, R.drawable.settings_icon};
    int[] inactiveIcons = {R.drawable.dashboard_active_icon, R.drawable.my_trips_active_icon, R.drawable.badges_active_icon,
            R.drawable.tips_alerts_active_icon, R.drawable.settings_active_icon};
    /**
     * Final and set once in the constructor; showNavigationUpIcon attaches or clears its click
     * handler.
     */
    private final LinearLayout titleContent;


    public NavigationDrawerHelper(Context context, String title, View view, CoordinatorLayout rootCoordinatorLayout) {

        mContext = (Activity) context;
        // This first toolbar becomes the support action bar, and its built-in title is hidden so
        // the custom toolbar_title TextView carries the heading.
        toolbar = (Toolbar) mContext.findViewById(R.id.layout_include_toolbar);
        ((BaseActivity) mContext).setSupportActionBar(toolbar);
        ((BaseActivity) mContext).getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The field is reassigned here, so the height, color, visibility and title-color methods
        // act on toolbar_custom, not on the toolbar installed as the action bar.
        toolbar = (Toolbar) mContext.findViewById(R.id.toolbar_custom);
        titleContent = (LinearLayout) mContext.findViewById(R.id.titleContent);

        toolbarTitleTextView = (TextView) mContext.findViewById(R.id.toolbar_title);

        // Adjusts how TalkBack treats the toolbar title.
        ViewCompat.setAccessibilityDelegate(toolbarTitleTextView, new AccessibilityDelegateCompat()
        {

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info)
            {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Advertises the focus action so accessibility services can request focus on the
                // title view.
                info.addAction(AccessibilityNodeInfoCompat.ACTION_FOCUS);
            }
        });
        mBackArrow = (FrameLayout) mContext.findViewById(R.id.frameBackArrow);

        mTitleLayout = (LinearLayout) mContext.findViewById(R.id.layoutTitle);
        mLogoImage = (ImageView) mContext.findViewById(R.id.logoImage);
    }


    /**
     * Maps a navigation item id to a fragment class and bundle. An unrecognised id leaves
     * fragmentClass null, and nothing changes.
     */
    public static void selectDrawerItem(Context mContext, int itemId) {

        Bundle bundle = new Bundle();
        Class fragmentClass = null;
        switch (itemId) {

            case R.id.nav_dashboard:
                fragmentClass = DashBoardFragment.class;
                // A dashboard opened from navigation is always flagged as not a new user.
                bundle.putBoolean("IsNewUser", false);
                break;

            case R.id.nav_trips:
                PreferencesManager preferencesManager = new PreferencesManager(mContext);
                // The stored value is compared with SystemClock.elapsedRealtime, so it is in
                // milliseconds since boot; zero or less means no recorded unlock, and the PIN
                // screen is shown.
                long pinUnlockedTime = preferencesManager.getValue("last_pin_unlocked_time");
                if (pinUnlockedTime > 0) {
                    // Example: unlocked at 100000 ms and now at 130000 ms gives 30 s, so the trips
                    // list opens only if 30 does not exceed TIME_DELAY_FOR_LOCK. Because
                    // elapsedRealtime restarts at boot, a value saved before a reboot can give a
                    // negative result, which also forces the PIN screen.
                    float timeElapsed = (SystemClock.elapsedRealtime() - pinUnlockedTime) / 1000f; //in seconds
                    if (timeElapsed < 0 || timeElapsed > GuiConstants.TIME_DELAY_FOR_LOCK) {
                        fragmentClass = EnterPinInsideFragment.class;
                        // Both relock paths pass bottomClicked=1 in the PIN fragment's arguments.
                        bundle.putInt("bottomClicked", 1);
                    } else {
                        fragmentClass = MyTripsFragment.class;
                    }
                } else {
                    fragmentClass = EnterPinInsideFragment.class;
                    bundle.putInt("bottomClicked", 1);
                }
                break;

            case R.id.nav_badges:
                fragmentClass = BadgesFragment.class;
                break;

            case R.id.nav_tips:
                fragmentClass = DrivingTipsFragment.class;
                break;

            case R.id.nav_settings:
                fragmentClass = SettingsFragment.class;
                break;


        }

        // Guards against unrecognised ids; the context must be a BaseActivity for the call below.
        if (fragmentClass != null) {

            ((BaseActivity) mContext).changeContentFragment(fragmentClass, bundle, false);

        }

    }

    /**
     * Returns 0 when the toolbar is missing, and also before layout, since getHeight is 0 until
     * the view is measured.
     */
    public int getToolBarHeight() {
        if (toolbar != null) {
            return toolbar.getHeight();
        }
        return 0;
    }

    public void setToolBarColor(int color) {
        if (toolbar != null) {
            toolbar.setBackgroundColor(color);
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden toolbar also gives up its layout space.
     */
    public void setToolBarVisible(boolean isVisible) {
        if (toolbar != null) {
            if (isVisible)
                toolbar.setVisibility(View.VISIBLE);
            else
                toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Sets 18 sp, but a later setToolbarTitle call resets the size to 20 sp, so call order decides
     * the final size.
     */
    public void setToolbarTextSize() {

        if (null != toolbarTitleTextView)
            toolbarTitleTextView.setTextSize(18.0f);
    }

    public void setToolbarTitle(String title) {
        if (null != toolbarTitleTextView) {
            toolbarTitleTextView.setText(title);
            toolbarTitleTextView.setTextSize(20.0f);

            // Example: the title "Settings" gives the content description "Settings Heading", and
            // that same string goes to the announce helper along with BaseActivity's class name.
            toolbarTitleTextView.setContentDescription(title + " Heading");
            GuiUtils.announceForAccessibilityCompat(mContext, title +
                    " Heading", BaseActivity.class.getName());


        }
    }

    /**
     * Toolbar.setTitleTextColor colours the toolbar's own title, not the custom
     * toolbarTitleTextView.
     */
    public void setToolbarTitleColor(int color) {
        if (toolbar != null) {
            toolbar.setTitleTextColor(color);
        }
    }

    /**
     * The mContext parameter shadows the field. When show is true, the custom back arrow and logo
     * appear; when false, the arrow is hidden and either the action bar's menu indicator or the
     * logo alone is shown.
     */
    public void showNavigationUpIcon(final BaseActivity mContext, boolean show, boolean menuFoDashboard) {
        if (show) {
            // The built-in up button is turned off because the custom mBackArrow frame handles
            // back navigation.
            mContext.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            mBackArrow.setVisibility(View.VISIBLE);
            mBackArrow.setFocusable(true);
            mLogoImage.setVisibility(View.VISIBLE);
            // Sends a focus event so accessibility services notice the newly shown arrow.
            mBackArrow.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

            // FEEDBACK_ALERT_YES acts as a one-shot flag: it is reset to "false" at once, so only
            // this wiring returns to the dashboard, and later calls fall through to system back.
            String buttonStatus = PreferencesManager.getInstance().getStringValue("FEEDBACK_ALERT_YES");

            if (buttonStatus.equalsIgnoreCase("true")) {
                PreferencesManager.getInstance().setStringValue("FEEDBACK_ALERT_YES", "false");
                mBackArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        mContext.changeContentFragment(DashBoardFragment.class, null, true);
                    }
                });

                titleContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mContext.changeContentFragment(DashBoardFragment.class, null, true);
                    }
                });
            } else {

                // Without the flag, both the arrow and the title area behave like the system back
                // button.
                mBackArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mContext.onBackPressed();
                    }
                });

                titleContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mContext.onBackPressed();
                    }
                });
            }
        } else {
            // Clears the title handler, so the title no longer navigates once the back arrow is
            // hidden.
            titleContent.setOnClickListener(null);

            mContext.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            if (menuFoDashboard) {
                mContext.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                mBackArrow.setVisibility(View.GONE);
                mLogoImage.setVisibility(View.GONE);
                // The menu drawable replaces the up arrow, so the home button appears as a menu
                // while the custom arrow and logo are hidden.
                mContext.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);

                titleContent.setFocusable(true);
            } else {
                mContext.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                mBackArrow.setVisibility(View.GONE);
                mLogoImage.setVisibility(View.VISIBLE);
                titleContent.setFocusable(true);
            }
            // Consumes clicks on the title area without doing anything.
            mTitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    /**
     * Applies no PIN check or id mapping: the caller supplies the fragment class and bundle, and
     * the context must be a BaseActivity.
     */
    public static void selectDrawerItemFromMap(Context context, Bundle bundle, Class fragmentClass) {
        ((BaseActivity) context).changeContentFragment(fragmentClass, bundle, false);
    }

}
