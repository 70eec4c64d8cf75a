/*
 * Sends a user registration request as a POST through OKHttpHelper and reports the parsed
 * UserRegistrationResponse to a UserRegistrationInterface. initService builds the callback, then
 * starts the call with the payload and the response class to parse into. A success status goes to
 * onUserRegistrationComplete, any other parsed status to onUserRegistrationError, and a transport
 * error to onFailed.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import android.content.Context;

import com.tcs.mobility.gosafe.framework.R;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.webservices.okhttp.OKHttpHelper;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.UserRegistrationRequest;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.UserRegistrationResponse;
import com.tcs.mobility.gosafe.logs.GSLogger;

import okhttp3.Call;

public class UserRegistrationService {

	private Context mContext;
	private UserRegistrationInterface mListener;

	/**
	 * title and description are user-facing strings taken from resources; errName is a code
	 * string.
	 */
	public interface UserRegistrationInterface {
		void onUserRegistrationComplete(UserRegistrationResponse response);
		void onUserRegistrationError(String title, String description, String errName);
		void onFailed(String message);
	}

	public UserRegistrationService(Context context,
			UserRegistrationInterface mListener) {
		this.mContext = context;
		this.mListener = mListener;
	}

	public void initService(UserRegistrationRequest payload) {
		OKHttpHelper<UserRegistrationResponse> helper = new OKHttpHelper<UserRegistrationResponse>(
		new OKHttpHelper.WebserviceCallback() {

			// Empty: this service acts only in the overloads that also take the Call.
			@Override
			public void onSuccess(Object response) {

			}

			@Override
			public void onError(Object e) {

			}

			@Override
			public void onSuccess(Call call, Object response) {
				// The cast relies on the helper parsing into UserRegistrationResponse, the class
				// passed to serviceCall below.
				UserRegistrationResponse jsonResponse = (UserRegistrationResponse) response;

				if (jsonResponse.getStatus()
								.equalsIgnoreCase("Success")) {
					mListener.onUserRegistrationComplete(jsonResponse);
				} else {
					// Every non-success reply gets the same title, the generic server_error text
					// and the fixed code "404", whatever status the server sent.
					mListener.onUserRegistrationError(mContext.getResources().getString(R.string.app_name),mContext.getString(R.string.server_error), "404");
				}
			}

			@Override
			public void onError(Call call, Object e) {
				// The cast is inside the try: if e is not an Exception, the ClassCastException
				// reaches the last catch and is only logged, so onFailed is not called.
				try {
					GSLogger.showLog((Exception)e);
					mListener.onFailed(mContext.getString(R.string.server_error));
				} catch (IllegalStateException ise) {
					if (ise.getLocalizedMessage() != null) {
						GSLogger.savePseudoLog("UserRegistrationService", "onError", "Exception = " + ise.getLocalizedMessage(), false);
					} else {
						GSLogger.savePseudoLog("UserRegistrationService", "onError", "Exception = null message", false);
					}
				} catch (Exception e1) {
						if (e1.getLocalizedMessage() != null) {
							GSLogger.savePseudoLog("UserRegistrationService", "onError", "Exception = " + e1.getLocalizedMessage(), false);
						} else {
							GSLogger.savePseudoLog("UserRegistrationService", "onError", "Exception = null message", false);
						}
				}
			}
		});

		// A full URL constant, not a path appended to the domain.
		String url = FrameworkBuildSettings.METHOD_USER_REGISTRATION;
		helper.serviceCall(mContext, "POST", url, payload, UserRegistrationResponse.class);
	}

}
