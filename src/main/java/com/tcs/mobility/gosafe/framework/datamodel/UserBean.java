package com.tcs.mobility.gosafe.framework.datamodel;

/**
 * The member as UserTable keeps it: id, name, emergency contacts, score, expiry, backup flag,
 * and the policy and vehicle details.
 */
public class UserBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String membershipId;

	private String userName;

	private String emergencyContactOne;

	private String emergencyContactTwo;

	private String emergencyContactThree;

	private String score;

	private String expiryDate;

	private String lastUpdatedTime;

	private boolean backUpStatus;

	private PolicyBean policyDetails;

	private VehicleBean vehicleDetails;

	public String getMembershipId() {
		return membershipId;
	}

	public void setMembershipId(String membershipId) {
		this.membershipId = membershipId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEmergencyContactOne() {
		return emergencyContactOne;
	}

	public void setEmergencyContactOne(String emergencyContactOne) {
		this.emergencyContactOne = emergencyContactOne;
	}

	public String getEmergencyContactTwo() {
		return emergencyContactTwo;
	}

	public void setEmergencyContactTwo(String emergencyContactTwo) {
		this.emergencyContactTwo = emergencyContactTwo;
	}

	public String getEmergencyContactThree() {
		return emergencyContactThree;
	}

	public void setEmergencyContactThree(String emergencyContactThree) {
		this.emergencyContactThree = emergencyContactThree;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public long getLastUpdatedTime() {
		return lastUpdatedTime == null ? 0 : Long.parseLong(lastUpdatedTime);
	}

	public void setLastUpdatedTime(String lastUpdatedTime) {
		this.lastUpdatedTime = lastUpdatedTime;
	}

	public boolean hasDataBackUp() {
		return backUpStatus;
	}

	public void setBackUpStatus(boolean backUpStatus) {
		this.backUpStatus = backUpStatus;
	}

	public PolicyBean getPolicyDetails() {
		return policyDetails;
	}

	public void setPolicyDetails(PolicyBean policyDetails) {
		this.policyDetails = policyDetails;
	}

	public VehicleBean getVehicleDetails() {
		return vehicleDetails;
	}

	public void setVehicleDetails(VehicleBean vehicleDetails) {
		this.vehicleDetails = vehicleDetails;
	}

}
