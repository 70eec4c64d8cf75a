/*
 * Login callbacks: started and completed markers, success carrying a UserBean, and failure
 * carrying a title, message and code.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import com.tcs.mobility.gosafe.framework.datamodel.UserBean;

public interface ILoginInterface {

    void onLoginStarted();

    void onLoginCompleted();

    void onLoginSucess(UserBean userBean);

    void onLoginFailed(String errorTitle, String errorMessage, String errorCode);


}
