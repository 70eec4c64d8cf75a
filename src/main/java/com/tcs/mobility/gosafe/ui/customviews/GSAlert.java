/*
 * Builds and shows the app's alert dialogs in two ways. GSAlert instances wrap a private
 * AlertDialog subclass whose show() logs and swallows errors. That dialog is set up by one main
 * constructor, which the shorter overloads call with a default "OK" button that dismisses. The
 * static helpers instead use AlertDialog.Builder, show the dialog at once, then restyle its
 * message TextView with the primary link colour, a Roboto font asset and either phone-number links
 * or clickable HTML links. The three helpers that return a Dialog log any caught exception and
 * return null. The GPS and Play services helpers build on the instance path and add settings,
 * notification and store intents.
 */
package com.tcs.mobility.gosafe.ui.customviews;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.interfaces.AlertDialogInterFaceWithMultipleOption;
import com.tcs.mobility.gosafe.ui.interfaces.AlertDialogInterface;
import com.tcs.mobility.gosafe.ui.utils.GuiConstants;

public class GSAlert {


    /**
     * Set only by the main constructor and always a CustomAlertDialog, so failures inside its
     * show() are logged rather than thrown to callers.
     */
    private AlertDialog mDialog;

    /**
     * Main constructor that every other constructor delegates to. The title is skipped when null
     * or empty, and so is the negative button, so null negative text gives a single-button dialog.
     * The positive button is always added, even when its text is null. The dialog is only
     * configured here; nothing appears until show() is called.
     */
    public GSAlert(Activity activity, String title, String message, String positiveBtnText, DialogInterface.OnClickListener onPositiveClickListener,
                   String negativeBtnText, DialogInterface.OnClickListener onNegativeClickListener) {

        mDialog = new CustomAlertDialog(activity);
        if (!TextUtils.isEmpty(title)) {
            mDialog.setTitle(title);
        }

        mDialog.setMessage(message);
        mDialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveBtnText, onPositiveClickListener);
        if (!TextUtils.isEmpty(negativeBtnText)) {
            mDialog.setButton(AlertDialog.BUTTON_NEGATIVE, negativeBtnText, onNegativeClickListener);
        }


