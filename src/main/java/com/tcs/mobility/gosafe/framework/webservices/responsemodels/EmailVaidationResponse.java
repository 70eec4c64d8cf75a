package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

/**
 * EmailVaidationResponse is the JSON Pojo Class for
 * the e-mail validation response.
 */
public class EmailVaidationResponse {
	
	/**
	 * This class carries its own errorCode and errorMessage instead of extending GenericResponse
	 * like the other responses here.
	 */
	private String errorCode;
	private String errorMessage;
	/**
	 * The field otpConfigDetails is reached through getOtpDetailsConfig and setOTPDetailsConfig,
	 * whose names differ from the field.
	 */
	private OTPDetailsConfig otpConfigDetails;
	private ConfigDetails configDetails;
	private String deviceStatus;
	private String userType;
	private String version;
	/**
	 * passwordStatus and userStatus are ints and read 0 when unset. deviceStatus and userType are
	 * Strings and read null.
	 */
	private int passwordStatus;
	private int userStatus;



	public ConfigDetails getConfigDetails() {
		return configDetails;
	}


	public String getDeviceStatus() {
		return deviceStatus;
	}


	/**
	 * @return errorCode of the request
	 */
	public String getErrorCode() {
		return errorCode;
	}


	/** 
	 * @return errorMessage of the request
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * @return OTPDetailsConfig object
	 */

	public OTPDetailsConfig getOtpDetailsConfig() {
		return otpConfigDetails;
	}

	public int getPasswordStatus() {
		return passwordStatus;
	}

	public int getUserStatus() {
		return userStatus;
	}
	
	public String getUserType() {
		return userType;
	}

	public String getVersion() {
		return version;
	}

	
	public void setConfigDetails(ConfigDetails configDetails) {
		this.configDetails = configDetails;
	}
	
	public void setDeviceStatus(String deviceStatus) {
		this.deviceStatus = deviceStatus;
	}


	/**
	 * @param errorCode the errorCode to set
	 */
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}


	/**
	 * @param errorMessage the errorMessage to set
	 */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}


	/**
	 * @param otpConfigDetails the otpConfigDetails to set
	 */
	public void setOTPDetailsConfig(OTPDetailsConfig otpConfigDetails) {
		this.otpConfigDetails = otpConfigDetails;
	}


	public void setPasswordStatus(int passwordStatus) {
		this.passwordStatus = passwordStatus;
	}


	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
	}


	public void setUserType(String userType) {
		this.userType = userType;
	}


	public void setVersion(String version) {
		this.version = version;
	}
	
	

}
