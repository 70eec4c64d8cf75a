/*
 * Downloads terms-and-conditions text for the device language and passes the result to a listener
 * supplied at construction. initService picks a language code from the default locale, builds a
 * GET URL that includes the user type from the request, and runs it through OKHttpHelper. A
 * Success status, compared without regard to case, calls onTNCFetchComplete. Any other status
 * calls onTNCFetchError with the server's status code, and a transport failure calls onFailed.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import android.content.Context;
import android.util.Log;

import com.tcs.mobility.gosafe.framework.R;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.webservices.okhttp.OKHttpHelper;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.TCRequest;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.TCResponse;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.Locale;

import okhttp3.Call;

public class TNCService {

    private Context mContext;
    private ITNCInterface mListener;

    /**
     * Three outcomes, each with its own method: parsed success, a server reply with a non-success
     * status, and a failure to get a reply at all.
     */
    public interface ITNCInterface {
        public void onTNCFetchComplete(TCResponse res);
        public void onFailed(String msg);
        public void onTNCFetchError(String title, String msg, String code);
    }

    public TNCService(Context context, ITNCInterface listener) {
        mContext = context;
        mListener = listener;
    }

    public void initService(TCRequest req) {

        OKHttpHelper helper = new OKHttpHelper<>(new OKHttpHelper.WebserviceCallback() {
            @Override
            public void onSuccess(Object response) {

            }

            @Override
            public void onSuccess(Call call, Object result) {
                TCResponse response = (TCResponse) result;
                Log.d("Response :: ", response.toString());
                // An exact match ignoring case, unlike the substring checks used by the other
                // services.
                if (response.getStatus().equalsIgnoreCase("Success")) {
                    mListener.onTNCFetchComplete(response);
                } else {
                    // Sends the app name as the title and a generic error text, plus the server
                    // status code so the listener can tell failure kinds apart.
                    mListener.onTNCFetchError(mContext.getResources().getString(R.string.app_name),
                            mContext.getString(R.string.error_occurred), response.getStatusCode());
                }
            }

            @Override
            public void onError(Object response) {

            }

            @Override
            public void onError(Call call, Object response) {
                // If the error object is not an Exception, the cast throws. That exception is
                // caught and logged, and the listener is then not notified.
                try {
                    Exception exception = (Exception) response;
                    GSLogger.showLog(exception);
                    mListener.onFailed(mContext.getString(R.string.error_occurred));
                } catch (Exception e) {
                    GSLogger.savePseudoLog("TNCService","initService - onError","Exception" + e.getLocalizedMessage(),false);
                }
            }
        });

        // getDisplayLanguage returns the language name in the current locale's own language, e.g.
        // "français" on a French device. That value selects "CNF", and every other value keeps
        // "EN".
        String deviceLanguage = Locale.getDefault().getDisplayLanguage();

        String languageCode = "EN";

        if (deviceLanguage != null && (deviceLanguage.equals("fr_CA") ||
                deviceLanguage.equals("français") || deviceLanguage.equalsIgnoreCase("fr_FR"))) {
            languageCode = "CNF";
        }

        // Region is fixed to CAN. Only languageCode and userType vary, e.g.
        // .../user/geteula?regionCode=CAN&languageCode=EN&userType=<userType>.
        String url = FrameworkBuildSettings.GOSAFE_DOMAIN + "/user/geteula?regionCode=CAN&languageCode=" + languageCode + "&userType=" + req.getUserType();

        // Parameters travel in the URL of this GET. The request object is still handed to the
        // helper along with the response class.
        helper.serviceCall(mContext, "GET", url, req, TCResponse.class);

    }
}
