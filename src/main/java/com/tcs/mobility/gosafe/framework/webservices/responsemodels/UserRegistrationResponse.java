package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

/**
 * The answer to user registration and upgrade: the status fields and the signed-in user's
 * details (driver id, expiry date, configuration).
 */
public class UserRegistrationResponse extends GenericResponse {

	private static final long serialVersionUID = 1L;

	private LoginResponseDTO loginResponseDTO;

	public LoginResponseDTO getLoginResponseDTO() {
		return loginResponseDTO;
	}
}
