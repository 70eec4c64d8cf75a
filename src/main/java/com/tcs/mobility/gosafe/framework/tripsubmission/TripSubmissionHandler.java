/*
 * Submits unsubmitted trips to the server, one trip after another. run() applies the Wi-Fi-only
 * setting and queues a pass on a single background thread. Each pass first marks as submitted the
 * trips recorded in preferences, then fetches the remaining unsubmitted trips and passes them to
 * tripUpload. tripUpload sends the first trip through a TripUploadMapperClass. Its submitnexttrip
 * override, whenever it is invoked, advances the shared index and sends the next trip; a stitched
 * trip has its child trips' events merged in first. FrameworkUtils.TRIP_SUBMISSSION_COUNTER is set
 * when the last trip starts, and UtilConstants.TRIP_IN_PROGRESS is cleared when nothing is
 * pending.
 */
package com.tcs.mobility.gosafe.framework.tripsubmission;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.framework.AppSettings;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.EventBean;
import com.tcs.mobility.gosafe.framework.datamodel.TripBean;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.utils.FrameworkUtils;
import com.tcs.mobility.gosafe.framework.webservices.ITwentyFourHrInterface;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** This class handles the asynchronous trip submission of the App.
 * This class depends on class TripUploadMapperClass.
 * Currently we have 2 modes of submission
 * 1. Submission over WiFi only.
 * 2. Submission over any connection.
 */

public class TripSubmissionHandler {


    public Context context;
    /**
     * Position of the trip being submitted. tripUpload resets it to zero and
     * submitnexttrip advances it.
     */
    int index = 0;
    /**
     * This holds the size of the list in progress; the mapper compares index against it to find
     * the last trip.
     */
    int tripListSize = 0;
    /**
     * This is replaced on every tripUpload call, and setStitchedTripEvents submits through
     * whichever mapper is current.
     */
    private TripUploadMapperClass tripUploadDetails;
    private AsyncTask<Void, Void, Void> submitTripAsync;
    /**
     * Both expiry callbacks are empty.
     */
    ITwentyFourHrInterface twentyFourInterface = new ITwentyFourHrInterface() {
        @Override
        public void onTokenExpired(String token) {

        }

        @Override
        public void onUserExpired() {

        }
    };
    public TripSubmissionHandler(Context context) {
        this.context = context;
    }
    /**
     * The executor is created lazily, and its single thread runs queued passes one after another
     * in order.
     */
    private ExecutorService executorService;



