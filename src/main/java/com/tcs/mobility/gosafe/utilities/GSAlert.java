/*
 * Builds Android alert dialogs in two ways. The constructors assemble a CustomAlertDialog held in
 * mDialog, which callers display with show() or reach through getDialog(). The shorter
 * constructors forward to the seven-argument one with an "OK" button that either dismisses the
 * dialog or runs a given listener. The static showAlert methods instead build, show and return a
 * non-cancelable dialog at once, then style its message view with phone-number links, the primary
 * color and a Roboto font loaded from assets.
 */
package com.tcs.mobility.gosafe.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tcs.mobility.gosafe.gsbuildsettings.R;
import com.tcs.mobility.gosafe.logs.GSLogger;

public class GSAlert {

    /**
     * Assigned once in the chained constructor, so show() and getDialog() always act on the same
     * dialog.
     */
    private AlertDialog mDialog;

    /**
     * Sets the title only when non-empty and the negative button only when negativeText is
     * non-empty, so a negative listener passed with empty text is dropped. The message and
     * positive button are always set.
     */
    public GSAlert(Activity activity, String title, String message, String positiveText, DialogInterface.OnClickListener onPositiveButtonClick, String negativeText, DialogInterface.OnClickListener onNegativeButtonClick) {
        mDialog = new CustomAlertDialog(activity);
        if (!TextUtils.isEmpty(title)) {
            mDialog.setTitle(title);
        }
        mDialog.setMessage(message);
        mDialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, onPositiveButtonClick);
        if (!TextUtils.isEmpty(negativeText)) {
            mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, onNegativeButtonClick);
        }
    }

    /**
     * With setCancelable(false), back presses and outside taps do not close the dialog; only the
     * OK button, whose listener calls cancel, closes it.
     */
    public static Dialog showAlert(Context context, String title, String message) {
        android.app.AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton(context.getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                       @Override
                                       public void onClick(DialogInterface dialog, int which) {
                                           dialog.cancel();
                                       }
                                   }
                )
                .setCancelable(false)
                .show();

        // The message view is looked up only after show(), because an AlertDialog creates its
        // content views when first shown; before that, findViewById returns null.
        TextView textView = alertDialog.findViewById(android.R.id.message);
        textView.setLinkTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        Linkify.addLinks(textView, Linkify.PHONE_NUMBERS);
        // createFromAsset throws if fonts/Roboto-Regular.ttf is missing from the assets, and by
        // then the dialog is already on screen.
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
        return alertDialog;
    }

    /**
     * Message-only form with no title, an "OK" button that dismisses, and no negative button.
     */
    public GSAlert(Activity activity, String message) {
        this(activity, null, message,
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                null,
                null
        );
    }

    public GSAlert(Activity activity, String title, String message) {
        this(activity, title, message,
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                null,
                null
        );
    }

    /**
     * The given listener replaces the default dismiss handler on the "OK" button.
     */
    public GSAlert(Activity activity, String message, DialogInterface.OnClickListener onPositiveButtonClick) {
        this(activity, null, message,
                "OK",
                onPositiveButtonClick,
                null,
                null
        );
    }

    /**
     * OK calls alertDialogInterface.OkPressed. An AlertDialog closes itself after a button click,
     * so the callback does not have to dismiss it.
     */
    public static Dialog showAlert(Context context, String title, String message,final AlertDialogInterface alertDialogInterface) {
        android.app.AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                       @Override
                                       public void onClick(DialogInterface dialog, int which) {
                                           alertDialogInterface.OkPressed();
                                       }
                                   }
                )
                .setCancelable(false)
                .show();

        TextView textView = alertDialog.findViewById(android.R.id.message);
        textView.setLinkTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        Linkify.addLinks(textView, Linkify.PHONE_NUMBERS);
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
        return alertDialog;
    }public GSAlert(Activity activity, String title, String message, DialogInterface.OnClickListener onPositiveButtonClick) {
        this(activity, title, message,
                "OK",
                onPositiveButtonClick,
                null,
                null
        );
    }

    public GSAlert(Activity activity, String title, String message, String positiveText, DialogInterface.OnClickListener onPositiveButtonClick) {
        this(activity, title, message,
                positiveText,
                onPositiveButtonClick,
                null,
                null
        );
    }

    public AlertDialog getDialog() {
        return mDialog;
    }

    /**
     * Delegates to CustomAlertDialog.show, which catches display failures, so this can return
     * without anything appearing.
     */
    public void show() {
        mDialog.show();
    }


    /**
     * Inner subclass whose only change is a show() that logs and absorbs exceptions instead of
     * throwing them.
     */
    private class CustomAlertDialog extends AlertDialog {
        protected CustomAlertDialog(Activity context) {
            super(context);
        }

        @Override
        public void show() {
            try {
                super.show();
            } catch (WindowManager.BadTokenException e) {
                if (e.getMessage() != null) {
                    GSLogger.savePseudoLog("GSAlert", "CustomAlertDialog", "Inside Catch : " + e.getMessage(), false);
                } else {
                    GSLogger.savePseudoLog("GSAlert", "CustomAlertDialog", "Inside Catch : null", false);
                }
            } catch (Exception e) {
                if (e.getMessage() != null) {
                    GSLogger.savePseudoLog("GSAlert", "CustomAlertDialog", "Inside Catch : " + e.getMessage(), false);
                } else {
                    GSLogger.savePseudoLog("GSAlert", "CustomAlertDialog", "Inside Catch : null", false);
                }
            }
        }
    }
}
