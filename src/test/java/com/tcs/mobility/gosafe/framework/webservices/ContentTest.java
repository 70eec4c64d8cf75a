package com.tcs.mobility.gosafe.framework.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tcs.mobility.gosafe.Await;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.parsers.ProjectedDiscount;
import com.tcs.mobility.gosafe.framework.parsers.RewardsManager;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.TCRequest;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.TCResponse;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.TipsGetAllResponse;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;


/** The content calls (terms, FAQ, tips, badges, score, points and discount) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest extends SignedUpDriverTest {

    public ContentTest() {
        super("ed@example.com", "5678");
    }

    @Test
    public void termsFaqTipsAndScoreComeFromTheServer() throws Exception {
        AtomicReference<TCResponse> terms = new AtomicReference<>();
        TCRequest request = new TCRequest();
        request.setUserType("TDI");
        request.setRegionCode("CAN");
        new TNCService(app, new TNCService.ITNCInterface() {
            public void onTNCFetchComplete(TCResponse res) {
                terms.set(res);
            }

            public void onFailed(String msg) {
            }

            public void onTNCFetchError(String title, String msg, String code) {
            }
        }).initService(request);
        Await.until(() -> terms.get() != null, ServerTestSupport.WAIT);
        assertEquals("2", terms.get().getVersion());
        assertTrue(terms.get().getWebView().contains("TDI"));

        EnvironmentSettingsService.loadFaq(app, "TDI");
        DbEngine db = DbEngine.getInstance(app);
        Await.until(() -> db.getAllFaqs() != null && db.getAllFaqs().size() == 3
                && "1".equals(new PreferencesManager(app).getStringValue("faqLatestAcceptedVersion")), ServerTestSupport.WAIT);
        assertEquals(3, db.getAllFaqs().size());
        assertEquals("1", new PreferencesManager(app).getStringValue("faqLatestAcceptedVersion"));

        AtomicReference<TipsGetAllResponse> tips = new AtomicReference<>();
        new TipsGetAllService() {
            public void onTipsGetAllSuccess(boolean flag) {
            }

            public void onResponseSuccess(TipsGetAllResponse response) {
                tips.set(response);
            }

            public void onTipsGetAllError(String msg) {
            }
        }.tipsGetAll(app);
        Await.until(() -> tips.get() != null, ServerTestSupport.WAIT);
        assertEquals("8", tips.get().getTotalCount());

        // A trip with one risky route and half a mile over the limit scores 93 on the server.
        ServerTestSupport.submit(app, "{\"trips\":[" + ServerTestSupport.trip(driverId, "T7",
                System.currentTimeMillis() - 3_600_000, "43.64,-79.38", "43.66,-79.39") + "]}");
        new RewardsManager(app).callRewardsAndTipsService(driverId);
        Await.until(() -> "93".equals(db.getUser(driverId).getScore()), ServerTestSupport.WAIT);
        assertEquals("93", db.getUser(driverId).getScore());

        // Ten points a trip; a projected score of 93 gives 18 (percent) off.
        new ProjectedDiscount(app);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        Await.until(() -> prefs.getInt("GoSafeRewardPointsPref", 0) == 10
                && "18".equals(prefs.getString("GoSafeProjectedDiscountPref", null)), ServerTestSupport.WAIT);
        assertEquals(10, prefs.getInt("GoSafeRewardPointsPref", 0));
        assertEquals("18", prefs.getString("GoSafeProjectedDiscountPref", null));
    }
}
