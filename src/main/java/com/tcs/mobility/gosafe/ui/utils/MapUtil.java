/*
 * Draws a trip's GPS trail on a GoogleMap as a polyline with start and end pins, then fits the
 * camera to the route once the containing layout has been laid out. One getMapWithRoute overload
 * takes a ready list and draws at once. The other decodes the trail from a TripBean on a
 * background executor and posts the drawing back to the main looper, choosing the frequent-event
 * style when events were supplied. The map, context, layout, trail and the start and end
 * coordinates live in fields, so drawPath must run before showMarkers, which reads the coordinates
 * it leaves.
 */
package com.tcs.mobility.gosafe.ui.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.tcs.mobility.gosafe.framework.datamodel.GPSTrailDBBean;
import com.tcs.mobility.gosafe.framework.datamodel.TripBean;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.FrequentEvent;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


/**
 * Class provides a utility to create a route on any map view provided as input
 *
 */
public class MapUtil {
	/**
	 * Normal routes are drawn 14 wide in blue; routes drawn with frequent events are 20 wide in
	 * red.
	 */
	private static final int ROUTE_WIDTH = 14;
	private static final int ROUTE_WIDTH_FREQUENT_EVENTS = 20;
	private GoogleMap map;
	Context mContext;
	private double latitude_point;
	private double longitude_point;
	private double latitude_startPoint;
	private double longitude_startPoint;
	private List<GPSTrailDBBean> gpxList = new ArrayList<>();
	RelativeLayout mapViewLayout;
	/**
	 * Zoom level used only when maxZoomUpdate is false; otherwise the camera fits the route
	 * bounds.
	 */
	private float maxZoom = (float) 10.0;
	private Boolean maxZoomUpdate= true;
	List<LatLng> lstPoints;
    TripBean tripBean;
    private ExecutorService getGpxTrailsTaskService;
	private List<FrequentEvent> mFrequentEvents;

	/**
	 * Each coordinate is parsed with Double.parseDouble, so a malformed latitude or longitude
	 * throws NumberFormatException. After the loop, the start fields hold the first point and
	 * latitude_point and longitude_point hold the last, which showMarkers uses for the two pins. A
	 * null trip still adds an empty polyline to the map.
	 */
	private PolylineOptions drawPath(final List<GPSTrailDBBean> trip, boolean havingHighlightedViolation) {
		// Stored so showMarkers checks the same list whose coordinates were just read.
		gpxList = trip;
		PolylineOptions polyLine = new PolylineOptions();
		if (trip != null) {
			for (int i = 0; i < trip.size(); i++) {
				latitude_startPoint = Double.parseDouble(trip.get(0).getLatitude());
				longitude_startPoint = Double.parseDouble(trip.get(0).getLongitude());
				latitude_point = Double.parseDouble(trip.get(i).getLatitude());
				longitude_point = Double.parseDouble(trip.get(i).getLongitude());
				polyLine.add(new LatLng(latitude_point, longitude_point));
			}
		}
		// Add polyline to the map
		if (havingHighlightedViolation) {
			polyLine.width(ROUTE_WIDTH_FREQUENT_EVENTS).color(Color.RED);
		} else {
			polyLine.width(ROUTE_WIDTH).color(Color.BLUE);
		}
		map.addPolyline(polyLine);
		return polyLine;
	}

