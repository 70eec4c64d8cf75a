/*
 * Response bean extending GenericResponse with a boolean success value and a webView String.
 */
package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

public class EULAResponse extends GenericResponse {
	private boolean success;
	private String webView;


	/**
	 * Returns false when never set, because the field is a primitive boolean.
	 */
	public boolean getIsSuccess() {
		return success;
	}
	
	public String getWebview() {
		return webView;
	}
	
	
	public void setIsSuccess(boolean success) {
		this.success = success;
	}
	
	public void setWebview(String webView) {
		this.webView = webView;
	}

	
}
