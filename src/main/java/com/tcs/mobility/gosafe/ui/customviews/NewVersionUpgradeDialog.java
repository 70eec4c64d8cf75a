package com.tcs.mobility.gosafe.ui.customviews;

import android.app.Dialog;
import android.content.Context;

/**
 * The new-version prompt that BaseActivity holds and cancels when a trip in progress takes the
 * screen; the app's callers use only Dialog's own members (isShowing, cancel).
 */
public class NewVersionUpgradeDialog extends Dialog {

    public NewVersionUpgradeDialog(Context context) {
        super(context);
    }
}
