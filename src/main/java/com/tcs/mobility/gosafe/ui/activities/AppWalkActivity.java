/*
 * Runs a five-page onboarding walkthrough in a ViewPager, with a row of indicator dots and Back,
 * Next and Skip buttons. onCreate resets two preference values, then initializeComponents wires
 * the buttons, their accessibility delegates, the adapter, the zoom-out page transformer and the
 * dots. The page-change listener is the only writer of pagerPosition, and the click handlers and
 * delegates read it to decide what to do. Finishing the last page with Next, or pressing Skip,
 * stores "clicked" as true and replaces the task with DashboardActivity.
 */
package com.tcs.mobility.gosafe.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.customviews.CustomButton;
import com.tcs.mobility.gosafe.ui.utils.PrefManager;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import instrumentation.ClickGuard;

public class AppWalkActivity extends Activity {

    /**
     * Page indices 0 to 4; they must match CustomPagerAdapter.getCount() and the cases in both
     * position switches.
     */
    private static final int PAGE_ONE = 0;
    private static final int PAGE_TWO = 1;
    private static final int PAGE_THREE = 2;
    private static final int PAGE_FOUR = 3;
    private static final int PAGE_FIVE = 4;

    private LinearLayout pager_indicator;
    /**
     * btnNext doubles as the finish button on the last page, where onPageSelected relabels it.
     */
    private CustomButton btnBack, btnNext;
    private Button skipBtn;
    /**
     * One dot per adapter page; dotsCount is read from the adapter so the array and the loop
     * bounds always match the page count.
     */
    private ImageView[] dots;
    private int dotsCount;
    /**
     * Mirrors the pager's selected page; only onPageSelected updates it, and the Next, Back and
     * accessibility handlers use it to choose the target page or focus.
     */
    private int pagerPosition = PAGE_ONE;
    /**
     * Each instantiateItem call overwrites these, so they hold the views of the page inflated most
     * recently, not necessarily the one on screen.
     */
    private TextView desc,head;
    private ImageView ic_app_tour;

    /**
     * Fades and shrinks the page moving right while the page moving left slides normally; for
     * example at position 0.5 alpha is 0.5, translation is minus half the width, and scale is 0.75
     * + 0.25 * 0.5 = 0.875.
     */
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
                // Resets translation and scale, because a view reused from the right-hand branch
                // may still carry its shrunken values.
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