        // Installs a cancel listener with an empty body. If setting it throws, the exception is
        // logged with its message, or with a null-message note, and construction still completes.
        try {
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
        } catch (Exception e) {

            if (e.getMessage() != null) {
                GSLogger.savePseudoLog("GSAlert", "setOnCancelListener", "Exception e= " + e.getMessage(), false);

            } else {
                GSLogger.savePseudoLog("GSAlert", "setOnCancelListener", "Exception = null message", false);

            }

        }
    }

    /**
     * Untitled single-button alert whose "OK" listener only dismisses the dialog.
     */
    public GSAlert(Activity activity, String message) {
        this(activity, null, message, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, null, null);

    }

    /**
     * Same as the message-only form but keeps the title when it is not empty.
     */
    public GSAlert(Activity activity, String title, String message) {
        this(activity, title, message, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, null, null);
    }

    /**
     * Untitled single-button alert that hands the "OK" click to the caller's listener.
     */
    public GSAlert(Activity activity, String message, DialogInterface.OnClickListener onPositiveClickListener) {
        this(activity, null, message, "OK", onPositiveClickListener, null, null);
    }

    public GSAlert(Activity activity, String title, String message, DialogInterface.OnClickListener onPositiveClickListener) {
        this(activity, title, message, "OK", onPositiveClickListener, null, null);
    }

    public GSAlert(Activity activity, String title, String message, String positiveBtnText, DialogInterface.OnClickListener onPositiveClickListener) {
        this(activity, title, message, positiveBtnText, onPositiveClickListener, null, null);
    }

    /**
     * Takes both button texts before both listeners and only reorders them for the main
     * constructor. The distinct order of String and listener parameters is what keeps this
     * signature from clashing with the main one.
     */
    public GSAlert(Activity activity, String title, String message, String positiveBtnText,
                   String negativeBtnText, DialogInterface.OnClickListener onPositiveClickListener,
                   DialogInterface.OnClickListener onNegativeClickListener) {
        this(activity, title, message, positiveBtnText, onPositiveClickListener, negativeBtnText, onNegativeClickListener);
    }

    /**
     * Exposes the underlying dialog so callers can change options on it before or after show().
     */
    public AlertDialog getDialog() {
        return mDialog;
    }

    /**
     * Delegates to CustomAlertDialog.show(), so a show on an invalid window is logged instead of
     * crashing.
     */
    public void show() {
        mDialog.show();
    }

    /**
     * Shows a non-cancelable HTML message with one OK button, which calls anInterface.OkPressed()
     * only when anInterface is non-null. The message view then gets the primary link colour,
     * phone-number links and the Roboto font. Both the IllegalStateException branch and the
     * general branch log the message, or a null-message note, and fall through to return null.
     */
    public static Dialog showAlert(final Context context, final String title, final String message, final AlertDialogInterface anInterface) {
        try {
            AlertDialog alertDialog = null;
            // The test is strictly greater than N, so only API levels above 24 use the flag-taking
            // Html.fromHtml overload. Level 24 and below use the single-argument form.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.N) {

                alertDialog = new AlertDialog.Builder(context).setMessage(
                        android.text.Html.fromHtml(message, android.text.Html.FROM_HTML_MODE_LEGACY)).setTitle(title)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (anInterface != null) anInterface.OkPressed();
                            }
                        }).setCancelable(false).show();
                // The lookup has to follow show(), because the builder chain calls show() first
                // and the message view is looked up only afterwards.
                TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);

                textView.setLinkTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                // Phone numbers in the text become tappable links coloured by the line above.
                Linkify.addLinks(textView, Linkify.PHONE_NUMBERS);
                textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));

            } else {
                alertDialog = new AlertDialog.Builder(context).setMessage(
                        Html.fromHtml(message)).setTitle(title)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (anInterface != null) anInterface.OkPressed();
                            }
                        }).setCancelable(false).show();
                TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);

                textView.setLinkTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                Linkify.addLinks(textView, Linkify.PHONE_NUMBERS);
                textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));

            }
            return alertDialog;

        } catch (IllegalStateException e) {
            if (e.getMessage() != null) {
                GSLogger.savePseudoLog("GSAlert", "showAlert", "Exception = " + e.getMessage(), false);
            } else {
                GSLogger.savePseudoLog("GSAlert", "showAlert", "Exception = null message", false);
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                GSLogger.savePseudoLog("GSAlert", "showAlert", "Exception e= " + e.getMessage(), false);
            } else {
                GSLogger.savePseudoLog("GSAlert", "showAlert", "Exception = null message", false);

            }
        }
        // Reached only after a caught exception, so callers must handle a null Dialog.
        return null;
    }

     /**
      * Overload chosen by the interface type. It shows a non-cancelable plain-text dialog themed
      * with AppBaseTheme, with accept and disagree buttons wired to OkPressed() and oncancelled().
      * It catches nothing and calls the callback without a null check, so a null
      * alertDialogInterface throws NullPointerException when a button is pressed.
      */
     public static void showAlert(final Context context, String title, String message, final AlertDialogInterFaceWithMultipleOption alertDialogInterface) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppBaseTheme));
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(R.string.label_accept,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialogInterface.OkPressed();
                    }
                });

        alertDialog.setNegativeButton(R.string.label_disagree,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      alertDialogInterface.oncancelled();
                    }
                });

        alertDialog.show();
    }

    /**
     * Callback-free HTML alert whose OK button just cancels the dialog. Instead of phone-number
     * Linkify, the message view gets LinkMovementMethod, so anchor links already present in the
     * HTML become clickable. Any exception is logged with its localized message and null is
     * returned.
     */
    public static Dialog showAlert(final Context context, final String title, final String message) {
        try {
            AlertDialog alertDialog = null;
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.N) {

                alertDialog = new AlertDialog.Builder(context).setMessage(
                        Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY)).setTitle(title)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // cancel() rather than dismiss(), so any cancel listener set on
                                // the dialog also runs before it closes.
                                dialog.cancel();
                            }
                        }).setCancelable(false).show();

                TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
                textView.setLinkTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
                // Without a movement method, spans produced by Html.fromHtml are drawn as links
                // but do not respond to taps.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                return alertDialog;
            } else {
                alertDialog = new AlertDialog.Builder(context).setMessage(
                        Html.fromHtml(message)).setTitle(title)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).setCancelable(false).show();
                TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
                textView.setLinkTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                return alertDialog;
            }

        } catch (Exception e) {
            GSLogger.savePseudoLog("GSAlert", "showAlert ", "Exception -- " + e.getLocalizedMessage(), false);
        }
        return null;
    }

    /**
     * Plain-text call confirmation dialog with call and cancel buttons. It keeps the builder's
     * default cancelable state, so back or an outside tap closes it without calling either
     * callback. Like the accept/disagree helper, it has no exception handling and does not
     * null-check the callback.
     */
    public static void showAlertForPhoneCall(final Context context, String title, String message, final AlertDialogInterFaceWithMultipleOption alertDialogInterface) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(R.string.call_call, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogInterface.OkPressed();
            }
        });
        alertDialog.setNegativeButton(R.string.call_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogInterface.oncancelled();
            }
        });
        alertDialog.show();
    }

    /**
     * Two-button HTML alert, styled like the first showAlert, with OK and cancel wired to
     * OkPressed() and oncancelled(). Both branches return the shown dialog; any exception is
     * logged under the showAlertWithCancelable label and null is returned.
     */
    public static Dialog showAlertWithCancelOption(final Context context, final String title, final String message, final AlertDialogInterFaceWithMultipleOption alertDialogInterface) {
        try {
            // Set before anything can fail, so the shared flag is true even when null is returned.
            // Nothing in this file sets it back.
            GuiConstants.IS_PERMISSION_ALERT_SHOWING = true;
            AlertDialog alertDialog = null;
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.N) {

                alertDialog = new AlertDialog.Builder(context).setMessage(
                        android.text.Html.fromHtml(message, android.text.Html.FROM_HTML_MODE_LEGACY)).setTitle(title)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialogInterface.OkPressed();
                            }
                        }).setNegativeButton(R.string.cancelString, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialogInterface.oncancelled();
                            }
                        }).setCancelable(false).show();
                TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);

                textView.setLinkTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                Linkify.addLinks(textView, Linkify.PHONE_NUMBERS);
                textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
                return alertDialog;
            } else {
                alertDialog = new AlertDialog.Builder(context).setMessage(
                        Html.fromHtml(message)).setTitle(title)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialogInterface.OkPressed();
                            }
                        }).setNegativeButton(R.string.cancelString, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialogInterface.oncancelled();
                            }
                        }).setCancelable(false).show();
                TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);

                textView.setLinkTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                Linkify.addLinks(textView, Linkify.PHONE_NUMBERS);
                textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
                return alertDialog;
            }

        } catch (IllegalStateException e) {

            if (e.getMessage() != null) {


                GSLogger.savePseudoLog("GSAlert", "showAlertWithCancelable", "Exception = " + e.getMessage(), false);

            } else {
                GSLogger.savePseudoLog("GSAlert", "showAlertWithCancelable", "Exception = null message", false);

            }
        } catch (Exception e) {

            if (e.getMessage() != null) {
                GSLogger.savePseudoLog("GSAlert", "showAlertWithCancelable", "Exception e= " + e.getMessage(), false);

            } else {
                GSLogger.savePseudoLog("GSAlert", "showAlertWithCancelable", "Exception = null message", false);

            }
        }
        return null;
    }

    /**
     * Builds, but does not show, an app-titled dialog saying GPS is off; the caller must call
     * show() on the result. OK cancels notification id 11 and opens the location source settings
     * screen. Cancel dismisses the dialog and cancels the same notification.
     */
    public static GSAlert showEnableGPSDialog(final Activity mActivity) {

        final NotificationManager nMgr = (NotificationManager) mActivity
                .getSystemService(Context.NOTIFICATION_SERVICE);

        GSAlert gpsDialog = new GSAlert(mActivity, mActivity.getResources().getString(R.string.app_name),
                mActivity.getResources().getString(R.string.gps_off_interrupt),
                mActivity.getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        nMgr.cancel(11);

                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        mActivity.startActivity(intent);

                    }
                }, mActivity.getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        dialog.dismiss();
                        nMgr.cancel(11);

                    }
                }
        );
        return gpsDialog;
    }


    /*
     * Maps a Google Play services error code to a user-facing message.
     */
    private static String getErrorMessage(Context context, final int errorCode) {
        // Codes 1, 2 and 9 share the incorrect-version message, and 3 and 5 each have their own.
        // Any other code, for example 4 or 0, falls to the not-available message.
        switch (errorCode) {
            case 1:
                return context.getResources().getString(
                        R.string.play_services_incorrect_version_message);
            case 2:
                return context.getResources().getString(
                        R.string.play_services_incorrect_version_message);
            case 3:
                return context.getResources().getString(
                        R.string.play_services_disabled_message);
            case 5:
                return context.getResources().getString(R.string.play_services_date_incorrect_message);
            case 9:
                return context.getResources().getString(
                        R.string.play_services_incorrect_version_message);
            default:
                return context.getResources().getString(R.string.play_services_not_available_message);
        }
    }


    /**
     * Opens the Play services store page with ACTION_VIEW. If no activity handles it, the same URI
     * is retried with FLAG_ACTIVITY_NEW_DOCUMENT and a toast is shown. The retry is not in a try
     * block, so a second ActivityNotFoundException reaches the button click handler.
     */
    private static void googlePlayStoreIntent(Context context) {
        Uri applicationUrl = Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.gms");
        Intent intent = new Intent(Intent.ACTION_VIEW, applicationUrl);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.gms"));
            urlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            context.startActivity(urlIntent);
            GSLogger.showToast(context, context.getResources().getString(R.string.no_play_store_installed));
        }
    }

    /**
     * Maps the code to a message, then builds and immediately shows an untitled dialog. Install
     * opens the store page and later dismisses.
     */
    public static void showPlayServicesDialog(final Activity mActivity, int errorcode) {
        String errorMessage = getErrorMessage(mActivity, errorcode);
        GSAlert gpsDialog = new GSAlert(mActivity, null, errorMessage,
                mActivity.getResources().getString(R.string.install_services),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        googlePlayStoreIntent(mActivity);
                    }
                },
                mActivity.getResources().getString(R.string.later),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                });
        gpsDialog.show();
    }

    /**
     * Reads the secure LOCATION_MODE setting. If the setting is absent, it logs the exception and
     * reports LOCATION_MODE_OFF. It reads no GSAlert state even though it is an instance method.
     */
    public int getLocationMode(Context context) {
        try {
            return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            GSLogger.savePseudoLog("GSAlert", "getLocationMode", " exception" + e.getLocalizedMessage(), false);
            return Settings.Secure.LOCATION_MODE_OFF;
        }
    }

    /**
     * Non-static inner class, so each instance keeps a reference to its GSAlert.
     */
    private class CustomAlertDialog extends AlertDialog {

        protected CustomAlertDialog(Activity activity) {
            super(activity);
        }

        /**
         * Catches BadTokenException, which the window manager raises when the activity's window
         * token is no longer valid, and any other exception. Both are logged with the localized
         * message or a null-message note, so callers of show() never see them.
         */
        @Override
        public void show() {
            try {
                super.show();
            } catch (WindowManager.BadTokenException e) {
                if (e.getLocalizedMessage() != null) {
                    GSLogger.savePseudoLog("GSAlert", "CustomAlertDialog", "Exception = " + e.getLocalizedMessage(), false);

                } else {
                    GSLogger.savePseudoLog("GSAlert", "CustomAlertDialog", "Exception = null message", false);

                }
            } catch (Exception e) {
                if (e.getLocalizedMessage() != null) {
                    GSLogger.savePseudoLog("GSAlert", "CustomAlertDialog", "Exception = " + e.getLocalizedMessage(), false);

                } else {
                    GSLogger.savePseudoLog("GSAlert", "CustomAlertDialog", "Exception = null message", false);

                }
            }
        }
    }
}
