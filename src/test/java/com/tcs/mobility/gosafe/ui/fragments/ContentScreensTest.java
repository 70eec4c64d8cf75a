package com.tcs.mobility.gosafe.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tcs.mobility.gosafe.Await;
import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.BadgeBean;
import com.tcs.mobility.gosafe.framework.webservices.PinauthenticateService;
import com.tcs.mobility.gosafe.framework.webservices.ServerTestSupport;
import com.tcs.mobility.gosafe.framework.webservices.SignedUpDriverTest;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.PinAuthenticateRequest;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.PinAuthenticateResponse;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.activities.DashboardActivity;
import com.tcs.mobility.gosafe.ui.activities.HomeActivity;
import com.tcs.mobility.gosafe.ui.utils.GuiConstants;
import com.tcs.mobility.gosafe.ui.utils.SessionManager;
import com.tcs.mobility.gosafe.ui.utils.Utils;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * The badges, tips, FAQ, contact, insurance and do's-and-don'ts screens of a
 * signed-in driver, in the activity that hosts the app's screens, with their data fetched from the
 * server stand-in or stored at sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest extends SignedUpDriverTest {

    private HomeActivity home;
    private ActivityController<DashboardActivity> dashboardController;

    public ContentScreensTest() {
        super("cy@example.com", "3579");
    }

    @Before
    public void signIn() throws Exception {
        // A trip without harsh events, half a mile over the limit.
        ServerTestSupport.submit(app, "{\"trips\":[" + ServerTestSupport.trip(driverId, "C1",
                System.currentTimeMillis() - 3_600_000, "43.64,-79.38", "43.66,-79.39") + "]}");
        // The PIN sign-in as EnterPinFragment stores it: the user's configuration (with the
        // contact numbers) and the session.
        AtomicBoolean signedIn = new AtomicBoolean();
        PinAuthenticateRequest request = new PinAuthenticateRequest();
        request.setUniqueId("cy@example.com");
        request.setPassword("3579");
        request.setLoginSource("android");
        request.setDeviceId("9774d56d682e549c");
        new PinauthenticateService(app, new PinauthenticateService.PinauthenticateInterface() {
            public void onPinAuthenticateComplete(PinAuthenticateResponse response) {
                new SessionManager(app).createLoginSession(Utils.getUserBeanFromResponseBean(app, response).getMembershipId());
                signedIn.set(true);
            }

            public void onPinAuthenticateError(String title, String message, String errorCode, String attempts, PinAuthenticateResponse response) {
            }

            public void onFailed(String errorMessage) {
            }
        }).initService(request);
        Await.until(signedIn::get, ServerTestSupport.WAIT);
        assertTrue(signedIn.get());
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @After
    public void closeDashboard() throws Exception {
        // The dashboard leaves the front, as when the app is closed.
        if (dashboardController != null) {
            dashboardController.pause().stop().destroy();
        }
        // Process-wide statics the dashboard set, which the next test's app starts without.
        UtilConstants.TRIP_IN_PROGRESS = false;
        DashboardActivity.bottomNavigationView = null;
    }

    private <T extends View> T open(Class<?> screen, int viewId, BooleanSupplier loaded) throws InterruptedException {
        home.changeContentFragment(screen, null, true);
        return shown(viewId, loaded);
    }

    private <T extends View> T shown(int viewId, BooleanSupplier loaded) throws InterruptedException {
        return shown(home, viewId, loaded);
    }

    private static <T extends View> T shown(Activity screen, int viewId, BooleanSupplier loaded) throws InterruptedException {
        Await.until(() -> screen.findViewById(viewId) != null && loaded.getAsBoolean(), ServerTestSupport.WAIT);
        return screen.findViewById(viewId);
    }

    private static TextView text(View root, int id) {
        return root.findViewById(id);
    }

    @Test
    public void badgesAndTipsComeFromTheDriversTrips() throws Exception {
        DbEngine db = DbEngine.getInstance(app);
        // The dashboard's tabs (the re-authentication done, as after the app walk).
        PreferencesManager.getInstance().setBooleanValue("IS_REAUTH_DONE", true);
        dashboardController = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity dashboard = dashboardController.get();
        DashboardActivity.bottomNavigationView.setSelectedItemId(R.id.nav_badges);
        GridView level1 = shown(dashboard, R.id.gridView1,
                () -> "1".equals(db.getBadgeById("BI003").getUnlockStatus()) && ((GridView) dashboard.findViewById(R.id.gridView1)).getAdapter() != null);
        // Sorted by id: BI001 … BI005; the trip without harsh braking unlocked Light Touch.
        BadgeBean lightTouch = (BadgeBean) level1.getAdapter().getItem(2);
        assertEquals("BI003", lightTouch.getBadgeId());
        assertEquals("1", lightTouch.getUnlockStatus());
        assertEquals("false", ((BadgeBean) level1.getAdapter().getItem(0)).getUnlockStatus());
        shadowOf(level1).performItemClick(2);
        Dialog badge = ShadowDialog.getLatestDialog();
        assertEquals("Light Touch", text(badge.getWindow().getDecorView(), R.id.txt_level_badge).getText().toString());
        assertEquals("You brake gently.", text(badge.getWindow().getDecorView(), R.id.txt_badgeDiscription).getText().toString());
        // The ripple layout hands its click listener to its child, the button.
        ((ViewGroup) badge.findViewById(R.id.lv_done)).getChildAt(0).performClick();
        assertTrue(!badge.isShowing());
        assertEquals("1", db.getBadgeById("BI003").getIsShown());

        DashboardActivity.bottomNavigationView.setSelectedItemId(R.id.nav_tips);
        ViewGroup tips = shown(dashboard, R.id.tips_layout,
                () -> ((ViewGroup) dashboard.findViewById(R.id.tips_layout)).getChildCount() > 0);
        // The tip for the trip's speeding first, then the general ones.
        assertEquals(3, tips.getChildCount());
        assertEquals("Your last trips went over the speed limit: watch the signs.", text(tips.getChildAt(0), R.id.title).getText().toString());
        assertEquals("Check your Acceleration Score: build up speed gradually.", text(tips.getChildAt(1), R.id.title).getText().toString());
    }

    @Test
    public void faqsShowTheServersQuestionsAndAnswers() throws Exception {
        ListView categories = open(FaqsFragment.class, R.id.faq_main_list,
                () -> ((ListView) home.findViewById(R.id.faq_main_list)).getAdapter() != null);
        assertEquals(3, categories.getAdapter().getCount());
        shadowOf(categories).performItemClick(1);
        // Opened with the tapped row's position: the category as header, then its questions.
        ExpandableListView questions = shown(R.id.faqlist, () -> true);
        assertEquals(2, questions.getExpandableListAdapter().getGroupCount());
        assertEquals("How is my score made?", text(questions.getChildAt(1), R.id.tvfaqquestion).getText().toString());
        questions.expandGroup(1);
        Await.until(() -> home.findViewById(R.id.tvfaqanswer) != null, ServerTestSupport.WAIT);
        assertEquals("From braking, acceleration, cornering, speeding and phone use.", text(home, R.id.tvfaqanswer).getText().toString());
    }

    private static TextView text(HomeActivity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void contactNumbersInsuranceAndDosAndDontsShowWhatIsStored() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        View contact = open(ContactUsFragment_1.class, R.id.customer_service_layout, () -> true);
        View screen = (View) contact.getParent();
        // The numbers the sign-in stored from the server's configuration.
        assertEquals("1-800-555-0100", text(screen, R.id.txt_customer_service_no).getText().toString());
        assertEquals("1-800-555-0133", text(screen, R.id.txt_car_claim_no).getText().toString());
        contact.performClick();
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        call.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:1-800-555-0100", dial.getDataString());

        screen.findViewById(R.id.dos_and_donts_lyt).performClick();
        Await.until(() -> home.findViewById(R.id.dosanddontsview) != null, ServerTestSupport.WAIT);
        WebView page = home.findViewById(R.id.dosanddontsview);
        assertEquals("file:///android_asset/html/dos_donts.html", shadowOf(page).getLastLoadedUrl());
        // The page's link opens the report page.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///android_asset/html/reportPage"));
        Await.until(() -> home.findViewById(R.id.dosanddontspageview) != null, ServerTestSupport.WAIT);
        assertEquals("file:///android_asset/html/dos_donts_report.html",
                shadowOf((WebView) home.findViewById(R.id.dosanddontspageview)).getLastLoadedUrl());

        View open = open(TDInsuranceFragment.class, R.id.tdInsuranceOpenButton, () -> true);
        assertEquals(app.getString(R.string.td_insurance_page_app_status_not_installed), text(home, R.id.tdInsuranceInstalledStatus).getText().toString());
        open.performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertNotNull(store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().contains("id=com.td.insurance"));
    }

    @Test
    public void theTowTruckContactIsCalledFromTheContactScreen() throws Exception {
        // ContactUsFragment, which nothing opens, lists the support contact and the first
        // emergency contact; the contact screen the app opens shows the first tow truck contact.
        View towTruck = open(ContactUsFragment_1.class, R.id.tow_truck_layout, () -> true);
        assertEquals("1-800-555-0122", text(home, R.id.txt_tow_truck_no).getText().toString());
        // Without the call permission the call waits for it, then goes to that number.
        towTruck.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(8, request.requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        home.onRequestPermissionsResult(8, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:1-800-555-0122", shadowOf(home).getNextStartedActivity().getDataString());
        GuiConstants.CONTACT_NUMBER = "1-800-555-0100";
    }

    @Test
    public void withTheServerFailingTheScreensSayItOrShowWhatIsStored() throws Exception {
        server.failNext(100);
        ListView categories = open(FaqsFragment.class, R.id.faq_main_list,
                () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(app.getString(R.string.server_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.GONE, home.findViewById(R.id.progressBarFaq).getVisibility());
        assertTrue(categories.getAdapter() == null);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        View noTips = open(DrivingTipsFragment.class, R.id.txtNoTips, () -> home.findViewById(R.id.txtNoTips).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, noTips.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tips_layout).getVisibility());

        // The badges kept on the phone, all still locked.
        GridView level1 = open(BadgesFragment.class, R.id.gridView1,
                () -> ((GridView) home.findViewById(R.id.gridView1)).getAdapter() != null
                        && home.findViewById(R.id.progressBarDriving).getVisibility() == View.GONE);
        assertEquals(5, level1.getAdapter().getCount());
        assertEquals("false", ((BadgeBean) level1.getAdapter().getItem(2)).getUnlockStatus());
    }
}
