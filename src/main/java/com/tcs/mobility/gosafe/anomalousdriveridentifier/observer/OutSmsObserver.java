/*
 * Adds 5 to the shared score for every change the SMS content provider reports while the keyguard
 * is unlocked, and sends the alert once the score passes 75.
 */
package com.tcs.mobility.gosafe.anomalousdriveridentifier.observer;

import android.app.KeyguardManager;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.tcs.mobility.gosafe.anomalousdriveridentifier.constants.AnomalousDriverConstants;
import com.tcs.mobility.gosafe.anomalousdriveridentifier.core.AnomalousDriverIdentifier;
import com.tcs.mobility.gosafe.logs.GSLogger;

public class OutSmsObserver extends ContentObserver {

    private Context mContext;

    public OutSmsObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        KeyguardManager km = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        boolean isPhoneLocked = km.isKeyguardLocked(); // true if your screen is locked

        // Changes while the screen is locked add nothing; from 75, one unlocked change makes 80
        // and triggers the alert.
        if (!isPhoneLocked) {
            AnomalousDriverConstants.ANOMALOUS_DRIVER_WEIGHTAGE_VALUE += 5;
            if (AnomalousDriverConstants.ANOMALOUS_DRIVER_WEIGHTAGE_VALUE > 75) {
                GSLogger.savePseudoLog("OutSmsObserver", "onChange",
                        " Before send broadcast OutSmSReceiver", false);
                AnomalousDriverIdentifier.getInstance().sendBroadcast(mContext);
            }
        }
    }

    /**
     * AnomalousDriverIdentifier uses this constructor, which supplies the context onChange needs
     * for the keyguard check and the broadcast.
     */
    public OutSmsObserver(Handler handler, Context context) {
        super(handler);
        this.mContext = context;
    }
}
