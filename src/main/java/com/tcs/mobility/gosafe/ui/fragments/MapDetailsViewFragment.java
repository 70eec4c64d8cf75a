/*
 * Shows one trip's detail screen: a header built from the TripBean passed in the fragment
 * arguments, plus a map of the trip's GPS trail with its events and start and end markers.
 * onViewCreated fills the text views and requests the map; onMapReady then either shows the score
 * and starts loading the trail through fillData, or leaves a loading state while the
 * posted-speed-limit result is pending. Trail points are read from DbEngine on a single-thread
 * executor, and when none are stored and a network is available they are fetched through
 * GpsTrailsService and re-read from the database. Both routes end in getPathBean on the UI thread,
 * which draws the filtered route, fits the camera and caps later zoom. The MapView lifecycle is
 * forwarded from the fragment callbacks, and onResume sends the user to the PIN screen unless the
 * screen was opened from the dashboard.
 */
package com.tcs.mobility.gosafe.ui.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.tcs.mobility.gosafe.analytics.AnalyticsConstants;
import com.tcs.mobility.gosafe.drivingengine.AppNotificationSettings;
import com.tcs.mobility.gosafe.drivingengine.utils.DEUtilities;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.GPSTrailDBBean;
import com.tcs.mobility.gosafe.framework.datamodel.TripBean;
import com.tcs.mobility.gosafe.framework.utils.FrameworkUtils;
import com.tcs.mobility.gosafe.framework.webservices.GpsTrailsService;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.InputRequestWithTripId;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.GpsTrailResponse;
import com.tcs.mobility.gosafe.gstripvalidator.TripValidator;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.core.BaseActivity;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;
import com.tcs.mobility.gosafe.ui.customviews.CustomCircularScoreView;
import com.tcs.mobility.gosafe.ui.ensighten.TDAnalytics;
import com.tcs.mobility.gosafe.ui.utils.EventsUploader;
import com.tcs.mobility.gosafe.ui.utils.GuiConstants;
import com.tcs.mobility.gosafe.ui.utils.GuiUtils;
import com.tcs.mobility.gosafe.ui.utils.Utils;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


public class MapDetailsViewFragment extends BaseFragment implements OnMapReadyCallback {

    List<LatLng> lstPoints;
    LinearLayout container;
    private boolean isFromDashBoard;
    /**
     * Trail points for the current trip, written by the executor's worker thread, by the service
     * callback and by drawPath, and read on the UI thread when drawing; each writer replaces the
     * whole list instead of changing it.
     */
    private List<GPSTrailDBBean> gpxList = new ArrayList<>();
    private List<GPSTrailDBBean> filteredGPXList = new ArrayList<>();

    /**
     * Coordinates of the point most recently added to the polyline; drawPath compares each new
     * trail point's distance against this point, so it acts as a cursor that moves forward during
     * the filtering loop.
     */
    private double latitude_point;
    private double longitude_point;
    private MapView mapView;
    private GoogleMap map;

    private static int TIME_DELAY_FOR_LOCK = 1;
    private static final int ROUTE_WIDTH = 14;
    private static final float ROUTE_WIDTH_FREQUENT_EVENTS = 20;
    private TripBean tripBean;
    /**
     * Compared against speeds already converted by convertMpsToMph, so the threshold is in miles
     * per hour: 5 mph is about 2.24 m/s.
     */
    public static final float SPEED_FILTER_THRESHOLD = 5.0f;
    private boolean isVisible, hasFrequentEvent;
    TextView txtTripSpeed, txtTripTimestamp, txtRouteStart, txtRouteEnd, txtTripDuration, txtAverageScore;
    /**
     * Zoom level treated as the closest the trip map may settle at; the camera idle listener
     * animates back to it whenever the camera stops at or above it.
     */
    private float maxZoom = 16.0f;
    /**
     * True while the last idle camera zoom was below maxZoom; setCameraAnimation uses it to choose
     * between fitting the route bounds and zooming straight to maxZoom.
     */
    private Boolean maxZoomUpdate = true;
    private double latitude_startPoint;
    private double longitude_startPoint;
    /**
     * Created lazily by PopulateGPXFileTask and reused for later loads; onDestroy calls
     * shutdownNow on it, so a load still in progress is interrupted when the fragment goes away.
     */
    private ExecutorService populateGPXFileTaskService;
    private RelativeLayout mapViewLayout;
    private ProgressBar loadingBar, progressBarScore;
    CustomCircularScoreView customCircularScoreView;
    private AsyncTask<Void, Void, Void> gpxAsynctask;
    FrameLayout flLastRideMapIcon;

