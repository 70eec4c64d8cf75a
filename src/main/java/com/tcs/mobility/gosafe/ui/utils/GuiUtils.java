/*
 * Static helpers for UI code: rounding and unit conversion, day-count math, expand and collapse
 * animations, device and connectivity checks, email validation, and lookups through DbEngine for
 * trips, GPS trails and posted-speed-limit scores. A static map caches typefaces by file name, and
 * decodeGPXFile is the only instance method; it keeps its result in the gpxList field so a
 * GPSTrailService callback can refill it. Trip helpers read the local database first, and call a
 * web service only when nothing is stored or when IDs still lack a response. Several helpers log
 * failures through GSLogger and return a default value instead of throwing.
 */
package com.tcs.mobility.gosafe.ui.utils;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.tcs.mobility.gosafe.drivingengine.interrupts.DurationCalculator;
import com.tcs.mobility.gosafe.drivingengine.utils.DEUtilities;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.GPSTrailDBBean;
import com.tcs.mobility.gosafe.framework.datamodel.TripBean;
import com.tcs.mobility.gosafe.framework.webservices.GPSTrailService;
import com.tcs.mobility.gosafe.framework.webservices.PostedSpeedLimitTripScoresService;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Common utilities for all Gui components
 */
public class GuiUtils {
    public static final String ATTRIBUTE_TTF_KEY = "ttf_name", ATTRIBUTE_SCHEMA = "http://schemas.android.com/apk/lib/com.tcs.mobility.gosafe.ui.customviews";
    /**
     * Cache keyed by font file name, so each asset is loaded once per process and then reused by
     * getFonts.
     */
    private static Map<String, Typeface> TYPEFACE = new HashMap<>();
    /**
     * Written both by decodeGPXFile and by its GPSTrailService callback, so its value depends on
     * when that callback runs.
     */
    List<GPSTrailDBBean> gpxList = null;
    List<TripBean> beanList = new ArrayList<>();
    int index = 0;

    /**
     * Round up decimals.
     *
     * @param d the d
     * @return the int
     */
    public static int RoundOneDigits(float d) {
        try {

            // For non-negative d, i is the whole part and result the fraction. Example: 2.3 gives
            // i=2 and result 0.3.
            int i = (int) Math.abs(d);
            double result = d - i;
            // A fraction from 0.09 up to 0.5 rounds up: 2.3 becomes ceil(2.8) = 3. A fraction of
            // 0.5 or more also rounds up by ceil, so 2.7 gives 3. A fraction below 0.09 rounds
            // down, so 2.05 gives 2.
            if (result >= 0.09 && result < 0.5) {
                return (int) Math.ceil(d + 0.5);
            } else if (result >= 0.5) {
                return (int) Math.ceil(d);
            } else {
                return i;
            }
        } catch (Exception e) {
            return (int) d;
        }
    }

