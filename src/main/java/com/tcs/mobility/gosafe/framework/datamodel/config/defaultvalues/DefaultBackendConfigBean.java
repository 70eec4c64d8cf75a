package com.tcs.mobility.gosafe.framework.datamodel.config.defaultvalues;

import com.tcs.mobility.gosafe.framework.datamodel.BackendConfigBean;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;

/**
 * The backend settings stored until the server sends its own: the build's service host.
 */
public class DefaultBackendConfigBean extends BackendConfigBean {

	private static final long serialVersionUID = 1L;

	public DefaultBackendConfigBean() {
		setServerEndPoint(FrameworkBuildSettings.GOSAFE_DOMAIN);
		setSSLHostName(FrameworkBuildSettings.PRODUCTION_URL);
		setRealTimeNotification(Boolean.FALSE);
	}
}
