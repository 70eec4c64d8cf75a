package com.tcs.mobility.gosafe.framework.datamodel.config.defaultvalues;

/**
 * A web-service call kept in WebServiceBackUpTable to be sent again: its URL, its request body,
 * its status and when it was stored.
 */
public class BackupServiceBean {

	private String backupUrl;

	private String backupPayload;

	private String backupStatus;

	private String backupdateTime;

	public String getBackupUrl() {
		return backupUrl;
	}

	public void setBackupUrl(String backupUrl) {
		this.backupUrl = backupUrl;
	}

	public String getBackupPayload() {
		return backupPayload;
	}

	public void setBackupPayload(String backupPayload) {
		this.backupPayload = backupPayload;
	}

	public String getBackupStatus() {
		return backupStatus;
	}

	public void setBackupStatus(String backupStatus) {
		this.backupStatus = backupStatus;
	}

	public String getBackupdateTime() {
		return backupdateTime;
	}

	public void setBackupdateTime(String backupdateTime) {
		this.backupdateTime = backupdateTime;
	}

}