    /**
     * Round up decimals.
     *
     * @param d the d
     * @return the string
     */
    public static String RoundTwoDigits(double d) {
        try {
            // BigDecimal.valueOf goes through the double's shortest decimal text, so 2.345 becomes
            // "2.35" under HALF_UP, and 3.0 becomes "3.00".
            return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).toString();
        } catch (Exception e) {
            if (e.getMessage() != null) {
                GSLogger.savePseudoLog("GuiUtils", "RoundTwoDigits", "Exception = " + e.getMessage(), false);
            } else {
                GSLogger.savePseudoLog("GuiUtils", "RoundTwoDigits", "Exception = is null or no message", false);
            }
            // NaN and infinity make BigDecimal.valueOf throw, so they come back unrounded as "NaN"
            // or "Infinity".
            return "" + d;
        }
    }


    /**
     * Announces an accessibility notification
     *
     * @param context, context
     * @param text, String
     * @param className, String
     */
    public static void announceForAccessibilityCompat(Context context, CharSequence text,CharSequence className)
    {
        AccessibilityManager accessibilityManager= (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // When accessibility is off, no event is built or sent.
        if(!accessibilityManager.isEnabled()){
            return;
        }
        AccessibilityEvent event=AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        event.getText().add(text);
        event.setClassName(className);
        // The announcement is tagged with this app's package so accessibility services can
        // attribute it.
        event.setPackageName(context.getPackageName());
        accessibilityManager.sendAccessibilityEvent(event);

    }

    /**
     * Gets the font as per the specified {@code fontTypeFace} from the assets, caching it
     *
     * @param context
     * @param fontTypeFace, font file name under the fonts folder
     * @return the typeface
     */
    public static Typeface getFonts(Context context, String fontTypeFace) {
        Typeface typeFace = TYPEFACE.get(fontTypeFace);
        // On a cache miss the font is read from assets/fonts/<name> and stored, so later calls for
        // the same name skip the asset read.
        if(typeFace == null) {
            typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontTypeFace);
            TYPEFACE.put(fontTypeFace, typeFace);
        }
        return typeFace;
    }

    /**
     * Calculates the distance in meters between two trail points
     *
     * @param first
     * @param second
     * @return distance in meters
     */
    public static float calulateDistance(GPSTrailDBBean first, GPSTrailDBBean second) {
        Location firstLocation = new Location("gps");
        Location secondLocation = new Location("gps");
        // Coordinates are stored as strings, so a non-numeric value throws NumberFormatException
        // here. Location.distanceTo then returns the distance in meters.
        firstLocation.setLatitude(Double.parseDouble(first.getLatitude()));
        firstLocation.setLongitude(Double.parseDouble(first.getLongitude()));

        secondLocation.setLatitude(Double.parseDouble(second.getLatitude()));
        secondLocation.setLongitude(Double.parseDouble(second.getLongitude()));

        return firstLocation.distanceTo(secondLocation);
    }

    /**
     * Reads a stored list of public-transport trip IDs and returns true if at least one of them is
     * still among the undeleted trips in the database. An empty stored value returns false without
     * touching the database, and any exception also yields false.
     */
    public static boolean checkUserHasPublicTransportTrips(Context context){

        boolean hasPublicTransport = false;
        SharedPreferences prefs = context.getSharedPreferences("publicTrips", Context.MODE_PRIVATE);
        String tripsValue = prefs.getString("publicTripsValue", "");
        int count=0;
        if(!tripsValue.isEmpty()){
            try {
                GSLogger.showLog("taking deleted trips");
                List<String> unDeletedTrips=DbEngine.getInstance(context).getUnDeletedTripIds();
                if(unDeletedTrips != null)
                    GSLogger.showLog("taking deleted trips " + unDeletedTrips);
                // IDs may carry spaces after the commas, such as "[12, 15]" splitting to "12" and
                // " 15", which is why each element is trimmed before the lookup.
                String[] publicTrips=GuiUtils.convertStringArray(tripsValue);
                if(unDeletedTrips != null) {
                    for (int i = 0; publicTrips!=null && i < publicTrips.length; i++) {
                        if(unDeletedTrips.contains(publicTrips[i].trim())){
                            count ++;
                        }
                    }
                    if(count > 0){
                        hasPublicTransport = true;
                    }

                }
            }catch (Exception e){
                if(e.getMessage()!=null) {
                    GSLogger.savePseudoLog("GuiUtils", "checkUserHasPublicTransportTrips", "Exception = " + e.getMessage(), false);
                }else{
                    GSLogger.savePseudoLog("GuiUtils", "checkUserHasPublicTransportTrips", "Exception = is null or no message", false);
                }
                hasPublicTransport = false;
            }

        }
        return hasPublicTransport;
    }


    /**
     * Convert string array of ids back to array
     * Can be used for the ids that come back from any server
     *
     * @param array String
     * @return String[]
     */
    public static String[] convertStringArray(String array){
        // Strips one pair of enclosing brackets, then splits on commas: "[a,b]" gives {"a","b"}
        // and "a,b" gives the same. The input must be non-empty, because charAt(0) throws on "".
        // "[]" yields a single empty string.
        if("[".equals(String.valueOf(array.charAt(0))) &&
                "]".equals(String.valueOf(array.charAt(array.length() -1)))){
            array = array.substring(1,array.length() -1);
        }
        return array.split(",");
    }

    /**
     * Expands a hidden view with animation
     * @param slidingView
     */
    public static void expand(final View slidingView) {
        // Measures at the parent's exact width with unbounded height to learn the height the view
        // wants once fully open.
        slidingView.measure(
                View.MeasureSpec.makeMeasureSpec(((View) slidingView.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = slidingView.getMeasuredHeight();

        // Starts from a height of 1 pixel and made visible, so the animation grows it from nearly
        // closed.
        slidingView.getLayoutParams().height = 1;
        slidingView.setVisibility(View.VISIBLE);
        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {

                // Intermediate frames scale the measured height. The last frame switches to
                // WRAP_CONTENT so the view can resize later if its content changes.
                slidingView.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int)(targetHeight * interpolatedTime);
                slidingView.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

// 2ms per dp
        a.setDuration((int)(targetHeight / slidingView.getContext().getResources().getDisplayMetrics().density)*2);
        slidingView.startAnimation(a);
    }

    /**
     * Collapses a view with animation
     * @param slidingView
     */
    public static void collapse(final View slidingView) {
        // Uses the last measured height, so the view should already have been laid out. A view
        // never measured reports 0 and gets a zero-length animation.
        final int initialHeight = slidingView.getMeasuredHeight();

        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the final frame the view is set to GONE rather than to height 0, so it takes
                // no space in its parent.
                if(interpolatedTime == 1){
                    slidingView.setVisibility(View.GONE);
                }else{
                    slidingView.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    slidingView.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

// 2ms per dp
        a.setDuration((int)(initialHeight / slidingView.getContext().getResources().getDisplayMetrics().density)*2);
        slidingView.startAnimation(a);
    }

    /**
     * Gets the country ISO code from the network, the SIM or the default locale.
     * @return country ISO code
     */
    public static String getCountry(Context context){
       TelephonyManager telMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        String iso;
        // The order of preference is the country of the registered network, then the SIM's, then
        // the default locale. The telephony calls return an empty string when they have no value.
        if(!telMgr.getNetworkCountryIso().isEmpty()){
            iso = telMgr.getNetworkCountryIso();
        }
        else if(!telMgr.getSimCountryIso().isEmpty()){
            iso = telMgr.getSimCountryIso();
        }
        else {
            iso = Locale.getDefault().getCountry();
        }

        if(!TextUtils.isEmpty(iso)){
            // Uppercased so callers get "US" style codes whatever case the source used.
            iso = iso.toUpperCase();
        }
        return iso;
    }

    /**
     * To check whether gps is enabled or not
     *
     * @return true if enabled
     */
    public static boolean isGPSEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Reports whether the GPS provider is switched on in settings, not whether the hardware
        // exists, which hasGPSSupport checks.
        boolean statusOfGPS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return statusOfGPS;
    }

    public static String getCurrentTime(){
        // A 24-hour, second-precision timestamp in the device's default time zone, for example of
        // the form yyyy-MM-dd HH:mm:ss.
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date=new Date();
        return format.format(date);
    }

    public static double getDistanceInKm(double distanceInMiles){
        // Multiplies by about 1.609, so 10 miles gives about 16.09 km.
        return distanceInMiles * 1.6093440055847168;
    }


    /**
     * Hides the soft keyboard from the activity's window; for any other context it toggles it
     */
    public static void hideSoftKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm && context instanceof Activity) {
            imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
        } else if (null != imm) {
            // Without an Activity there is no window token, so this falls back to toggling the
            // input method with hide flags.
            imm.toggleSoftInput(0,
                    InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Check email id is valid or not
     *
     */
    public static boolean isEmailValid(String email) {
        final String EMAIL_PATTERN = "^[\\w.-]+@([\\w-]+\\.)+[A-Z]{2,}$";
        return Pattern.compile(EMAIL_PATTERN,
                Pattern.CASE_INSENSITIVE).matcher(email).matches();
    }

    /**
     * Truncates a timestamp to local midnight of its day, so later subtraction counts calendar
     * days, not elapsed hours.
     */
    private static Calendar toCalendar(long timestamp) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    public static int getCurrentTrialPeriodLeft(long startDate, long endDate){
        Calendar stepCal = toCalendar(startDate);
        Calendar calEnd = toCalendar(endDate);

        long distance = calEnd.getTimeInMillis() - stepCal.getTimeInMillis();

        // Whole days between the two midnights, truncated. Example: a start at 23:00 on day 1 and
        // an end at 01:00 on day 4 give 3. An end before the start gives a negative count.
        return  (int) (distance / (24 * 60 * 60 * 1000));
    }

    public List<GPSTrailDBBean> decodeGPXFile(final TripBean selectedTripBean, final Context context ) {
        try {
            final DbEngine dbM = DbEngine.getInstance(context);
            // Local trails are read first. Only when none are stored is the GPS trail service
            // asked to fetch them.
            gpxList = dbM.getAllGPSTrails(selectedTripBean.getTripId());
            if(gpxList==null){
                new GPSTrailService()
                {
                    @Override
                    public void sendStatus() {
                        // Runs when the service reports back and reloads the trails into the
                        // field. The value returned below is whatever gpxList holds once gpstrail
                        // has returned.
                        gpxList=dbM.getAllGPSTrails(selectedTripBean.getTripId());
                    }

                }.gpstrail(selectedTripBean.getCustomerId(),selectedTripBean.getTripId(),context);

            }
        } catch (IllegalStateException e) {
            if(e.getMessage()!=null) {
                GSLogger.savePseudoLog("GuiUtils", "decodeGPXFile", "Exception = " + e.getMessage(), false);
            }else{
                GSLogger.savePseudoLog("GuiUtils", "decodeGPXFile", "Exception = is null or no message", false);
            }

        } catch (Exception e) {
            if(e.getMessage()!=null) {
                GSLogger.savePseudoLog("GuiUtils", "decodeGPXFile", "Exception e = " + e.getMessage(), false);
            }else{
                GSLogger.savePseudoLog("GuiUtils", "decodeGPXFile", "Exception = is null or no message", false);
            }

        }

        return gpxList;
    }

    public static boolean isSafeTime(long timestamp)
    {
        DurationCalculator timeChecker = new DurationCalculator();
        // True when DurationCalculator's time-of-day value for the timestamp is 3 or less.
        return timeChecker.checkTimeOfDay(timestamp)<=3;
    }

    /**
     * Asks the scores service for trips that still lack a posted-speed-limit response, but only
     * when a customer ID exists and at least one such trip is pending. Both callbacks are empty,
     * so this method does nothing with the reply.
     */
    public static void getScoresOfTrips(final Context context){
        List<String> tripIDs = DbEngine.getInstance(context).getAllPostedSpeedLimitResponseNotReceivedTripIDs();
        String customerID = DbEngine.getInstance(context).getCustomerId();
            if(customerID != null){
                if(tripIDs != null && tripIDs.size() > 0) {
                    new PostedSpeedLimitTripScoresService(context) {
                        @Override
                        public void onScoresReceive(String response) {
                        }
                        @Override
                        public void onError() {
                        }
                    }.getPostedSpeedLimitTripScores(customerID, tripIDs);
                }
            }
    }

    public static boolean isListEmpty(List<?> list){
        // Treats null the same as an empty list, so callers need no separate null check.
        if(list == null || list.size() <= 0){
            return true;
        }
        return false;
    }

    public static double converstMeterIntoMiles(double distance){
        return DEUtilities.converstMeterIntoMiles(distance);
    }

    public static double converstMilesToKms(double distance) {
        // Dividing by miles per kilometer gives kilometers: 10 miles gives about 16.09 km.
        return distance / 0.621371;
    }

    public static int getLighterColor(int color) {
        int g = Color.green(color);
        int r = Color.red(color);
        int b = Color.blue(color);

        // Brightens red by 26, green by 13 and blue by 5, each capped at 255, and keeps alpha.
        // Example: (100,100,100) becomes (126,113,105), and a red of 250 becomes 255.
        return Color.argb(Color.alpha(color),Math.min(r + 26, 255), Math.min(g + 13, 255), Math.min(b + 5, 255));
    }

    /**
     * Holds shell commands; {@code SHELL_CMD.check_su_binary} looks up the su binary.
     */
    public static class ExecShell {

        /**
         * The Enum SHELL_CMD.
         */
        public static enum SHELL_CMD {
            /**
             * The check_su_binary.
             */
            check_su_binary(new String[]{"/system/xbin/which", "su"});

            /**
             * The command.
             */
            String[] command;

            /**
             * Instantiates a new shell cmd.
             *
             * @param command the command
             */
            SHELL_CMD(String[] command) {
                // The array holds the program path first and then its argument.
                this.command = command;
            }

        }

        /**
         * The log tag.
         */
        private static String logTAG = ExecShell.class.getName();


    }

    public static String getPhoneModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The startsWith check is case-sensitive. If the model already begins with the
        // manufacturer it is returned alone; otherwise the two are joined with no space, so "Acme"
        // and "X1" give "AcmeX1".
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + model;
        }
    }

    public static void showActionBar(Activity activity, String title, Boolean isDisplayHomeEnabled, Boolean showActionbar) {
        ActionBar bar = activity.getActionBar();
        // Activities without an action bar are left unchanged. The Boolean arguments are unboxed,
        // so passing null throws.
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(isDisplayHomeEnabled);
            bar.setDisplayShowTitleEnabled(true);
            bar.setTitle(title);
            // A transparent color as the icon hides the app icon while leaving the title visible.
            bar.setIcon(android.R.color.transparent);
            bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1A5336")));
            if(showActionbar) {
                bar.show();
            }else{
                bar.hide();
            }
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    Network[] allNetworks = cm.getAllNetworks();
                    // Returns true on the first network whose state is CONNECTED. A null context,
                    // no networks, or any exception gives false.
                    for (Network mNetwork : allNetworks) {
                        NetworkInfo networkInfo= cm.getNetworkInfo(mNetwork);
                        if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                if(e.getMessage()!=null) {
                    GSLogger.savePseudoLog("GuiUtils", "isNetworkAvailable", "Exception = " + e.getMessage(), false);
                }else{
                    GSLogger.savePseudoLog("GuiUtils", "isNetworkAvailable", "Exception = is null or no message", false);
                }
            }
        }
        return false;

    }

    public static void showToast(Context _context, String message) {
        Toast.makeText(_context, message, Toast.LENGTH_SHORT).show();
    }

    public static void rename(File from, File to) {
        if (from.exists()) {
            // Renames only an existing directory. A missing path or a plain file is left alone.
            // The outcome is only logged, so callers cannot see whether the rename worked.
            if (from.isDirectory()) {

                boolean hidden = from.renameTo(to);
                GSLogger.showLog(
                        " folder "  + from + " to " + to
                                + " :made hidden status : " + hidden);
            }
        }
    }

    public static final boolean hasGPSSupport(Context context){
        // Checks whether the device has GPS hardware, independent of whether location is switched
        // on.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
    }
}
