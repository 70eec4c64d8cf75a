package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

import com.tcs.mobility.gosafe.framework.datamodel.BaseBean;

/**
 * The status fields every web-service response carries; the response models extend it.
 */
public class GenericResponse extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String status;

	private String statusCode;

	private String statusMessage;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}
}