    /**
     * Installed in initializeComponents; shrinks pages toward MIN_SCALE and fades them toward
     * MIN_ALPHA as they move away from the centre.
     */
    public static class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_ALPHA = 0.5f;

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0f);
            } else if (position <= 1) { // [-1,1]
                // Modify the default slide transition to shrink the page
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                // Margins are the space freed by scaling; with a 1000 x 2000 page at scale 0.9,
                // horzMargin is 50 and vertMargin is 100.
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                // The sign keeps the shrunken page pulled toward the centre; in the 1000 x 2000
                // example at a positive position the translation is -50 + 100 / 2 = 0.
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
                view.setAlpha(0f);
            }
        }
    }

    /**
     * Must run after setContentView, since every view here is looked up by id in the inflated
     * layout.
     */
    private void initializeComponents() {
        LinearLayout.LayoutParams params;
        final ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager_indicator = (LinearLayout) findViewById(R.id.viewPagerCountDots);
        btnBack = (CustomButton)findViewById(R.id.btn_back);
        btnNext = (CustomButton)findViewById(R.id.btn_next);

        skipBtn = (Button) findViewById(R.id.skipBtn);
        // Loads the font from the assets folder on each call; the file must exist or
        // createFromAsset throws.
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        skipBtn.setTypeface(type);
        skipBtn.setOnClickListener(skipButtonClickListener);
        // Starts with Skip focused, so keyboard and accessibility focus begin on the exit option.
        skipBtn.requestFocus();

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
             // Each click handler brackets its work with ClickGuard enter and exit, and the
             // finally block makes the exit run even if the work throws.
             ClickGuard.enterClick(arg0);
             try
             {
                 // On the last page Next acts as finish: it marks the walkthrough done and opens
                 // the dashboard instead of paging.
                 if(pagerPosition == PAGE_FIVE) {
                     PrefManager.savePrefBoolean(AppWalkActivity.this, "clicked", true);

                     // Stays 0 if the package lookup fails, so the reauth flag below is then not
                     // set.
                     int versioncode = 0;
                     try {
                         versioncode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                     }
                     catch (android.content.pm.PackageManager.NameNotFoundException e) {
                         GSLogger.savePseudoLog("AppWalkActivity", "Next Button Click", " exception" + e.getLocalizedMessage(), false);
                     }
                     // Only builds whose versionCode is above 23 store IS_REAUTH_DONE as true.
                     if(versioncode >23)
                     {
                         PreferencesManager.getInstance().setBooleanValue("IS_REAUTH_DONE", true);
                     }
                     Intent intent = new Intent(AppWalkActivity.this, DashboardActivity.class);
                     // NEW_TASK with CLEAR_TASK removes this activity and anything under it, so
                     // Back from the dashboard cannot return here; finish() ends this instance as
                     // well.
                     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                     startActivity(intent);
                     finish();
                 }
                 else {
                     // pagerPosition is still the old page here; the new value arrives through
                     // onPageSelected.
                     pager.setCurrentItem(pagerPosition + 1, true);
                 }
             }finally { ClickGuard.exitClick(); }         }
        });

        // Runs before the default handling of an accessibility action, so pagerPosition still
        // holds the page before the click when these branches are chosen.
        ViewCompat.setAccessibilityDelegate(btnNext, new AccessibilityDelegateCompat() {
            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {

                try {
                // After a click from pages one to three, accessibility focus moves to Skip, and
                // the first page also announces the skipAnnounce string.
                if (action == AccessibilityNodeInfoCompat.ACTION_CLICK && pagerPosition < PAGE_FOUR ) {
                    // On Samsung devices focus is moved with accessibility actions; elsewhere
                    // focus and selection events are sent instead.
                    if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
                        skipBtn.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null);
                        skipBtn.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_SELECT, null);
                        if (pagerPosition == PAGE_ONE ) {
                            skipBtn.announceForAccessibility(getApplicationContext().getString(R.string.skipAnnounce));
                        }
                    } else {
                        skipBtn.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                        skipBtn.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
                    }

                }
                else if (action == AccessibilityNodeInfoCompat.ACTION_CLICK && pagerPosition == PAGE_FOUR ) {
                    if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
                        head.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null);
                        head.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_SELECT, null);
                    } else {
                        head.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                        head.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
                    }

                }

                } catch (IllegalStateException e) {
                    if (null != e.getMessage()) {
                        GSLogger.savePseudoLog("AppWalkActivity", "performAccessibilityAction onClick", "Exception = " + e.getMessage(), false);
                    } else {
                        GSLogger.savePseudoLog("AppWalkActivity", "performAccessibilityAction onClick", "Exception = null message", false);
                    }
                }catch (Exception e) {
                    if (null != e.getLocalizedMessage()) {
                        GSLogger.savePseudoLog("AppWalkActivity", "performAccessibilityAction onClick", "Exception = " + e.getMessage(), false);
                    } else {
                        GSLogger.savePseudoLog("AppWalkActivity", "performAccessibilityAction onClick", "Exception = null message", false);
                    }
                }
                    // Always delegates, so the click itself still happens after the focus steps,
                    // and even after a logged exception.
                    return super.performAccessibilityAction(host, action, args);
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
            }
        });

        // Moves back one page. The button is hidden on the first page by onPageSelected, so this
        // normally starts from page two or later.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            ClickGuard.enterClick(arg0);
            try
            {
                pager.setCurrentItem(pagerPosition - 1, true);
            }finally { ClickGuard.exitClick(); }
            }
        });

        ViewCompat.setAccessibilityDelegate(btnBack, new AccessibilityDelegateCompat() {
            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                try
                {
                    // A Back click from any page but the last returns accessibility focus to Skip
                    // right away.
                    if (action == AccessibilityNodeInfoCompat.ACTION_CLICK && pagerPosition != PAGE_FIVE ) {
                        if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
                            skipBtn.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null);
                            skipBtn.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_SELECT, null);
                        } else {
                            skipBtn.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                            skipBtn.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
                        }

                    }
                    else if (action == AccessibilityNodeInfoCompat.ACTION_CLICK && pagerPosition == PAGE_FIVE ) {
                        // On the last page Skip is GONE. The Runnable runs 500 ms after
                        // super.performAccessibilityAction has done the click, which gives the
                        // page change time to run onPageSelected and make Skip visible again on
                        // page four. The Handler is bound to the calling UI thread.
                        Handler myHandler = new Handler();
                        myHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try
                                {
                                if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
                                    skipBtn.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null);
                                    skipBtn.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_SELECT, null);
                                } else {
                                    skipBtn.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                                    skipBtn.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
                                }

                                    }catch (IllegalStateException e) {
                                    if (null != e.getMessage()) {
                                        GSLogger.savePseudoLog("AppWalkActivity", "performAccessibilityAction onClick", "Exception = " + e.getMessage(), false);
                                    } else {
                                        GSLogger.savePseudoLog("AppWalkActivity", "performAccessibilityAction onClick", "Exception = null message", false);
                                    }
                                }catch (Exception e) {
                                    if (null != e.getMessage()) {
                                        GSLogger.savePseudoLog("AppWalkActivity", "performAccessibilityAction onClick", "Exception e= " + e.getMessage(), false);
                                    } else {
                                        GSLogger.savePseudoLog("AppWalkActivity", "performAccessibilityAction onClick", "Exception = null message", false);
                                    }
                                }
                            }
                        }, 500);
                    }
                }catch (IllegalStateException e) {
                    if (null != e.getMessage()) {
                        GSLogger.savePseudoLog("AppWalkActivity", "performAccessibilityAction onClick", "Exception = " + e.getMessage(), false);
                    } else {
                        GSLogger.savePseudoLog("AppWalkActivity", "performAccessibilityAction onClick", "Exception = null message", false);
                    }
                }catch (Exception e) {
                    if (null != e.getLocalizedMessage()) {
                        GSLogger.savePseudoLog("AppWalkActivity", "performAccessibilityAction onClick", "Exception = " + e.getMessage(), false);
                    } else {
                        GSLogger.savePseudoLog("AppWalkActivity", "performAccessibilityAction onClick", "Exception = null message", false);
                    }
                }
                // As with Next, the default action performs the actual click once the focus work
                // is done or scheduled.
                return super.performAccessibilityAction(host, action, args);
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
            }
        });

        // The adapter inflates pages on demand, and the transformer is set with reverse drawing
        // order true.
        CustomPagerAdapter adapter = new CustomPagerAdapter(this);
        pager.setAdapter(adapter);
        pager.setPageTransformer(true, new ZoomOutPageTransformer());
        pager.setCurrentItem(PAGE_ONE);

        // With getCount() at 5, five dots are created, one per page.
        dotsCount = adapter.getCount();
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(this);

            dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.nonselecteditem_dot));

            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // Margins are in raw pixels, 8 on each side, so the visual gap varies with screen
            // density.
            params.setMargins(8, 0, 8, 0);

            pager_indicator.addView(dots[i], params);

        }

        // The listener is added only after setCurrentItem(PAGE_ONE), so it does not fire for the
        // first page, and its dot is marked here.
        dots[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.selecteditem_dot));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Like the click handlers, page selection is bracketed by ClickGuard with the exit
                // in finally.
                ClickGuard.enterPageSelected(position);
            try
            {
                // Resets every dot before marking one, so exactly one dot is highlighted after
                // each selection.
                for (int i = 0; i < dotsCount; i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.nonselecteditem_dot));
                }

                // position comes from the pager and is below getCount(), which equals dotsCount,
                // so the index stays in range.
                dots[position].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.selecteditem_dot));
                switch (position) {
                    case PAGE_ONE:
                        pagerPosition = position;
                        skipBtn.setVisibility(View.VISIBLE);
                        // The first page hides Back, so a negative page index is never requested
                        // through the button.
                        btnBack.setVisibility(View.GONE);
                        btnNext.setVisibility(View.VISIBLE);
                        btnNext.setText(getResources().getString(R.string.btn_next));


                        break;
                    case PAGE_TWO:
                        pagerPosition = position;
                        skipBtn.setVisibility(View.VISIBLE);
                        btnBack.setVisibility(View.VISIBLE);
                        btnNext.setVisibility(View.VISIBLE);
                        btnNext.setText(getResources().getString(R.string.btn_next));

                        break;
                    case PAGE_THREE:
                        pagerPosition = position;
                        skipBtn.setVisibility(View.VISIBLE);
                        btnBack.setVisibility(View.VISIBLE);
                        btnNext.setVisibility(View.VISIBLE);
                        btnNext.setText(getResources().getString(R.string.btn_next));

                        break;
                    case PAGE_FOUR:
                        pagerPosition = position;
                        skipBtn.setVisibility(View.VISIBLE);
                        btnBack.setVisibility(View.VISIBLE);
                        btnNext.setVisibility(View.VISIBLE);
                        btnNext.setText(getResources().getString(R.string.btn_next));

                        break;
                    // The last page hides Skip and relabels Next to the get-started text; it then
                    // falls into default, which only breaks.
                    case PAGE_FIVE:
                        pagerPosition = position;
                        skipBtn.setVisibility(View.GONE);
                        btnBack.setVisibility(View.VISIBLE);
                        btnNext.setVisibility(View.VISIBLE);
                        btnNext.setText(getResources().getString(R.string.layout_app_walkthrough_get_started));

                    default:
                        break;

                }

            }finally { ClickGuard.exitPageSelected();}
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

    }

    /**
     * Marks the walkthrough as done and opens the dashboard in a cleared task, the same exit as
     * Next on the last page.
     */
    private android.view.View.OnClickListener skipButtonClickListener = new android.view.View.OnClickListener() {
        public void onClick(View v) {
            ClickGuard.enterClick(v);
        try
        {
            PrefManager.savePrefBoolean(AppWalkActivity.this, "clicked", true);
            String versionName = "";
            // A missing package is only logged, and navigation to the dashboard goes ahead either
            // way.
            try {
                versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                if (null != e.getMessage())
                    GSLogger.savePseudoLog("AppWalkActivity", "skipButton onClick", "Exception = " + e.getMessage(), false);
                else
                    GSLogger.savePseudoLog("AppWalkActivity", "skipButton onClick", "Exception = null message", false);

            }

            Intent intent = new Intent(AppWalkActivity.this, DashboardActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            }finally { ClickGuard.exitClick(); }
        }
    };


    /**
     * Supplies the five walkthrough pages, each inflated from the same layout and filled with a
     * headline, a description and an image chosen by position.
     */
    class CustomPagerAdapter extends PagerAdapter {
        Context mContext;
        LayoutInflater mLayoutInflater;

        public CustomPagerAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Fixed at five, matching PAGE_ONE through PAGE_FIVE; changing it also means changing
            // the switches and the dot logic.
            return 5;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Compares by identity with the view returned from instantiateItem; the cast requires
            // the root of image_apptour to be a RelativeLayout.
            return view == ((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false and then added by hand below, as PagerAdapter
            // expects the item to be added to the container.
            View itemView = mLayoutInflater.inflate(R.layout.image_apptour, container, false);
            // Overwrites the activity fields, so after each call head, desc and ic_app_tour point
            // into this page.
            head = (TextView) itemView.findViewById(R.id.headline);
            desc = (TextView) itemView.findViewById(R.id.desc_image);
            ic_app_tour= (ImageView)itemView.findViewById(R.id.image);

            switch (position) {
                case PAGE_ONE:
                    // From API 24 on, the two-argument fromHtml is used with legacy mode; older
                    // releases only have the single-argument form. Every case below follows this
                    // same split.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    {
                        desc.setText(Html.fromHtml(getString(R.string.layout_app_walkthrough_desc), Html.FROM_HTML_MODE_LEGACY));
                        head.setText(Html.fromHtml(getString(R.string.layout_welcome_label_welcome), Html.FROM_HTML_MODE_LEGACY));
                    }
                    else
                    {
                        desc.setText(Html.fromHtml(getString(R.string.layout_app_walkthrough_desc)));
                        head.setText(Html.fromHtml(getString(R.string.layout_welcome_label_welcome)));
                    }

                    ic_app_tour.setImageResource(R.drawable.ic_apptour_1);
                    break;
                case PAGE_TWO:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        desc.setText(Html.fromHtml(getString(R.string.layout_app_walkthrough_desc_page1), Html.FROM_HTML_MODE_LEGACY));
                        head.setText(Html.fromHtml(getString(R.string.layout_app_walkthrough_desc_page1_title),  Html.FROM_HTML_MODE_LEGACY));
                    }
                    else
                    {
                        desc.setText(Html.fromHtml(getString(R.string.layout_app_walkthrough_desc_page1)));
                        head.setText(Html.fromHtml(getString(R.string.layout_app_walkthrough_desc_page1_title)));
                    }
                    ic_app_tour.setImageResource(R.drawable.ic_apptour_2);

                    break;
                case PAGE_THREE:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        desc.setText(Html.fromHtml(getString(R.string.layout_app_walkthrough_desc_page2), Html.FROM_HTML_MODE_LEGACY));
                        head.setText(Html.fromHtml(getString(R.string.layout_app_walkthrough_desc_page2_title),  Html.FROM_HTML_MODE_LEGACY));
                    }
                    else
                    {
                        desc.setText(Html.fromHtml(getString(R.string.layout_app_walkthrough_desc_page2)));
                        head.setText(Html.fromHtml(getString(R.string.layout_app_walkthrough_desc_page2_title)));
                    }
                    ic_app_tour.setImageResource(R.drawable.ic_apptour_3);

                    break;
                case PAGE_FOUR:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        desc.setText(Html.fromHtml(getString(R.string.layout_app_walkthrough_desc_page3), Html.FROM_HTML_MODE_LEGACY));
                        head.setText(Html.fromHtml(getString(R.string.layout_app_walkthrough_desc_page3_title),  Html.FROM_HTML_MODE_LEGACY));

                    }
                    else
                    {
                        desc.setText(Html.fromHtml(getString(R.string.layout_app_walkthrough_desc_page3)));
                        head.setText(Html.fromHtml(getString(R.string.layout_app_walkthrough_desc_page3_title)));
                    }
                    ic_app_tour.setImageResource(R.drawable.ic_apptour_4);

                    break;
                case PAGE_FIVE:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        desc.setText(Html.fromHtml(getString(R.string.layout_app_walkthrough_desc_page4), Html.FROM_HTML_MODE_LEGACY));
                        head.setText(Html.fromHtml(getString(R.string.layout_app_walkthrough_desc_page4_title),  Html.FROM_HTML_MODE_LEGACY));
                    }
                    else
                    {
                        desc.setText(Html.fromHtml(getString(R.string.layout_app_walkthrough_desc_page4)));
                        head.setText(Html.fromHtml(getString(R.string.layout_app_walkthrough_desc_page4_title)));
                    }
                    ic_app_tour.setImageResource(R.drawable.ic_apptour_5);

                    break;
                default:
                    break;

            }
            // Adding the view here and removing it in destroyItem keeps the container in step with
            // the pages the pager holds.
            container.addView(itemView);
            return itemView;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same root returned by instantiateItem, with the same RelativeLayout
            // cast.
            container.removeView((RelativeLayout) object);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_app_walkthrough);
        // Stores "0" for the sleep and wakeup time preference each time the walkthrough opens.
        new PreferencesManager(this).setStringValue("sleepWakeupTimeinMillis", "0");
        // Resets the completion flag; it becomes true again only through Skip or Next on the last
        // page.
        PrefManager.savePrefBoolean("clicked", false);
        // Called after setContentView so that the id lookups in initializeComponents find their
        // views.
        initializeComponents();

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
