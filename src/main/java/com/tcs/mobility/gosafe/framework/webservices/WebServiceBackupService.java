/*
 * Replays cached requests from a backup table one at a time and removes each cached row once the
 * server's reply settles it. The constructor sends the first bean at once. Each finished request,
 * back on the main thread, sends the bean at index and advances it until backupCount is reached,
 * then shuts the worker down. Each ResendBackupServicesTask holds the url, payload and reply of
 * one request. deleteCachedService removes the row matching that url and payload. Every reply
 * containing Success or Failure also records DeletionSuccess in preferences.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.config.defaultvalues.BackupServiceBean;
import com.tcs.mobility.gosafe.framework.network.NetworkConnector;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class WebServiceBackupService{

    private Context mContext;
    /**
     * How many beans to replay; must not exceed beanList.size(), or beanList.get(index) throws
     * once index passes the end.
     */
    private int backupCount;
    private List<BackupServiceBean> beanList;
    /**
     * Starts at 1 because the constructor sends element 0 itself.
     */
    private int index=1;
    /**
     * One worker thread shared by all tasks, so requests go out strictly in list order.
     */
    private ExecutorService resendBackupServicesService;


    /**
     * beans must be non-empty, since get(0) is called at once. Example with count 3: bean 0 is
     * sent here; its step sends 1 and sets index 2; the next sends 2 and sets index 3; the last
     * finds 3 < 3 false and shuts the executor down.
     */
    public WebServiceBackupService(Context context,int count,List<BackupServiceBean> beans){
        mContext=context;
        backupCount=count;
        beanList=beans;

        ResendBackupServicesTask resendTripTask = new ResendBackupServicesTask();
        resendTripTask.resendBackupServicesWithExecutors(beanList.get(0).getBackupUrl(), beanList.get(0).getBackupPayload());
    }

    public class ResendBackupServicesTask {
        /**
         * Stays null until authorizationSuccess sets it, and null means the cached row is kept.
         */
        StringBuffer response;
        /**
         * Set at the start of each send so deleteCachedService can rebuild the row key.
         */
        String url,payload;
        // Resend Task

        private void deleteCachedService() {
            DbEngine dbEngine = new DbEngine(mContext);
            // The bean carries only url and payload, which are what the delete has to match.
            BackupServiceBean bean = new BackupServiceBean();
            bean.setBackupPayload(payload);
            bean.setBackupUrl(url);

            dbEngine.deleteBackupService(bean);
            GSLogger.savePseudoLog("Removing Cached Service", "", "Removing Cached SERVICE " + url + " : " + payload, false);
        }

        private void resendBackupServicesWithExecutors(String url,String payload) {
            this.url=url; this.payload=payload;
            // Trip-removal rows are deleted before sending, so they are not replayed again even if
            // this send fails.
            if (url.contains("/trips/remove"))
               deleteCachedService();

            // Rebuilt when shut down, so a retry started after the last bean still gets a thread.
            if (resendBackupServicesService == null || resendBackupServicesService.isShutdown()) {
                resendBackupServicesService = Executors.newSingleThreadExecutor();
            }
            // The reply step runs on the main thread, where index is advanced.
            Handler handler = new Handler(Looper.getMainLooper());
            resendBackupServicesService.execute(new Runnable() {
                @Override
                public void run() {

                        new NetworkConnector() {
                            @Override
                            public void authorizationFailed() {
                                new AuthCodeUtil() {
                                    @Override
                                    public void onSuccess() {
                                        // Resends the same url and payload as a new task with its
                                        // own response. Its posted step also checks index, like
                                        // any other send.
                                        ResendBackupServicesTask resendBackupServicesTask = new ResendBackupServicesTask();
                                        resendBackupServicesTask.resendBackupServicesWithExecutors(url,payload);
                                    }
                                }.getAuthCodeOnExpire(mContext);
                            }

                            @Override
                            public void authorizationSuccess(StringBuffer result) {
                                response = result;
                            }

                            @Override
                            public void serverError() {
                                Log.d("WebserviceBackup","servererror");
                                // A server error drops the cached row; it is not retried.
                                deleteCachedService();
                            }
                        }.connectionCall(mContext, url, payload);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Substring checks on the raw body. Success is tested first, so a body
                            // containing both words counts as success.
                            if (response!=null && response.toString().contains("Success")) {
                                PreferencesManager.getInstance().setStringValue("DeletionSuccess","true");
                                deleteCachedService();

                            }else if(response!=null && response.toString().contains("Failure")){
                                try {
                                    PreferencesManager.getInstance().setStringValue("DeletionSuccess","false");

                                    // Parsed only on Failure. The row is removed just for
                                    // statusCode TRP2105 (any case); other failure codes leave it
                                    // for a later replay.
                                    JSONObject jsonObject = new JSONObject(response.toString());
                                    if (jsonObject.has("statusCode") &&  "TRP2105".equalsIgnoreCase(jsonObject.getString("statusCode"))) {
                                        deleteCachedService();
                                    }
                                } catch (JSONException je) {
                                    if (je.getLocalizedMessage() != null) {
                                        GSLogger.savePseudoLog("WebServiceBackupService", "onPostExecute", "Exception = " + je.getLocalizedMessage(), false);
                                    } else {
                                        GSLogger.savePseudoLog("WebServiceBackupService", "onPostExecute", "Exception = null message", false);
                                    }
                                } catch (Exception e) {
                                    if (e.getLocalizedMessage() != null) {
                                        GSLogger.savePseudoLog("WebServiceBackupService", "onPostExecute", "Exception = " + e.getLocalizedMessage(), false);
                                    } else {
                                        GSLogger.savePseudoLog("WebServiceBackupService", "onPostExecute", "Exception = null message", false);
                                    }
                                }
                            }
                            // Reached for every reply, including null or unmatched ones, so one
                            // bad request does not stop the rest of the list.
                            if(index<backupCount) {
                                // Only logging is guarded here. An exception is just recorded, and
                                // the resend below still runs.
                                try{
                                if(beanList.get(index).getBackupUrl().contains("/user/getDriverIdentificationFeedback"))
                                {
                                    GSLogger.savePseudoLog("Trip deletion", "", "Trip deletion SERVICE " + beanList.get(index).getBackupPayload(), false);
                                }
                                }catch (IllegalStateException ise) {
                                    if (ise.getLocalizedMessage() != null) {
                                        GSLogger.savePseudoLog("WebServiceBackupService", "onPostExecute", "Exception = " + ise.getLocalizedMessage(), false);
                                    } else {
                                        GSLogger.savePseudoLog("WebServiceBackupService", "onPostExecute", "Exception = null message", false);
                                    }
                                }catch (Exception e) {
                                    if (e.getLocalizedMessage() != null) {
                                        GSLogger.savePseudoLog("WebServiceBackupService", "onPostExecute", "Exception = " + e.getLocalizedMessage(), false);
                                    } else {
                                        GSLogger.savePseudoLog("WebServiceBackupService", "onPostExecute", "Exception = null message", false);
                                    }
                                }

                                ResendBackupServicesTask resendBackupServicesTask = new ResendBackupServicesTask();
                                resendBackupServicesTask.resendBackupServicesWithExecutors(beanList.get(index).getBackupUrl(), beanList.get(index).getBackupPayload());
                                // Incremented after queuing. The queued job's reply step runs
                                // later, so it already sees the new index.
                                index++;
                            } else {
                                // Stops the worker once the last bean has been answered; a later
                                // send creates a new executor.
                                resendBackupServicesService.shutdown();
                            }
                        }
                    });
                }
            });
        }

    }

}
