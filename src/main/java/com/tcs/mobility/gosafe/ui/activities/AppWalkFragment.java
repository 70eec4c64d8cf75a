/*
 * Runs a five-page guided tour in a ViewPager, with Next and Back buttons, a row of indicator dots
 * and a skip path that leads to the dashboard. onCreate resets the "clicked" preference to false
 * and, on a fresh launch not marked as coming from settings, zeroes the stored sleep/wakeup time
 * before it wires the views. The page-change listener is the one place that updates pagerPosition,
 * the dots and the button labels; the button listeners only read pagerPosition to pick the next
 * page or to finish. CustomPagerAdapter inflates each page and reassigns the shared head, desc and
 * ic_app_tour fields, and the accessibility delegates use head to move screen-reader focus to a
 * headline.
 */
package com.tcs.mobility.gosafe.ui.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import instrumentation.ClickGuard;

import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.core.BaseActivity;
import com.tcs.mobility.gosafe.ui.customviews.CustomButton;
import com.tcs.mobility.gosafe.ui.utils.PrefManager;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

public class AppWalkFragment extends BaseActivity {


    private CustomButton btnNext;
    private CustomButton btnBack;
    /**
     * Holds one indicator ImageView per adapter page, sized from getCount() in
     * initializeComponents, so index i matches pager position i.
     */
    private ImageView[] dots;
    private TextView head;
    private TextView desc;
    private LinearLayout pager_indicator;
    private int dotsCount;
    /**
     * Index of the selected page, kept current by onPageSelected. Next and Back compute their
     * target from it, and the value PAGE_FIVE makes Next finish the tour instead of advancing.
     */
    private int pagerPosition = PAGE_ONE;
    private static final int PAGE_ONE = 0;
    private static final int PAGE_TWO = 1;
    private static final int PAGE_THREE = 2;
    private static final int PAGE_FOUR = 3;
    private static final int PAGE_FIVE = 4;
    private ImageView ic_app_tour;
    private Button skipBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_app_walkthrough);

        showNavigationUpIcon(this, true, false);
        setToolbarTitle(getResources().getString(R.string.layout_more_take_a_tour_title));

        // This only runs on first launch, not when the activity is recreated from saved state. If
        // the launch intent has no "from_Settings" extra, the flag reads false, so the sleep/wakeup
        // reset runs in that case too.
        if (savedInstanceState == null) {
            boolean isFromSettings = getIntent().getBooleanExtra("from_Settings", false);

            if (!isFromSettings) {
                PreferencesManager preferencesManager = new PreferencesManager(this);
                preferencesManager.setStringValue("sleepWakeupTimeinMillis", "0");
            }
        }

        // Runs on every creation, including recreation from saved state. GuiSplashActivity reads
        // this same key and routes to the tour while pref_first_run is still true and this flag is
        // false; finishing through Next or the skip listener sets it back to true.
        PrefManager.savePrefBoolean("clicked", false);

        initializeComponents();

    }

    /**
     * Marks the tour as seen, opens DashboardActivity and finishes, so pressing back from the
     * dashboard does not return here. The button this listener serves is set to GONE in
     * initializeComponents.
     */
    private View.OnClickListener skipButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // exit is called in finally, so it always pairs with this enter even when the body
            // throws.
            ClickGuard.enter(view);
            try {
                PrefManager.savePrefBoolean(AppWalkFragment.this, "clicked", true);
                // Stays 0 if the package lookup throws, so the version check below fails and
                // IS_REAUTH_DONE is left as it was.
                int versionCode = 0;
                try {
                    versionCode = mContext.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    if (e.getMessage() != null) {
                        GSLogger.savePseudoLog("AppWalkActivity",
                                "skipButton onClick",
                                "Exception = " + e.getMessage(), false);
                    } else {
                        GSLogger.savePseudoLog("AppWalkActivity",
                                "skipButton onClick",
                                "Exception = null message", false);
                    }
                }
                // IS_REAUTH_DONE is written only when the lookup succeeded and gave a version code
                // above 23. For example, 24 sets it, while 23 or a failed lookup does not.
                if (versionCode > 23) {
                    PreferencesManager.getInstance().setBooleanValue("IS_REAUTH_DONE", true);
                }
                startActivity(new Intent(AppWalkFragment.this, DashboardActivity.class));
                finish();

            }finally {
                ClickGuard.exit();
            }
        }
    };

    /**
     * Binds the views and listeners, then builds the adapter and the indicator dots. The adapter
     * must be set before dotsCount is read from it, and the dots must exist before the page-change
     * listener is added, because that listener indexes dots by position.
     */
    private void initializeComponents() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        pager_indicator = (LinearLayout) findViewById(R.id.viewPagerCountDots);
        btnBack = (CustomButton) findViewById(R.id.btn_back);
        btnNext = (CustomButton) findViewById(R.id.btn_next);
        skipBtn = (Button) findViewById(R.id.skipBtn);
        skipBtn.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf"));
        skipBtn.setOnClickListener(skipButtonClickListener);
        skipBtn.setVisibility(View.GONE);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickGuard.enter(v);
                try {
                    // On the last page, Next records the tour as completed and closes the
                    // activity. It returns to whatever screen lies beneath instead of opening a
                    // new one.
                    if (pagerPosition == PAGE_FIVE) {
                        PrefManager.savePrefBoolean(AppWalkFragment.this, "clicked", true);
                        finish();
                    } else {
                        // For example, from index 1 this smooth-scrolls to index 2. pagerPosition
                        // itself changes only when onPageSelected fires.
                        int pos = pagerPosition + 1;
                        viewPager.setCurrentItem(pos, true);
                    }

                }finally {
                    ClickGuard.exit();
                }

            }
        });


        // On an accessibility click of Next, moves screen-reader focus to the head view before the
        // default click handling in super runs. Samsung devices get focus and select actions
        // performed on the view, and other devices get focused and selected events sent from it.
        ViewCompat.setAccessibilityDelegate(btnNext, new AccessibilityDelegateCompat() {

            @Override
            public boolean performAccessibilityAction(View host,
                                                      int action, Bundle args) {
                try {
                    // The < PAGE_FOUR and == PAGE_FOUR branches do the same thing. At index 4 no focus is
                    // requested, because Next finishes the activity there.
                    if (action == AccessibilityNodeInfo.ACTION_CLICK && pagerPosition < PAGE_FOUR) {
                        if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
                            head.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);

                            head.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SELECT, null);
                        } else {
                            head.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

                            head.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
                        }
                    } else if (action == AccessibilityNodeInfo.ACTION_CLICK && pagerPosition == PAGE_FOUR) {
                        if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
                            head.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);

                            head.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SELECT, null);
                        } else {
                            head.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

                            head.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
                        }
                    }
                } catch (Exception e) {
                    if (e.getLocalizedMessage() != null) {
                        GSLogger.savePseudoLog("AppWalkActivity",
                                "performAccessibilityAction onClick",
                                "Exception = " + e.getMessage(), false);
                    } else {
                        GSLogger.savePseudoLog("AppWalkActivity",
                                "performAccessibilityAction onClick",
                                "Exception = null message", false);
                    }
                }


                // Delegating to super keeps the normal click behaviour, so Next still advances or
                // finishes. An exception in the focus moves above is only logged and does not stop
                // this call.
                return super.performAccessibilityAction(host, action, args);
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
            }

        });

        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ClickGuard.enter(v);
                try {
                    // onPageSelected hides Back on the first page, so in normal use pos is at
                    // least 0. For example, on index 3 this scrolls to index 2.
                    int pos = pagerPosition - 1;
                    viewPager.setCurrentItem(pos, true);
                }finally {
                    ClickGuard.exit();
                }
            }
        });
        CustomPagerAdapter myCustomPagerAdapter = new CustomPagerAdapter(AppWalkFragment.this);
        viewPager.setAdapter(myCustomPagerAdapter);
        // Pages animate with ZoomOutPageTransformer, and the true argument makes ViewPager draw
        // pages in reverse order.
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        viewPager.setCurrentItem(0);


        // Five with this adapter, giving dots the indices 0 to 4.
        dotsCount = myCustomPagerAdapter.getCount();
        dots = new ImageView[dotsCount];

        // Performs the same focus move as the Next delegate, but for any accessibility click on
        // Back, with no page check.
        ViewCompat.setAccessibilityDelegate(btnBack, new AccessibilityDelegateCompat() {

            @Override
            public boolean performAccessibilityAction(View host,
                                                      int action, Bundle args) {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    try {
                        if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
                            head.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);

                            head.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SELECT, null);
                        } else {
                            head.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

                            head.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
                        }
                    } catch (Exception e) {
                        if (e.getMessage() != null) {
                            GSLogger.savePseudoLog("AppWalkActivity",
                                    "performAccessibilityActione onClick",
                                    "Exception = " + e.getMessage(), false);
                        } else {
                            GSLogger.savePseudoLog("AppWalkActivity",
                                    "performAccessibilityAction onClick",
                                    "Exception = null message", false);
                        }
                    }
                }
                return super.performAccessibilityAction(host, action, args);
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
            }

        });

        // Every dot starts unselected, with side margins of 8. setMargins takes raw pixels, so the
        // visible gap varies with screen density.
        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(AppWalkFragment.this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.nonselecteditem_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            params.setMargins(8, 0, 8, 0);

            pager_indicator.addView(dots[i], params);

        }

        // setCurrentItem(0) ran before the listener below was added, so that first selection never
        // reaches it, and the first dot has to be marked here directly.
        dots[0].setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.selecteditem_dot));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // enterPage and exitPage bracket the whole handler, with exitPage in finally.
                ClickGuard.enterPage(position);
                try {
                    // Clearing every dot before marking one leaves exactly one selected, whatever
                    // page was selected before.
                    for (int i = 0; i < dotsCount; i++) {
                        dots[i].setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.nonselecteditem_dot));
                    }

                    dots[position].setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.selecteditem_dot));

                    // Only the first page hides Back, and only the last page relabels Next with
                    // btn_done. Every case also stores position into pagerPosition, which the
                    // button listeners depend on.
                    switch (position) {
                        case PAGE_ONE:
                            btnBack.setVisibility(View.GONE);
                            btnNext.setVisibility(View.VISIBLE);
                            btnNext.setText(getResources().getString(R.string.btn_next));
                            pagerPosition = position;
                            break;
                        case PAGE_TWO:
                            pagerPosition = position;
                            btnBack.setVisibility(View.VISIBLE);
                            btnNext.setVisibility(View.VISIBLE);
                            btnNext.setText(getResources().getString(R.string.btn_next));
                            break;

                        case PAGE_THREE:
                            pagerPosition = position;
                            btnBack.setVisibility(View.VISIBLE);
                            btnNext.setVisibility(View.VISIBLE);
                            btnNext.setText(getResources().getString(R.string.btn_next));
                            break;
                        case PAGE_FOUR:
                            btnBack.setVisibility(View.VISIBLE);
                            btnNext.setVisibility(View.VISIBLE);
                            btnNext.setText(getResources().getString(R.string.btn_next));
                            pagerPosition = position;
                            break;
                        case PAGE_FIVE:
                            btnBack.setVisibility(View.VISIBLE);
                            btnNext.setVisibility(View.VISIBLE);
                            btnNext.setText(getResources().getString(R.string.btn_done));
                            pagerPosition = position;
                            break;
                    }
                }finally {
                    ClickGuard.exitPage();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    /**
     * Supplies the five tour pages. Each call to instantiateItem inflates a fresh page, fills its
     * headline, description and image by position, adds it to the container and returns the view
     * itself as the page key.
     */
    class CustomPagerAdapter extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;

        public CustomPagerAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @SuppressWarnings("deprecation")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.image_apptour, container, false);
            // These fields are overwritten on every inflation, so they hold the views of whichever
            // page the adapter inflated last.
            head = (TextView) itemView.findViewById(R.id.headline);
            desc = (TextView) itemView.findViewById(R.id.desc_image);
            ic_app_tour = (ImageView) itemView.findViewById(R.id.image);
            switch (position) {
                case 0:
                    // The flags form of Html.fromHtml exists only from API 24 (N). Older devices
                    // use the single-argument form, which the deprecation suppression on this
                    // method covers.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        desc.setText(Html.fromHtml(getString(R.string.layout_app_walkthrough_desc), Html.FROM_HTML_MODE_LEGACY));
                        head.setText(Html.fromHtml(getString(R.string.layout_welcome_label_welcome), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        desc.setText(Html.fromHtml(getString(R.string.layout_app_walkthrough_desc)));
                        head.setText(Html.fromHtml(getString(R.string.layout_welcome_label_welcome)));
                    }
                    ic_app_tour.setImageResource(R.drawable.ic_apptour_1);
                    break;
                case 1:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        desc.setText(Html.fromHtml(getString(R.string.layout_app_walkthrough_desc_page1), Html.FROM_HTML_MODE_LEGACY));
                        head.setText(Html.fromHtml(getString(R.string.layout_app_walkthrough_desc_page1_title), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        desc.setText(Html.fromHtml(getString(R.string.layout_app_walkthrough_desc_page1)));
                        head.setText(Html.fromHtml(getString(R.string.layout_app_walkthrough_desc_page1_title)));
                    }
                    ic_app_tour.setImageResource(R.drawable.ic_apptour_2);
                    break;
                case 2:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        desc.setText(Html.fromHtml(getString(R.string.layout_app_walkthrough_desc_page2), Html.FROM_HTML_MODE_LEGACY));
                        head.setText(Html.fromHtml(getString(R.string.layout_app_walkthrough_desc_page2_title), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        desc.setText(Html.fromHtml(getString(R.string.layout_app_walkthrough_desc_page2)));
                        head.setText(Html.fromHtml(getString(R.string.layout_app_walkthrough_desc_page2_title)));
                    }
                    ic_app_tour.setImageResource(R.drawable.ic_apptour_3);
                    break;
                case 3:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        desc.setText(Html.fromHtml(getString(R.string.layout_app_walkthrough_desc_page3), Html.FROM_HTML_MODE_LEGACY));
                        head.setText(Html.fromHtml(getString(R.string.layout_app_walkthrough_desc_page3_title), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        desc.setText(Html.fromHtml(getString(R.string.layout_app_walkthrough_desc_page3)));
                        head.setText(Html.fromHtml(getString(R.string.layout_app_walkthrough_desc_page3_title)));
                    }
                    ic_app_tour.setImageResource(R.drawable.ic_apptour_4);
                    break;
                case 4:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        desc.setText(Html.fromHtml(getString(R.string.layout_app_walkthrough_desc_page4), Html.FROM_HTML_MODE_LEGACY));
                        head.setText(Html.fromHtml(getString(R.string.layout_app_walkthrough_desc_page4_title), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        desc.setText(Html.fromHtml(getString(R.string.layout_app_walkthrough_desc_page4)));
                        head.setText(Html.fromHtml(getString(R.string.layout_app_walkthrough_desc_page4_title)));
                    }

                    ic_app_tour.setImageResource(R.drawable.ic_apptour_5);
                    break;
            }
            // The inflated view is both added and returned. isViewFromObject can then match it by
            // identity, and destroyItem can remove it directly.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast expects the root of image_apptour to be a RelativeLayout. Any other root
            // type would throw ClassCastException here and in isViewFromObject.
            container.removeView((RelativeLayout) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((RelativeLayout) object);
        }

        @Override
        public int getCount() {
            // Fixed at five, matching cases 0 to 4 in instantiateItem and the constants PAGE_ONE
            // to PAGE_FIVE.
            return 5;
        }

    }

    /**
     * Scales pages down to at most 85% and fades them to 50% as they move off centre. For a
     * 1000×2000 page at position 0.1, scaleFactor is max(0.85, 0.9) = 0.9, vertMargin is 100 and
     * horzMargin is 50, so translationX is -50 + 50 = 0 and alpha is 0.5 + 0.05 / 0.15 × 0.5 ≈
     * 0.67. From position 0.15 outward, scale stays at 0.85 and alpha at 0.5.
     */
    @SuppressLint("NewApi")
    public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_ALPHA = 0.5f;

        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 1) { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                // Shifts each shrunk page back toward the centre by horzMargin minus half of
                // vertMargin, with the sign set by the side it lies on.
                if (position < 0) {
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }

                // Scale the page down (between MIN_SCALE and 1)
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

                // Fade the page relative to its size.
                view.setAlpha(MIN_ALPHA +
                        (scaleFactor - MIN_SCALE) /
                                (1 - MIN_SCALE) * (1 - MIN_ALPHA));

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }

    }

    /**
     * Leaves pages at or left of centre at full size and opacity. A page in (0,1] fades and
     * shrinks, and its translation cancels the normal slide so it stays in place. At position 0.4,
     * alpha is 0.6, translationX is -0.4 × width and scale is 0.75 + 0.25 × 0.6 = 0.9.
     */
    @SuppressLint("NewApi")
    public class DepthPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.75f;

        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 0) { // [-1,0]
                // Use the default slide transition when moving to the left page
                view.setAlpha(1);
                // Resetting translation and scale undoes the values set while this page was in the
                // (0,1] range.
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);

            } else if (position <= 1) { // (0,1]
                // Fade the page out.
                view.setAlpha(1 - position);

                // Counteract the default slide transition
                view.setTranslationX(pageWidth * -position);

                // Scale the page down (between MIN_SCALE and 1)
                float scaleFactor = MIN_SCALE
                        + (1 - MIN_SCALE) * (1 - Math.abs(position));
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


}
