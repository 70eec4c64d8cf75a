package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

/**
 * The server's answer to the PinLocked call: its status fields alone.
 */
public class PinLockedResponse extends GenericResponse {

	private static final long serialVersionUID = 1L;
}
