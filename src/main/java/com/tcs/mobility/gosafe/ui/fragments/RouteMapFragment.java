/*
 * Shows a trip's route on an embedded MapView and opens a full detail map when the map is tapped.
 * The trip, context, parent tag and frequent events come from the setArguments overloads, or the
 * trip is read from the arguments Bundle under tripBean in onCreate. onViewCreated forwards
 * creation to the MapView and asks for the map. onMapReady then draws the route with MapUtil, or
 * shows the no-network layout when GuiUtils reports no connection. MapView pause, resume, destroy
 * and low-memory calls are forwarded by hand, and a connectivity receiver is registered in
 * onResume and unregistered in onPause.
 */
package com.tcs.mobility.gosafe.ui.fragments;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.tcs.mobility.gosafe.framework.datamodel.TripBean;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.FrequentEvent;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;
import com.tcs.mobility.gosafe.ui.utils.GuiUtils;
import com.tcs.mobility.gosafe.ui.utils.MapUtil;
import com.tcs.mobility.gosafe.ui.utils.NetworkStateReceiver;

import java.util.List;

public class RouteMapFragment extends BaseFragment implements OnMapReadyCallback, NetworkStateReceiver.NetworkStateReceiverListener,
        GoogleMap.OnMapClickListener {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * When non-null, onCreateView logs a line; both of its branches inflate the same layout.
     */
    String mParentTag;
    /**
     * Set only through the setArguments overloads, and used by onMapReady, onPause and onResume,
     * so one overload must be called before the fragment reaches those callbacks.
     */
    Context mContext;
    private GoogleMap map;
    private MapView mapView;

    /**
     * Stays null when the three-argument setArguments is used; onMapClick reports only whether it
     * is present.
     */
    private List<FrequentEvent> frequentEvents;

    TripBean tripBean;
    RelativeLayout noNetLayout, mapViewLayout;


    private NetworkStateReceiver networkStateReceiver;

    public RouteMapFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment RouteMapFragment.
     */
    public static RouteMapFragment newInstance(String param1, String param2) {
        RouteMapFragment fragment = new RouteMapFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Unlike Fragment.setArguments(Bundle), these overloads store plain fields, so the values are
     * not restored from the arguments Bundle.
     */
    public void setArguments(Context context, TripBean tripBean, String parentTag) {
        this.tripBean = tripBean;
        this.mContext = context;
        this.mParentTag = parentTag;
    }

    public void setArguments(Context context, TripBean tripBean, String parentTag, List<FrequentEvent> frequentEventsList) {
        this.tripBean = tripBean;
        this.mContext = context;
        this.frequentEvents = frequentEventsList;
        this.mParentTag = parentTag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            // A tripBean entry in the Bundle replaces any trip set through setArguments.
            tripBean = (TripBean) getArguments().get("tripBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mParentTag != null) {
            View view = inflater.inflate(R.layout.fragment_detailpage_map, container, false);
            noNetLayout = (RelativeLayout) view.findViewById(R.id.netLayout);
            mapViewLayout = (RelativeLayout) view.findViewById(R.id.mapViewLayout);
            GSLogger.savePseudoLog("RouteMapFragment","onCreateView","ParentTag !=null", false);
            return view;
        } else {
            View view = inflater.inflate(R.layout.fragment_detailpage_map, container, false);
            noNetLayout = (RelativeLayout) view.findViewById(R.id.netLayout);
            mapViewLayout = (RelativeLayout) view.findViewById(R.id.mapViewLayout);
            return view;
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mapView = (MapView) view.findViewById(R.id.mapview);
        // The MapView must get onCreate before getMapAsync; onMapReady is called back once the map
        // is available.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);

    }

    /**
     * Connectivity callbacks from the receiver are accepted with no action; connectivity is
     * checked only in onMapReady.
     */
    @Override
    public void isWifiAvailable(boolean bavailable) {

    }

    @Override
    public void networkAvailable() {
    }

    @Override
    public void networkUnavailable() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onDestroy() {
        // mapView is assigned only in onViewCreated, so it can still be null if the fragment is
        // destroyed before its view exists.
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        if (mapView != null) {
            mapView.onLowMemory();
        }
        super.onLowMemory();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        Bundle bundle = new Bundle();
        // The trip goes as a Serializable; the flag only records whether a frequent-event list was
        // supplied, not its contents.
        bundle.putSerializable("tripBean", tripBean);
        if (frequentEvents != null){
            bundle.putBoolean("hasFrequentEvent",true);
        }else{
            bundle.putBoolean("hasFrequentEvent",false);
        }
        changeContentFragment(MapDetailsViewFragment.class, bundle, true);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Removes anything drawn on the map before this view set it up.
        map.clear();
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        if (GuiUtils.isNetworkAvailable(mContext)) {
            noNetLayout.setVisibility(View.INVISIBLE);
            mapView.setVisibility(View.VISIBLE);
            try {
                MapsInitializer.initialize(mContext.getApplicationContext());
                map.clear();
                map.setOnMapClickListener(this);
                map.getUiSettings().setMapToolbarEnabled(false);
                map.getUiSettings().setMyLocationButtonEnabled(false);

                // Without the fine location permission, the my-location layer is left untouched and
                // the route below is still drawn.
                if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    map.setMyLocationEnabled(false);
                }
            }catch (Exception ex) {
                // Setup failures are only logged; drawing the route is still attempted below.
                if (ex.getMessage() != null) {
                    GSLogger.savePseudoLog("TDMyAdvantage","Error","Inside Catch : " +ex.getMessage(), false);
                } else {
                    GSLogger.savePseudoLog("TDMyAdvantage", "Error", "Inside Catch : null", false);
                }
            }

            if (tripBean != null) {
                try {
                    if (frequentEvents != null){
                        // Both branches make the same call and pass the list, which may be null;
                        // only the log line differs.
                        new MapUtil().getMapWithRoute(map, mContext, tripBean, mapViewLayout, frequentEvents);
                        GSLogger.savePseudoLog("TDMyAdvantage","Error","tripBean !=null ", false);
                    }else {
                        new MapUtil().getMapWithRoute(map, mContext, tripBean, mapViewLayout, frequentEvents);

                    }

                } catch (IllegalStateException ie) {
                    if (ie.getMessage() != null) {
                        GSLogger.savePseudoLog("TDMyAdvantage", "Error", "Inside Catch : " + ie.getMessage(), false);
                    } else {
                        GSLogger.savePseudoLog("TDMyAdvantage", "Error", "Inside Catch : null", false);
                    }
                }catch (Exception ex) {
                    if (ex.getMessage() != null) {
                        GSLogger.savePseudoLog("TDMyAdvantage", "Error", "Inside Catch : " + ex.getMessage(), false);
                    } else {
                        GSLogger.savePseudoLog("TDMyAdvantage", "Error", "Inside Catch : null", false);
                    }
                }
            }

        } else {
            // Without a network the map is hidden and the no-network layout shown; no route is
            // drawn.
            mapView.setVisibility(View.INVISIBLE);
            noNetLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPause() {
        // Unregistering assumes onResume registered the receiver in the same resume cycle.
        mapView.onPause();
        super.onPause();
        mContext.unregisterReceiver(networkStateReceiver);
    }


    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // A new receiver on each resume, so the one unregistered in onPause is the one registered
        // here.
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        mContext.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }



}
