/*
 * Handles a tap on a trip notification by sending the driver's feedback for that trip and then
 * moving on to the dashboard. onCreate cancels notification 1 and reads the isTheDriver, tripID
 * and reason extras. Only when the user is the driver and a trip id is present does it show a
 * non-cancellable progress dialog and call anomalousTipDelete with the stored customer id. The
 * overridden response callback shows the response string in a long toast, dismisses the dialog
 * held in pgD, starts DashboardActivity and finishes this activity.
 */
package com.tcs.mobility.gosafe.ui.activities;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.webservices.AnomalousTripsUpdateDriverFeedback;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;

import instrumentation.ClickGuard;

public class NotificationHandlerActivity extends AppCompatActivity {

    private static final String IS_THE_DRIVER = "isTheDriver";
    private static final String TRIP_ID = "tripID";
    /**
     * Shared between showProgressDialog, which creates it, and the response callback, which
     * dismisses it; it stays null when no trip id was supplied, because the dialog is never
     * created then.
     */
    private ProgressDialog pgD;

    private void showProgressDialog() {
        pgD = new ProgressDialog(this);
        pgD.setMessage(getResources().getString(R.string.trip_summery_loading));
        // Non-cancellable, so the dialog stays up until the response callback dismisses it.
        pgD.setCancelable(false);
        if (pgD != null) {
            // Failures from show() are logged rather than thrown, so onCreate still goes on to
            // send the request even if the dialog cannot appear.
            try {
                pgD.show();
            } catch (IllegalStateException e) {
                // The log text falls back to a fixed phrase when the exception carries no message.
                if(e.getLocalizedMessage() != null) {
                    GSLogger.savePseudoLog("NotificationHandlerActivity", "showProgressDialog", "Exception = " + e.getLocalizedMessage(), false);
                }
                else{
                    GSLogger.savePseudoLog("NotificationHandlerActivity", "showProgressDialog", "Exception = null message", false);
                }
            }
            catch(Exception e){
                if(e.getLocalizedMessage() != null) {
                    GSLogger.savePseudoLog("NotificationHandlerActivity", "showProgressDialog", "Exception = " + e.getLocalizedMessage(), false);
                }
                else{
                    GSLogger.savePseudoLog("NotificationHandlerActivity", "showProgressDialog", "Exception = null message", false);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_handler);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);


        // Removes the status-bar notification posted with id 1.
        notificationManager.cancel(1);

        // A missing isTheDriver extra counts as false, which skips all the work below and leaves
        // this screen open.
        final boolean isTheDriver = getIntent().getBooleanExtra(IS_THE_DRIVER, false);
        final String tripID = getIntent().getStringExtra(TRIP_ID);

        if (isTheDriver) {
            if (tripID != null)
                showProgressDialog();
            AnomalousTripsUpdateDriverFeedback anomalousTripsUpdateDriverFeedback = new AnomalousTripsUpdateDriverFeedback(this) {
                @Override
                public void onAnomalousTripResponseUpdate(String response) {
                    Toast.makeText(NotificationHandlerActivity.this, response, Toast.LENGTH_LONG).show();
                    // The dismiss is guarded and its failures are only logged, so the dashboard
                    // navigation below still runs.
                    if (pgD != null) {
                        try {
                            pgD.dismiss();
                        } catch (IllegalStateException e) {
                            if(e.getMessage() != null) {
                                GSLogger.savePseudoLog("NotificationHandlerActivity", "onAnomalousTripResponseUpdate", "Inside Catch : " + e.getMessage(), false);
                            }
                            else{
                                GSLogger.savePseudoLog("NotificationHandlerActivity", "onAnomalousTripResponseUpdate", "Inside Catch : " + "null", false);
                            }
                        }catch(Exception e){
                            if(e.getMessage() != null) {
                                GSLogger.savePseudoLog("NotificationHandlerActivity", "onAnomalousTripResponseUpdate", "Inside Catch : " + e.getMessage(), false);
                            }
                            else{
                                GSLogger.savePseudoLog("NotificationHandlerActivity", "onAnomalousTripResponseUpdate", "Inside Catch : " + "null", false);
                            }
                        }
                    }
                    // Calling finish() after starting the dashboard removes this screen from the
                    // back stack, so Back does not return to it.
                    Intent dashboard = new Intent(NotificationHandlerActivity.this, DashboardActivity.class);
                    NotificationHandlerActivity.this.startActivity(dashboard);
                    NotificationHandlerActivity.this.finish();
                }
            };
            String customerID = DbEngine.getInstance(getApplicationContext()).getCustomerId();
            // A missing reason becomes "-1"; the value goes through Integer.parseInt, so a reason
            // extra that is not a number throws NumberFormatException in onCreate.
            String reason = getIntent().getStringExtra("reason");
            if (reason == null)
                reason = "-1";
            // Without a trip id nothing is sent, so no progress dialog is shown and this screen
            // stays open.
            if (tripID != null)
                anomalousTripsUpdateDriverFeedback.anomalousTipDelete(customerID, tripID, true, Integer.parseInt(reason), false, true);
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_notification_handler, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // enterOptionsItemSelected is paired with exitOptionsItemSelected in the finally block, so
        // the exit runs on every return path.
        ClickGuard.enterOptionsItemSelected(item);
        try {
            int id = item.getItemId();

            //noinspection SimplifiableIfStatement
            if (id == R.id.action_settings) {
                // The settings item is consumed without any action; all other items go to the
                // superclass.
                return true;
            }

            return super.onOptionsItemSelected(item);
        } finally {
            ClickGuard.exitOptionsItemSelected();
        }
    }
}
