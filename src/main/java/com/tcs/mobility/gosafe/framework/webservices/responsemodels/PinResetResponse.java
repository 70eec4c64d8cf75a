package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

/**
 * The server's answer to the PinReset call: its status fields alone.
 */
public class PinResetResponse extends GenericResponse {

	private static final long serialVersionUID = 1L;
}
