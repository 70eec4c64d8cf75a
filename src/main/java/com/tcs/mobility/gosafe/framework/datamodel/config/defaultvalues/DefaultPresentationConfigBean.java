package com.tcs.mobility.gosafe.framework.datamodel.config.defaultvalues;

import com.tcs.mobility.gosafe.framework.datamodel.PresentationConfigBean;

/**
 * The presentation settings stored until the server sends its own: no colour and no logo.
 */
public class DefaultPresentationConfigBean extends PresentationConfigBean {

	private static final long serialVersionUID = 1L;

	public DefaultPresentationConfigBean() {
		setBackgroundColorId(0);
		setLogoImage("");
	}
}