    /**
     * Despite the parameter name, callers pass the current trail point; the result is the
     * haversine distance from that point to the last point added to the polyline (latitude_point,
     * longitude_point), with coordinates passed to TripValidator as strings.
     */
    private double distanceBetweenTrails(GPSTrailDBBean previousTrail) {
        String previous_lat = previousTrail.getLatitude();
        String previous_long = previousTrail.getLongitude();
        TripValidator trip = new TripValidator(mContext);
        return trip.haversine(previous_lat, previous_long, String.valueOf(latitude_point), String.valueOf(longitude_point));
    }

    /**
     * Builds the route polyline by thinning the trail: the first and last points are always kept,
     * while middle points are kept by speed, accuracy, distance from the last kept point and
     * course change. It adds the polyline to the map only when there are points and returns it
     * either way, so setCameraAnimation gets an empty polyline for an empty or null list. The
     * local filteredGPXList collects kept points and hides the field of the same name.
     */
    private PolylineOptions drawPath(List<GPSTrailDBBean> gpxList, boolean hasFrequentEvent) {
        this.gpxList = gpxList;
        List<GPSTrailDBBean> filteredGPXList = new ArrayList<>();
        PolylineOptions polyline = new PolylineOptions();
        if (gpxList != null && gpxList.size() > 0) {
            // Best candidate seen since the last kept point, meaning the one with the smallest
            // accuracy value; when a noisy point finally passes the distance and course tests,
            // this candidate's coordinates are drawn instead of the current point's.
            GPSTrailDBBean lessInaccurateLocation = null;
            for (int i = 0; i < gpxList.size(); i++) {
                GPSTrailDBBean trailBean = gpxList.get(i);
                // Trail speed is converted from metres per second to mph before the threshold
                // test, for example 3 m/s becomes about 6.71 mph and takes the fast branch, while
                // 2 m/s becomes about 4.47 mph and takes the slow branch.
                float speed = convertMpsToMph(trailBean.getSpeed());
                int accuracy = (int) trailBean.getAccuracy();
                float currentCourse = trailBean.getCourse();
                float courseDifference = 0;
                if (i > 0) {
                    GPSTrailDBBean previousTrailBean = gpxList.get(i - 1);
                    float previousCourse = previousTrailBean.getCourse();
                    // Plain absolute difference of the two course values with no wrap-around, so
                    // courses 359 and 1 give 358 rather than 2.
                    courseDifference = Math.abs(previousCourse - currentCourse);
                }

                // The endpoints skip every filter, so the drawn route always starts and ends at
                // the recorded trail ends, and the first point sets latitude_point and
                // longitude_point before any distance test runs.
                if (i == gpxList.size() - 1 || i == 0) {
                    latitude_point = Double.parseDouble(gpxList.get(i).getLatitude());
                    longitude_point = Double.parseDouble(gpxList.get(i).getLongitude());
                    polyline.add(new LatLng(latitude_point, longitude_point));
                    filteredGPXList.add(gpxList.get(i));

                } else if (speed > SPEED_FILTER_THRESHOLD) {
                    // Fast points whose accuracy value is above 20 are not drawn directly; they
                    // only update the candidate and can be drawn once they are far enough and
                    // turning.
                    if (accuracy > 20) {

                        // Keeps the candidate with the lower accuracy value; on a tie the later
                        // point replaces it because the middle branch is empty only when the
                        // stored value is strictly smaller.
                        if (lessInaccurateLocation == null) {
                            lessInaccurateLocation = trailBean;
                        } else if (lessInaccurateLocation.getAccuracy() < trailBean.getAccuracy()) {

                        } else {
                            lessInaccurateLocation = trailBean;
                        }

                        // The haversine result is multiplied by 1609.34 metres per mile, so the 50
                        // threshold below is in metres, e.g. 0.04 miles gives about 64.4 m and
                        // passes.
                        double distBetweenTrail = distanceBetweenTrails(trailBean) * 1609.34;
                        // All three must hold: at least 50 m from the last drawn point, a course
                        // change above 5 and an accuracy value no more than 60, so fast points
                        // with values from 21 to 60 can be drawn and those above 60 cannot.
                        if (distBetweenTrail >= 50 && courseDifference > 5.0f && accuracy <= 60) {
                            latitude_point = Double.parseDouble(lessInaccurateLocation.getLatitude());
                            longitude_point = Double.parseDouble(lessInaccurateLocation.getLongitude());
                            polyline.add(new LatLng(latitude_point, longitude_point));
                            filteredGPXList.add(gpxList.get(i));
                            // After drawing, the current point becomes the new candidate instead
                            // of clearing it, so the next noisy fast point is compared against it.
                            lessInaccurateLocation = trailBean;
                        }
                    } else {

                        // Fast points with an accuracy value of 20 or less are drawn as they are,
                        // with no distance or course test, and any pending candidate is discarded.
                        latitude_point = Double.parseDouble(gpxList.get(i).getLatitude());
                        longitude_point = Double.parseDouble(gpxList.get(i).getLongitude());
                        latitude_startPoint = Double.parseDouble(gpxList.get(0).getLatitude());
                        longitude_startPoint = Double.parseDouble(gpxList.get(0).getLongitude());
                        polyline.add(new LatLng(latitude_point, longitude_point));
                        filteredGPXList.add(gpxList.get(i));
                        lessInaccurateLocation = null;

                    }

                } else {
                    // Points at or below the speed threshold go through the same candidate
                    // tracking but with stricter rules, so slow or stopped positions add vertices
                    // only when they turn and have moved.
                    if (lessInaccurateLocation == null) {
                        lessInaccurateLocation = trailBean;
                    } else if (lessInaccurateLocation.getAccuracy() < trailBean.getAccuracy()) {
                        // do nothing
                    } else {
                        lessInaccurateLocation = trailBean;
                    }


                    double distBetweenTrail = distanceBetweenTrails(trailBean) * 1609.34;
                    // Unlike the fast branch, distance must be strictly above 50 m and the
                    // accuracy value at most 50; the candidate is cleared after drawing so the
                    // search starts fresh from the next point.
                    if (distBetweenTrail > 50 && accuracy <= 50 && courseDifference > 5.0f) {

                        latitude_point = Double.parseDouble(lessInaccurateLocation.getLatitude());
                        longitude_point = Double.parseDouble(lessInaccurateLocation.getLongitude());
                        polyline.add(new LatLng(latitude_point, longitude_point));
                        filteredGPXList.add(gpxList.get(i));
                        lessInaccurateLocation = null;
                    }
                }
            }

            // Trips flagged with frequent events are drawn as a wider green line, 20 instead of
            // 14, while other trips use the app's primary colour.
            if (hasFrequentEvent) {
                polyline.width(ROUTE_WIDTH_FREQUENT_EVENTS).color(Color.GREEN);
            } else {
                polyline.width(ROUTE_WIDTH).color(ContextCompat.getColor(mContext, R.color.colorPrimary));
            }
            map.addPolyline(polyline);
        }
        return polyline;
    }

