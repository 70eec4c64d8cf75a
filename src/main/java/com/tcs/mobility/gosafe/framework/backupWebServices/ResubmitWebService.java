/*
 * Reads saved web-service requests from the local database and, when at least one exists, hands
 * the list and its size to WebServiceBackupService to resend them.
 */
package com.tcs.mobility.gosafe.framework.backupWebServices;

import android.content.Context;

import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.config.defaultvalues.BackupServiceBean;
import com.tcs.mobility.gosafe.framework.webservices.WebServiceBackupService;

import java.util.List;

public class ResubmitWebService {
    private Context mContext;

    public ResubmitWebService(Context context) {
        this.mContext = context;
    }

    public void resubmitNetworkCall() {
        DbEngine dbEngine = new DbEngine(mContext);
        // A null result is treated as empty, so nothing is resent.
        List<BackupServiceBean> backupServiceBeanList = dbEngine.selectBackupService();
        int count = 0;
        if (backupServiceBeanList != null) {
            count = backupServiceBeanList.size();
        }

        if(count>0) {

            // Only the constructor is run; the created object is not kept.
            new WebServiceBackupService(mContext, count, backupServiceBeanList);
        }
    }
}
