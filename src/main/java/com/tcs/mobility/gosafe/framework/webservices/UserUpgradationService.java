/*
 * Sends a user upgrade request as a POST through OKHttpHelper, reusing the registration request
 * and response models. It reports to a UserUpgradationInterface. A success status goes to
 * onUserUpgradationComplete. Any other parsed reply goes to onUserUpgradationError with the
 * server's status code. A transport error goes to onFailed.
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

public class UserUpgradationService {

	private Context mContext;
	private UserUpgradationInterface mListener;

	public interface UserUpgradationInterface {
		void onUserUpgradationComplete(UserRegistrationResponse response);

		/**
		 * errCode carries the server's statusCode, unlike the registration service's fixed code.
		 */
		void onUserUpgradationError(String title, String description, String errCode);

		void onFailed(String message);
	}

	public UserUpgradationService(Context context, UserUpgradationInterface mListener) {
		this.mContext = context;
		this.mListener = mListener;
	}

	public void initService(UserRegistrationRequest payload) {
		OKHttpHelper<UserRegistrationResponse> helper = new OKHttpHelper<UserRegistrationResponse>(
				new OKHttpHelper.WebserviceCallback() {

					@Override
					public void onSuccess(Object response) {

					}

					@Override
					public void onError(Object e) {

					}

					@Override
					public void onSuccess(Call call, Object response) {
						// The cast relies on the helper parsing into UserRegistrationResponse, the
						// class passed to serviceCall.
						UserRegistrationResponse jsonResponse = (UserRegistrationResponse) response;

						// Status is matched ignoring case. Anything else goes to onUserUpgradationError
						// with the server's status code.
						if (jsonResponse.getStatus().equalsIgnoreCase("Success")) {
							mListener.onUserUpgradationComplete(jsonResponse);
						} else {
							// Comparing from the literal avoids a NullPointerException, so a null
							// statusMessage takes the else branch. Both branches send the same
							// arguments; only the empty-message case also writes a blank pseudo
							// log entry.
							if("".equals(jsonResponse.getStatusMessage())){
								mListener.onUserUpgradationError(mContext.getResources().getString(R.string.app_name),
										mContext.getString(R.string.server_error), jsonResponse.getStatusCode());
								GSLogger.savePseudoLog("UserUpgradationService", "initService", " ", false);
							}else {
								mListener.onUserUpgradationError(mContext.getResources().getString(R.string.app_name),
										mContext.getString(R.string.server_error), jsonResponse.getStatusCode());
							}
						}
					}

					@Override
					public void onError(Call call, Object e) {
						// Any exception here, including a failed cast of e, is logged with blank
						// text, and onFailed is then skipped.
						try {
							GSLogger.showLog((Exception) e);
							mListener.onFailed(mContext.getString(R.string.server_error));
						} catch (Exception e1) {
							GSLogger.savePseudoLog("UserUpgradationService", "onError", " ", false);
						}
					}

				});

		String url = FrameworkBuildSettings.METHOD_USER_UPGRADATION;
		helper.serviceCall(mContext, "POST", url, payload, UserRegistrationResponse.class);
	}
}