    /**
     * Fits the camera to every polyline point when maxZoomUpdate is true, using 5 pixels of
     * padding, then zooms out by 0.2 so the endpoints are not at the very edge; otherwise it zooms
     * straight to maxZoom. An empty or null point list leaves the camera alone, and the caller
     * catches any exception thrown here.
     */
    private void setCameraAnimation(PolylineOptions polyline) {
        lstPoints = polyline.getPoints();
        if (lstPoints != null && lstPoints.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng point : lstPoints) {
                builder.include(point);
            }
            if (maxZoomUpdate) {
                // moveCamera applies the bounds at once, so the zoom read from getCameraPosition
                // on the next line is the fitted zoom, e.g. a fit at 14.6 animates to 14.4.
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 5));
                map.animateCamera(CameraUpdateFactory.zoomTo(map.getCameraPosition().zoom - 0.2f));
            } else {
                map.animateCamera(CameraUpdateFactory.zoomTo(maxZoom));
            }
        }
    }

    private void setToolbar() {
        String title = mContext.getResources().getString(R.string.trip_detail);
        showNavigationUpIcon(true);
        setToolbarTitle(title);
        setToolbarTitleColor(ContextCompat.getColor(mContext, R.color.white));
    }

    /**
     * Requests the trip's trail from GpsTrailsService using the trip id and the customer id as
     * driver id. The callbacks never read the response object; on completion they reload the
     * trip's trails from DbEngine and draw them on the UI thread if any exist, and every other
     * outcome only hides the loading bar. The returned list is whatever gpxList holds when
     * initService returns, since drawing happens in onFetchComplete rather than in the caller.
     */
    public List<GPSTrailDBBean> decodeGPXFile(TripBean tripBean, Context context) {

        GpsTrailsService gpsTrailsService = new GpsTrailsService(mContext) {
            @Override
            protected void onFetchComplete(GpsTrailResponse response) {
                // Reads the trip id from the fragment's tripBean field, not from the tripBean
                // parameter, so the parameter has no effect on which trip is loaded.
                DbEngine dbEngine = new DbEngine(MapDetailsViewFragment.this.mContext);
                gpxList = dbEngine.getAllGPSTrailsForMap(MapDetailsViewFragment.this.tripBean.getTripId());
                if (null != gpxList && gpxList.size() > 0) {
                    GSLogger.savePseudoLog("Map", "", "Map service call " + ((gpxList.size()) > 0 ? "Success" : "Failed"), true);

                    // The callback thread is not assumed to be the UI thread, so view changes and
                    // map drawing are posted through runOnUiThread.
                    MapDetailsViewFragment.this.mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mapView != null) {
                                mapView.setVisibility(View.VISIBLE);
                            }
                            loadingBar.setVisibility(View.GONE);
                            getPathBean(gpxList);
                        }
                    });
                } else {
                    MapDetailsViewFragment.this.hideLoadingBarOnUiThread();
                }
            }

            @Override
            protected void onFailed(String msg) {
                MapDetailsViewFragment.this.hideLoadingBarOnUiThread();
            }

            @Override
            protected void onFetchError(String errorCode, String statusCode, String statusMessage) {
                MapDetailsViewFragment.this.hideLoadingBarOnUiThread();
            }
        };
        String token = DbEngine.getInstance(mContext).getCustomerId();
        InputRequestWithTripId inputRequestWithTripId = new InputRequestWithTripId();
        inputRequestWithTripId.setTripId(this.tripBean.getTripId());
        inputRequestWithTripId.setDriverId(token);
        gpsTrailsService.initService(inputRequestWithTripId);


        return gpxList;
    }


    /**
     * Hides the loading bar from any thread by posting the change to the UI thread; used when the
     * service fetch fails or returns no stored trail.
     */
    private void hideLoadingBarOnUiThread() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Stores the trip and starts the background trail load; onMapReady calls it after map is set,
     * which getPathBean relies on when drawing.
     */
    public void fillData(TripBean tripBean) {
        this.tripBean = tripBean;

        PopulateGPXFileTask populateGPXFileTask = new PopulateGPXFileTask();
        populateGPXFileTask.populateGPXFileTaskWithExecutors();
    }

    /**
     * Draws the whole trip: clears the map, adds the filtered route, the trip events and the start
     * and end markers, fits the camera and installs the zoom-capping idle listener. It must run on
     * the UI thread after onMapReady, and gpxList must not be empty because the first and last
     * elements are read; both callers only reach here with a non-empty list.
     */
    public void getPathBean(List<GPSTrailDBBean> gpxList) {
        String startText = "Confirming Location";
        String endText = "Confirming Location";
        if (tripBean != null) {
            startText = tripBean.getStartLocationAddress() == null ? "Confirming Location" : tripBean.getStartLocationAddress();
            endText = tripBean.getEndLocationAddress() == null ? "Confirming Location" : tripBean.getEndLocationAddress();
        }
        this.gpxList = gpxList;
        // Clearing first removes anything from an earlier draw, so repeated calls do not stack
        // routes or markers.
        map.clear();
        PolylineOptions polyline = drawPath(gpxList, hasFrequentEvent);
        // Adding the trip events to the map using EventsUploader.
        EventsUploader.getInstance().populateEvents(mContext, tripBean, gpxList, map);

        // Creating start and end position marker on map.
        String startPos = gpxList.get(0).getLatLong();
        // getLatLong is expected to hold latitude and longitude separated by a comma; markers use
        // the raw first and last trail points, not the filtered polyline.
        String[] startlatlon = startPos.split(",");
        double startLatitude = Double.parseDouble(startlatlon[0]);
        double startLongitude = Double.parseDouble(startlatlon[1]);

        String endPos = gpxList.get(gpxList.size() - 1).getLatLong();
        String[] endlatlon = endPos.split(",");
        double endLatitude = Double.parseDouble(endlatlon[0]);
        double endLongitude = Double.parseDouble(endlatlon[1]);

        MarkerOptions StartMarker = new MarkerOptions()
                .position(new LatLng(startLatitude, startLongitude))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_start_point_icon)).title(startText);

        MarkerOptions EndMarker = new MarkerOptions()
                .position(new LatLng(endLatitude, endLongitude))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_end_point_icon)).title(endText);

        map.addMarker(StartMarker);
        map.addMarker(EndMarker);
        // Camera errors are logged and swallowed so a failed camera fit does not stop the markers
        // and route from showing.
        try {
            setCameraAnimation(polyline);
        } catch (Exception e) {
            GSLogger.savePseudoLog("Map", "DrawMap", "Exception " + e.getMessage(), false);
        }
        // Once the idle value map.getCameraPosition().zoom reaches maxZoom (16), maxZoomUpdate turns false, and later
        // camera setup uses maxZoom directly instead of fitting the bounds.
        map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // A zoom at or above 16 sets the flag and animates back to 16, which caps user
                // zoom-in; any lower idle zoom makes the next setCameraAnimation fit the route
                // bounds again.
                if (map.getCameraPosition().zoom > maxZoom || map.getCameraPosition().zoom == maxZoom) {
                    maxZoomUpdate = false;
                    if (map != null) {
                        map.animateCamera(CameraUpdateFactory.zoomTo(maxZoom));
                    }
                } else {
                    maxZoomUpdate = true;
                }
            }
        });
    }


    /**
     * Sends the user to EnterPinInsideFragment unless a PIN unlock time is stored and the time
     * since it is within GuiConstants.TIME_DELAY_FOR_LOCK seconds; the bundle names this class so
     * the PIN screen can identify the caller.
     */
    public void lockConditionCheck() {
        PreferencesManager manager = new PreferencesManager(mContext);
        long last_unlocked_time = manager.getValue("last_pin_unlocked_time");

        if (last_unlocked_time > 0) {
            long currentTime = SystemClock.elapsedRealtime();
            // Measured against elapsedRealtime, and integer division truncates, so 1999 ms counts
            // as 1 second.
            long unlockedTimeElapsed = (currentTime - last_unlocked_time) / 1000;
            // A negative elapsed value, such as a stored time larger than the current clock
            // reading, is treated as expired and asks for the PIN.
            if (unlockedTimeElapsed < 0 || unlockedTimeElapsed > GuiConstants.TIME_DELAY_FOR_LOCK) {
                Bundle bundle = new Bundle();
                bundle.putString("className", "MapDetailsViewFragment");
                ((BaseActivity) mContext).changeContentFragment(EnterPinInsideFragment.class, bundle, false);
            }
        } else {
            // A missing or non-positive stored unlock time always leads to the PIN screen.
            Bundle bundle = new Bundle();
            bundle.putString("className", "MapDetailsViewFragment");
            ((BaseActivity) mContext).changeContentFragment(EnterPinInsideFragment.class, bundle, false);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is taken from getActivity, and the rest of the class uses it as an Activity for
        // runOnUiThread and as a BaseActivity for fragment changes.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trip_detailed_map_view, container, false);

        view = getCompleteView(view);

        showNavigationUpIcon(true, true);

        return view;
    }

    @Override
    public void onDestroy() {
        try {
            // shutdownNow interrupts the running load and drops queued ones, so a posted result
            // may still arrive if the worker finished first.
            if (populateGPXFileTaskService != null)
                populateGPXFileTaskService.shutdownNow();
        } catch (IllegalStateException e) {
            if (e.getMessage() != null) {
                GSLogger.savePseudoLog("MapDetailsViewFragment", "onDestroy", "Exception = " + e.getMessage(), false);
            } else {
                GSLogger.savePseudoLog("MapDetailsViewFragment", "onDestroy", "Exception = null message", false);
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                GSLogger.savePseudoLog("MapDetailsViewFragment", "onDestroy", "Exception = e" + e.getMessage(), false);
            } else {
                GSLogger.savePseudoLog("MapDetailsViewFragment", "onDestroy", "Exception = null message", false);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (mapView != null) {
                // MapView needs its lifecycle forwarded by hand; onDestroy is sent when the view
                // is torn down and errors are logged instead of thrown.
                mapView.onDestroy();
            }
        } catch (IllegalStateException e) {
            if (e.getMessage() != null) {
                GSLogger.savePseudoLog("MapDetailsViewFragment", "onDestroyView", "Exception = " + e.getMessage(), false);
            } else {
                GSLogger.savePseudoLog("MapDetailsViewFragment", "onDestroyView", "Exception = null message", false);
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                GSLogger.savePseudoLog("MapDetailsViewFragment", "onDestroyView", "Exception e= " + e.getMessage(), false);
            } else {
                GSLogger.savePseudoLog("MapDetailsViewFragment", "onDestroyView", "Exception = null message", false);
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            // mapView is not null-checked here, so an exception from a missing view is caught and
            // logged by the handlers below.
            mapView.onLowMemory();
        } catch (IllegalStateException e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("MapDetailsViewFragment", "onLowMemory", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("MapDetailsViewFragment", "onLowMemory", "Exception = null message", false);
            }
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("MapDetailsViewFragment", "onLowMemory", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("MapDetailsViewFragment", "onLowMemory", "Exception = null message", false);
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap mapController) {
        map = mapController;
        map.clear();
        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        // The score and trail stay hidden in one case only: local scoring is off, the trip has a
        // posted speed limit status and the received status is not 1; the loading bar and score
        // spinner then show with a zero score and fillData is not called. Every other case shows
        // the trip score and starts the trail load.
        if(!AppNotificationSettings.getLocalScoringStatus(mContext)){
            if(tripBean.getPostedSpeedLimitStatus()){
                if(tripBean.getPostedSpeedLimitReceivedStatus()==1){
                    loadingBar.setVisibility(View.INVISIBLE);
                    mapViewLayout.setVisibility(View.VISIBLE);
                    txtAverageScore.setVisibility(View.VISIBLE);
                    progressBarScore.setVisibility(View.GONE);
                    // The score is truncated to an int before display and colouring, so 87.9 shows
                    // as 87.
                    int score = (int) (tripBean.getScore());
                    customCircularScoreView.setPercent(score, true, 4, Utils.getColorBasedOnScore((int)tripBean.getScore()), mContext,0);
                    fillData(tripBean);
                }else{
                    loadingBar.setVisibility(View.VISIBLE);
                    mapViewLayout.setVisibility(View.INVISIBLE);
                    txtAverageScore.setVisibility(View.GONE);
                    progressBarScore.setVisibility(View.VISIBLE);
                    // Math.ceil(0.0) is 0, so the circular view shows an empty score while the
                    // result is pending.
                    float score = (float) Math.ceil(0.0);
                    customCircularScoreView.setPercent(score, true, 4, Utils.getColorBasedOnScore(score), mContext,0);
                }
            }else{
                loadingBar.setVisibility(View.INVISIBLE);
                mapViewLayout.setVisibility(View.VISIBLE);
                txtAverageScore.setVisibility(View.VISIBLE);
                progressBarScore.setVisibility(View.GONE);
                int score = (int) (tripBean.getScore());
                customCircularScoreView.setPercent(score, true, 4, Utils.getColorBasedOnScore((int)tripBean.getScore()), mContext,0);
                fillData(tripBean);
            }
        }else{
            loadingBar.setVisibility(View.INVISIBLE);
            mapViewLayout.setVisibility(View.VISIBLE);
            txtAverageScore.setVisibility(View.VISIBLE);
            progressBarScore.setVisibility(View.GONE);
            int score = (int) (tripBean.getScore());
            customCircularScoreView.setPercent(score, true, 4, Utils.getColorBasedOnScore((int)tripBean.getScore()), mContext,0);
            fillData(tripBean);
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            mapView.onPause();
        } catch (IllegalStateException e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("MapDetailsViewFragment", "onPause", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("MapDetailsViewFragment", "onPause", "Exception = null message", false);
            }
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("MapDetailsViewFragment", "onPause", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("MapDetailsViewFragment", "onPause", "Exception = null message", false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isFromDashBoard is read from the arguments in onViewCreated, which runs before onResume,
        // so the PIN check sees the right value.
        if (!isFromDashBoard) {
            lockConditionCheck();
        }

        try {
            mapView.onResume();
        } catch (IllegalStateException e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("MapDetailsViewFragment", "onResume", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("MapDetailsViewFragment", "onResume", "Exception = null message", false);
            }
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("MapDetailsViewFragment", "onResume", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("MapDetailsViewFragment", "onResume", "Exception = null message", false);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbar();
        TDAnalytics tdAnalytics = new TDAnalytics();
        tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_MAP_DETAILS_SCREEN);
        Bundle bundle = getArguments();
        // getArguments must be non-null and carry tripBean; tripBean is read before getMapAsync so
        // onMapReady can use it.
        isFromDashBoard = bundle.getBoolean("isFromDashBoard", false);
        GuiUtils.showActionBar(mContext, "Map Details", true, true);

        txtTripTimestamp = (TextView) view.findViewById(R.id.lastRideDateTime);
        txtTripTimestamp.setTypeface(null, Typeface.NORMAL);
        txtRouteStart = (TextView) view.findViewById(R.id.tvLastRideSource);
        txtRouteEnd = (TextView) view.findViewById(R.id.tvLastRideDestination);
        txtTripSpeed = (TextView) view.findViewById(R.id.tvLastRideDistance);
        txtTripDuration = (TextView) view.findViewById(R.id.tvLastRideDuration);
        txtAverageScore = (TextView) view.findViewById(R.id.tvLastRideAverageScore);
        tripBean = (TripBean) bundle.getSerializable("tripBean");
        hasFrequentEvent = bundle.getBoolean("hasFrequentEvent", false);
        mapView = (MapView) view.findViewById(R.id.map_viewMap);
        mapViewLayout = (RelativeLayout) view.findViewById(R.id.mapViewLayout);
        loadingBar = (ProgressBar) view.findViewById(R.id.loadingbar);
        progressBarScore = (ProgressBar) view.findViewById(R.id.progressBarScore);
        progressBarScore.setVisibility(View.GONE);
        // onCreate must reach the MapView before getMapAsync, and onMapReady is delivered later,
        // not inside this call.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        customCircularScoreView = (CustomCircularScoreView) view.findViewById(R.id.cvLastRideAverageScore);

        DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
        // AM/PM markers are forced to the English strings whatever the default locale, while day
        // and month names stay localized.
        symbols.setAmPmStrings(new String[]{"AM", "PM"});
        String dateAtString = mContext.getResources().getString(R.string.date_at_string);
        // Gives the weekday, short month, two-digit day, year, the localized connector quoted as
        // literal text, then 12-hour time without a leading zero.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMM dd, yyyy '" + dateAtString + "' h:mm a", symbols);
        txtTripTimestamp.setText(sdf.format(tripBean.getStartTime()));


        String routeStartLocation = tripBean.getStartLocationAddress();
        // A null address, the placeholder "Resolving location..." in any case, or a blank string
        // all show the localized confirming-location text.
        if (routeStartLocation == null) {
            txtRouteStart.setText(mContext.getResources().getString(R.string.confirming_location));
        } else if (routeStartLocation.equalsIgnoreCase("Resolving location...") || routeStartLocation.trim().length() == 0) {
            txtRouteStart.setText(mContext.getResources().getString(R.string.confirming_location));
        } else {
            txtRouteStart.setText(routeStartLocation);
        }

        String routeEndLocation = tripBean.getEndLocationAddress();
        if (routeEndLocation == null) {
            txtRouteEnd.setText(mContext.getResources().getString(R.string.confirming_location));
        } else if (routeEndLocation.equalsIgnoreCase("Resolving location...") || routeEndLocation.trim().length() == 0) {
            txtRouteEnd.setText(mContext.getResources().getString(R.string.confirming_location));
        } else {
            txtRouteEnd.setText(routeEndLocation);
        }

        DecimalFormat decim = new DecimalFormat("0.##");
        // Distance is divided by 1000 and printed with at most two decimals; the plural unit is
        // used only above 1, e.g. 1500 gives "1.5" with the plural string while 1000 gives "1"
        // with the singular.
        txtTripSpeed.setText(decim.format((tripBean.getDistance() / 1000.0)) + " " + (((tripBean.getDistance() / 1000.0) > 1) ? mContext.getResources().getString(R.string
                .kilometres_string) : mContext.getResources().getString(R.string.kilometre_string)));

        String durationHrMin = FrameworkUtils.getTripDurationInHoursAndMinutes(tripBean.getEndTime(), tripBean.getStartTime());
        // A value containing "min" has its unit swapped for the localized word; "mins" is checked
        // first because "min" is also a substring of it.
        if (durationHrMin.contains("min")) {
            if (durationHrMin.contains("mins")) {
                durationHrMin = durationHrMin.replaceAll("mins", mContext.getResources().getString(R.string.minutes_string));
            } else if (durationHrMin.contains("min")) {
                durationHrMin = durationHrMin.replaceAll("min", mContext.getResources().getString(R.string.minute_string));
            }
            txtTripDuration.setText(durationHrMin);
        } else {
            if (durationHrMin.contains(":")) {

                try {

                    // For a value like "2:05" the hours become "2" plus the plural hour string
                    // and, since 5 is above 0, "05" plus the plural minute string is appended;
                    // "1:00" gives only "1" with the singular hour string.
                    String[] arr = durationHrMin.split(":");
                    durationHrMin = arr[0] + (Double.parseDouble(arr[0]) <= 1 ? mContext.getResources().getString
                            (R.string.hour_string) : mContext.getResources().getString(R.string.hours_string));
                    if (Integer.parseInt(arr[1]) > 0) {
                        durationHrMin += arr[1] + (Double.parseDouble(arr[1]) <= 1 ? mContext.getResources().getString
                                (R.string.minute_string) : mContext.getResources().getString(R.string.minutes_string));

                    }
                    txtTripDuration.setText(durationHrMin);

                } catch (NumberFormatException e) {
                    // A non-numeric part leaves the duration view unset and only logs the error.
                    if (e.getLocalizedMessage() != null) {
                        GSLogger.savePseudoLog("MapDetailsViewFragment", "onViewCreated", "Exception = " + e.getLocalizedMessage(), false);
                    } else {
                        GSLogger.savePseudoLog("MapDetailsViewFragment", "onViewCreated", "Exception = null message", false);
                    }
                } catch (Exception e) {
                    if (e.getLocalizedMessage() != null) {
                        GSLogger.savePseudoLog("MapDetailsViewFragment", "onViewCreated", "Exception = " + e.getLocalizedMessage(), false);
                    } else {
                        GSLogger.savePseudoLog("MapDetailsViewFragment", "onViewCreated", "Exception = null message", false);
                    }
                }
            } else {
                // A value with neither "min" nor ":" clears the duration text.
                txtTripDuration.setText("");
            }
        }

        // The same truncated score as the circular view, so both show the same number.
        txtAverageScore.setText(String.valueOf((int) (tripBean.getScore())));

        // Added to provide talkback for the map fragment
        ViewCompat.setAccessibilityDelegate(mapView, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Removing the click action and clickable flag stops TalkBack from announcing the
                // map as a button.
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                info.setClickable(false);
                String startText = tripBean.getStartLocationAddress() != null ? tripBean.getStartLocationAddress() : "Confirming Location";
                String endText = tripBean.getEndLocationAddress() != null ? tripBean.getEndLocationAddress() : "Confirming Location";
                // Built each time the node is initialized, so the hint reflects the addresses in
                // tripBean at that moment.
                info.setHintText(startText + " to " + endText + " map view");

            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                return super.performAccessibilityAction(host, action, args);
            }
        });

        // Added to provide talkback for score view
        ViewCompat.setAccessibilityDelegate(txtAverageScore, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Reads the score view's current text each time, so TalkBack says the number
                // already shown.
                info.setHintText("Your score is " + txtAverageScore.getText());

            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                return super.performAccessibilityAction(host, action, args);
            }
        });

    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        this.isVisible = menuVisible;
    }

    /**
     * Loads trail points for tripBean off the UI thread and continues on the main looper: draws
     * them when found, otherwise asks the service when a network is available or hides the loading
     * bar.
     */
    private class PopulateGPXFileTask {
        /**
         * Set only by the worker and read by the posted Runnable, which runs after the worker has
         * finished, so a fresh task instance always starts as false.
         */
        boolean hasData = false;

        private void populateGPXFileTaskWithExecutors() {
            if (populateGPXFileTaskService == null) {
                // A single-thread executor runs loads one at a time in submission order, so a
                // second fillData call waits for the first load.
                populateGPXFileTaskService = Executors.newSingleThreadExecutor();
            }

            if (mapView != null)
                mapView.setVisibility(View.VISIBLE);

            // Called on the UI thread before the work is queued, so the loading bar is visible for
            // the whole database read.
            loadingBar.setVisibility(View.VISIBLE);

            Handler mainThreadHandler = new Handler(Looper.getMainLooper());
            populateGPXFileTaskService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An empty or failed read leaves hasData false; exceptions are logged so
                        // the posted Runnable still runs and can fall back to the service.
                        DbEngine dbEngine = new DbEngine(mContext);
                        gpxList = dbEngine.getAllGPSTrailsForMap(tripBean.getTripId());
                        if (null != gpxList && gpxList.size() > 0) {
                            GSLogger.savePseudoLog("Map", "", "GPS trial count from database :" + gpxList.size(), true);
                            hasData = true;
                        }

                    } catch (IllegalStateException e) {
                        if (e.getLocalizedMessage() != null) {
                            GSLogger.savePseudoLog("MapDetailsViewFragment", "doInBackground", "Exception = " + e.getLocalizedMessage(), false);
                        } else {
                            GSLogger.savePseudoLog("MapDetailsViewFragment", "doInBackground", "Exception = null message", false);
                        }
                    } catch (Exception e) {
                        if (e.getLocalizedMessage() != null) {
                            GSLogger.savePseudoLog("MapDetailsViewFragment", "doInBackground", "Exception = " + e.getLocalizedMessage(), false);
                        } else {
                            GSLogger.savePseudoLog("MapDetailsViewFragment", "doInBackground", "Exception = null message", false);
                        }
                    }

                    // Posted through a main-looper Handler because drawing, map calls and view
                    // changes must happen on the UI thread.
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (hasData) {
                                if (mapView != null)
                                    mapView.setVisibility(View.VISIBLE);

                                loadingBar.setVisibility(View.GONE);
                                getPathBean(gpxList);
                            } else {
                                if (DEUtilities.isNetworkAvailable(mContext)) {
                                    // The result assigned here is the list current at request
                                    // time; the fetched trail is drawn later by onFetchComplete.
                                    gpxList = decodeGPXFile(tripBean, mContext);
                                } else {
                                    loadingBar.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }
            });
        }
    }


    /**
     * Multiplies metres per second by 2.2369 to get miles per hour, e.g. 10 m/s becomes 22.369
     * mph.
     */
    private float convertMpsToMph(float speed) {
        return (float) (speed * 2.2369);
    }

    @Override
    public boolean onBackPressed() {
        // Passes the back press to BaseFragment unchanged, so this screen keeps the base
        // behaviour.
        return super.onBackPressed();
    }
}