    /** Fetches all unsubmitted trips from database.
     *
     * @return List of all unsubmitted trips.
     */
    private List<TripBean> fetchDataFromDatabase() {
        DbEngine dbEngine = DbEngine.getInstance(context);
        return dbEngine.getUnSubmittedTrips();

    }
   /**
    * This runs the same update, fetch and upload steps as the executor task, but on the caller's
    * thread and without the pause.
    */
   private void submitTrip() {
       updateSubmittedTrips();
        List<TripBean> list = fetchDataFromDatabase();
        if (!FrameworkUtils.isListEmpty(list)) {
            GSLogger.savePseudoLog("TripSubmissionHandler ", "submitTrip", "trip submission " + list.size(),false);

            GSLogger.showLog("TripUploadMapperClass TRIP DUPLICATION VALUE" + UtilConstants.TRIP_IN_PROGRESS);
            tripUpload(list);
        } else{
            UtilConstants.TRIP_IN_PROGRESS = false;
            GSLogger.savePseudoLog("TripSubmissionHandler ", "submitTrip", "trip submission " + " no unsubmitted trips.",false);
        }
    }
    private void submitTripWithExecutors(){
        // Only the synchronized run() reaches this, so two calls cannot both create an executor.
        if(executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        // This handler posts a log message back to the main thread once the pass ends.
        final Handler handler = new Handler(Looper.getMainLooper());
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Updating first keeps trips already recorded as submitted out of the list
                    // fetched next.
                    updateSubmittedTrips();
                    List<TripBean> list = fetchDataFromDatabase();
                    if (!FrameworkUtils.isListEmpty(list)) {

                        Log.d("tripSSS","inside submit trip with" +list.size());
                        GSLogger.savePseudoLog("TripSubmissionHandler ", "submitTrip", "trip submission " + list.size(),false);

                        GSLogger.showLog("TripUploadMapperClass TRIP DUPLICATION VALUE" + UtilConstants.TRIP_IN_PROGRESS);
                        tripUpload(list);
                    } else{
                        UtilConstants.TRIP_IN_PROGRESS = false;
                        GSLogger.savePseudoLog("TripSubmissionHandler ", "submitTrip", "trip submission " + " no unsubmitted trips.",false);
                    }
                    // The single worker thread is held for 10 seconds, so the next queued pass
                    // starts no sooner.
                    Thread.sleep(10000);
                } catch (IllegalStateException e){
                    if(e.getMessage() != null){
                        GSLogger.savePseudoLog("TripSubmissionHandler","submitTrip","Exception = "+e.getMessage(),false);
                    }else{
                        GSLogger.savePseudoLog("TripSubmissionHandler","submitTrip","Exception = "+"is null or no message",false);
                    }
                }
                catch (Exception e) {
                    // Any exception, including an InterruptedException from the sleep, re-sets the
                    // thread's interrupt flag.
                    Thread.currentThread().interrupt();
                    if(e.getMessage() != null){
                        GSLogger.savePseudoLog("TripSubmissionHandler","submitTrip","Exception e = "+e.getMessage(),false);
                    }else{
                        GSLogger.savePseudoLog("TripSubmissionHandler","submitTrip","Exception = "+"is null or no message",false);
                    }
                }
                // This is posted after the try/catch, so it runs whether the pass succeeded or
                // failed.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        GSLogger.savePseudoLog("TripSubmissionHandler","submitTripWithExecutors","inside post method. Trip submitted",false);
                    }
                });
            }
        });
   }
    private void tripUpload(final List<TripBean> tripBeanList){
        // index and tripListSize are fields of the handler read by the mapper below, so each call
        // restarts counting at the first trip.
        index = 0;
        tripListSize = tripBeanList.size();
        String url= FrameworkBuildSettings.GOSAFE_DOMAIN+"/trips/submit";
        tripUploadDetails = new TripUploadMapperClass(context,url){

            @Override
            public void submitnexttrip() {
                // For a list of 3, calls move index from 0 to 1, then to 2, which also sets the
                // counter; at index 2, further calls do nothing.
                if(index  < tripListSize-1){
                    index = index+1;
                    if(index ==  tripListSize-1)
                    {
                        /*
                            Marks that the last trip of this list is being submitted
                         */
                        FrameworkUtils.TRIP_SUBMISSSION_COUNTER = true;
                    }
                    try {
                        // A child id string longer than one character, such as "12,13", is treated
                        // as a stitched trip.
                        if (tripBeanList.get(index).getchildTripIds() != null  && tripBeanList.get(index).getchildTripIds().length()>1) {
                            TripBean tripBean = tripBeanList.get(index);
                            setStitchedTripEvents(tripBean, mContext);
                        } else {
                            tripUploadDetails.initService(tripBeanList.get(index));
                        }
                    } catch (Exception e){

                        // If merging child events throws, the same trip is submitted as stored,
                        // provided index is still inside the list.
                        if (index >=0 && index < tripBeanList.size()) {
                            tripUploadDetails.initService(tripBeanList.get(index));
                        } else {
                            return;
                        }
                    }
                }
            }
        };

        // With one trip, submitnexttrip never advances, so the last-trip flag is set here instead.
        if(tripListSize == 1)
        {// Only one item in the list, so it is also the last one
            FrameworkUtils.TRIP_SUBMISSSION_COUNTER = true;
        }
        // The first trip goes straight to initService; the child-event merge only happens for
        // trips sent from submitnexttrip.
        tripUploadDetails.initService(tripBeanList.get(index));
    }
    /** Collects the events of all child trips into the stitched trip,
     *  replaces its stored events with them and submits the stitched trip.
     * @param tripBean Is the parent stitched trip object
     * @param mContext Context of the calling class
     */
    private void setStitchedTripEvents(TripBean tripBean, Context mContext){
        // For example, "12,13" splits into "12" and "13".
        String[] tripId = tripBean.getchildTripIds().split(",");
        // The event list is cleared up front, so a trip whose children have no events is submitted
        // with an empty list.
        tripBean.setEventList(new ArrayList<EventBean>());
        // This builds a new DbEngine instance instead of using getInstance.
        DbEngine dbEngine = new DbEngine(mContext);
        List<EventBean> eventBeanList = new ArrayList<>();
       for(int i = 0; i<tripId.length;i++){
            // getEvents is called up to twice per child; the first non-empty result becomes the
            // list, and later results are appended to it.
            if(dbEngine.getEvents(tripId[i])!=null){
                if(eventBeanList==null||eventBeanList.size()==0){
                   eventBeanList = dbEngine.getEvents(tripId[i]);
               } else{
                   eventBeanList.addAll(dbEngine.getEvents(tripId[i]));
               }
           }
        }
        if(eventBeanList!=null && eventBeanList.size()>0) {
            tripBean.setEventList(eventBeanList);
            // Deleting before inserting replaces the parent trip's stored events with the merged
            // set.
            dbEngine.deleteEvents(tripBean.getTripId());
            dbEngine.insertEvents(tripBean);
            // The event count is updated only on this path, to match the merged list.
            tripBean.setEventCount(tripBean.getEventList().size());
        }

        tripUploadDetails.initService(tripBean);
    }

    /** Marks the trips recorded in the preferences as submitted in the database
     * and clears that record.
     */
    private void updateSubmittedTrips(){
        PreferencesManager preferencesManager = new PreferencesManager(context);
        // The preference holds trip ids separated by commas.
        String trips = preferencesManager.getStringValue(UtilConstants.SUBMITTED_TRIPS);
        if(!trips.isEmpty()) {
            String[] tripIds = trips.split(",");
            for (int i = 0; i < tripIds.length; i++) {
                updateTripSubmittedStatus(tripIds[i]);
            }
            // The record is cleared only after every listed id has been updated.
            preferencesManager.setStringValue(UtilConstants.SUBMITTED_TRIPS,"");
            preferencesManager.removeSubmittedTrips();
        }
    }

    private void updateTripSubmittedStatus(String tripIds) {
        GSLogger.savePseudoLog("update submit status", "trip submitted", "trips Submitted :"+tripIds+"",true);

        // 1 is passed as the status value for the given trip id.
        DbEngine.getInstance(context).updateTripSubmittedStatus(1,tripIds);
    }

    /**
     * A trip that is not stitched is always submittable; a stitched trip is submittable only if
     * the database reports all of its child trips as submitted.
     */
    public boolean checkIfTripIsSubmittable(TripBean tripBean) {

        boolean result = true;
        if (tripBean.getIsStitchedTrip()) {
            String[] tripIds = tripBean.getchildTripIds().split(",");
            result = DbEngine.getInstance(context).isChildTripsSubmitted(tripIds);
        }
        return result;

    }

    /**
     * In Wi-Fi-only mode, nothing is queued while Wi-Fi is down; in any-connection mode, a pass is
     * queued without checking connectivity.
     */
    public synchronized void run(){
        if(AppSettings.getUploadOverWifi(context)){
           if(FrameworkUtils.isWifiConnected(context))  {
               submitTripWithExecutors();
           }
        }else{
           submitTripWithExecutors();
        }
    }
}
