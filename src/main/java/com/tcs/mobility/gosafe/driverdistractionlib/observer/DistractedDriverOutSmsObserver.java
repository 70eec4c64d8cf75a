package com.tcs.mobility.gosafe.driverdistractionlib.observer;

import android.app.KeyguardManager;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

/**
 * {@link DistractedDriverOutSmsObserver} observes changes of the sms content provider.
 *
 */

public class DistractedDriverOutSmsObserver extends ContentObserver {
    /**
     * Set only by the two-argument constructor. onChange dereferences it, so the handler-only
     * constructor leaves it null.
     */
    private Context mContext;

    //-----------------------------------------------------------------------------------------------------------------
    //Constructors
    //-----------------------------------------------------------------------------------------------------------------
    /**
     * Constructor of {@link DistractedDriverOutSmsObserver} with a handler only
     *
     * @param handler handler to run onChange on
     */
    public DistractedDriverOutSmsObserver(Handler handler) {
        // onChange is delivered on the thread of this Handler.
        super(handler);
    }


    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        KeyguardManager km = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
    }

    /**
     * Constructor of {@link DistractedDriverOutSmsObserver} with handler and context
     *
     * @param handler handler to run onChange on
     * @param context context used to get system services
     */
    public DistractedDriverOutSmsObserver(Handler handler, Context context) {
        super(handler);
        mContext = context;
    }
}