	/**
	 * Private method to provide zoom in zoom out transitions to the map.
	 * @param polyLine
	 */
	private void setCameraAnimation(PolylineOptions polyLine) {
		try {
			MapsInitializer.initialize(mContext);
		} catch (Exception e) {
            if(e.getMessage()!=null) {
                GSLogger.savePseudoLog("MapUtil", "setCameraAnimation", "Exception = " + e.getMessage(), false);
            } else {
                GSLogger.savePseudoLog("MapUtil", "setCameraAnimation", "Exception = is null or no message", false);
            }
		}
		lstPoints = polyLine.getPoints();
		// The listener removes itself on its first run, so the camera is fitted once per route.
		final RelativeLayout layoutView = mapViewLayout;
		layoutView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						layoutView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						if(lstPoints != null && lstPoints.size() > 0){
							LatLngBounds.Builder builder = new LatLngBounds.Builder();
							for (LatLng point : lstPoints) {
								builder.include(point);
							}
							// Fits the route with 5 pixels of padding, then zooms out 0.2 levels
							// so the line sits a little inside the edges; for example, a fitted
							// zoom of 14.0 animates to 13.8.
							if(maxZoomUpdate) {
								map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 5));
								map.animateCamera(CameraUpdateFactory.zoomTo(map.getCameraPosition().zoom - (float)0.2));
							} else {
								map.animateCamera(CameraUpdateFactory.zoomTo(maxZoom));
							}
						}
					}
				});
	}

	/**
	 * Private method to populate start and end markers.
	 */
	private void showMarkers() {
		// With a null or empty trail, drawPath left the coordinate fields unchanged, so no pins
		// are placed.
		if (gpxList == null || gpxList.isEmpty()) {
			return;
		}
		// Create pin on start point.
		map.addMarker(new MarkerOptions().position(new LatLng(latitude_startPoint, longitude_startPoint)).icon(BitmapDescriptorFactory.fromResource(R.drawable.icn_pin_green)));

		// An end pin is added only under the green or blue theme, both with the red icon; any
		// other theme shows just the start pin.
		if (GSBuildSettings.BACKGROUND_COLOR_THEME == GSBuildSettings.THEME_GREEN) {
			map.addMarker(new MarkerOptions().position(new LatLng(latitude_point, longitude_point)).icon(BitmapDescriptorFactory.fromResource(R.drawable.icn_pin_red)));
		} else if (GSBuildSettings.BACKGROUND_COLOR_THEME == GSBuildSettings.THEME_BLUE) {
			map.addMarker(new MarkerOptions().position(new LatLng(latitude_point, longitude_point)).icon(BitmapDescriptorFactory.fromResource(R.drawable.icn_pin_red)));
		}
	}

	/**
	 * Draws the wide red line and the pins, then adds the event overlays from FrequentEventsUtil
	 * before the camera is set.
	 */
	public GoogleMap getMapWithFrequentEvents(List<GPSTrailDBBean> trip) {
		PolylineOptions polyLine = drawPath(trip, true);
		showMarkers();
		FrequentEventsUtil.getInstance().populateFrquentEvents(mContext, trip, map, mFrequentEvents);
		setCameraAnimation(polyLine);
		return map;

	}

    /**
     * Stores the inputs in fields that the background task and the posted UI step read later, then
     * starts decoding; it returns before anything is drawn.
     */
    public void getMapWithRoute(final GoogleMap map, final Context mContext, TripBean tripBean, RelativeLayout mapViewLayout, final List<FrequentEvent> frequentEvents) {
        this.map = map;
        this.tripBean= tripBean;
        this.mContext = mContext;
        this.mapViewLayout = mapViewLayout;
		this.mFrequentEvents = frequentEvents;
		new GetGpxTrailsTask().getGpxTrailsTaskWithExecutors();
    }

	private class GetGpxTrailsTask  {
		private void getGpxTrailsTaskWithExecutors() {

			// One single-thread executor per MapUtil is created on first use and kept, so repeated
			// calls decode one after another rather than in parallel.
			if( getGpxTrailsTaskService == null){
				getGpxTrailsTaskService = Executors.newSingleThreadExecutor();
			}

			// The handler is bound to the main looper, so the drawing posted below runs on the UI
			// thread, where GoogleMap calls must be made.
			final Handler handler = new Handler(Looper.getMainLooper());

			getGpxTrailsTaskService.execute(new Runnable() {
				@Override
				public void run() {
					//Background work here
					try{
						// If decoding throws, gpxList is cleared, so the posted step below
						// draws nothing.
						gpxList = new GuiUtils().decodeGPXFile(tripBean, mContext);
					}catch (Exception e){
                        gpxList = null;
                        if(e.getMessage()!=null) {
                            GSLogger.savePseudoLog("MapUtil", "getGpxTrailsTask", "Exception = " + e.getMessage(), false);
                        } else {
                            GSLogger.savePseudoLog("MapUtil", "getGpxTrailsTask", "Exception = is null or no message", false);
                        }
                    }

					handler.post(new Runnable() {
						@Override
						public void run() {
							//UI Thread work here
							if (gpxList != null && gpxList.size()>0) {
								if( mFrequentEvents !=null && mFrequentEvents.size() >0)
									getMapWithFrequentEvents(gpxList);
								else
									getPathBean(gpxList);
							}
						}
					});
				}
			});
		}
	}

	/**
	 * Initializes start and end points, creates markers and applies the polyline
	 * for the given trip.
	 * @param trip
	 * @return
     */
	public GoogleMap getPathBean(List<GPSTrailDBBean> trip) {
		PolylineOptions polyLine = drawPath(trip, false);
		showMarkers();
		setCameraAnimation(polyLine);
		return map;
	}

	/**
	 * Method to create the route on the map view provided as the parameter
	 * @param map
     * @param mContext
     * @param gpxTrips
     * @param mapViewLayout
     */
		public void getMapWithRoute(final GoogleMap map, final Context mContext, final List<GPSTrailDBBean> gpxTrips, RelativeLayout mapViewLayout) {
		this.map = map;
		this.mContext = mContext;
		this.mapViewLayout = mapViewLayout;
		gpxList = gpxTrips;
		getPathBean(gpxList);
	}



}
