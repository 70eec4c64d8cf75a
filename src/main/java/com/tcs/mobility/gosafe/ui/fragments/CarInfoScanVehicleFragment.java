/*
 * Shows the Bluetooth devices stored as paired in the local database above the devices that
 * BluetoothClient.getPairedDevices returns, and lets the user toggle each row's selection and
 * rename selected rows, saving each change through DbEngine. onCreate registers the
 * BluetoothClient receiver, onCreateView loads stored rows via getDevicesFromDb, and the rescan
 * button calls startScan. startScan checks the adapter state and runtime permissions, asking for
 * them or for Bluetooth to be turned on when needed, before searchForDevices merges the paired
 * devices into deviceDataList. deviceDataList and selecteddeviceList are shared with the inner
 * VehicleAdpter, which expects selected rows first and places its section headers from
 * selecteddeviceList.size(). Activity results from the enable requests resume scanning, and
 * onPause sends a local broadcast.
 */
package com.tcs.mobility.gosafe.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import instrumentation.ClickGuard;
import app.listeners.NorlaVoHooks;

import com.balysv.materialripple.MaterialRippleLayout;
import com.tcs.mobility.gosafe.analytics.AnalyticsConstants;
import com.tcs.mobility.gosafe.constants.LogConstants;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.BluetoothBean;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.plugin.obd.OBDDeviceConfig;
import com.tcs.mobility.gosafe.tripinitiation.bluetooth.BluetoothClient;
import com.tcs.mobility.gosafe.tripinitiation.bluetooth.BluetoothInterface;
import com.tcs.mobility.gosafe.tripinitiation.datamodel.BTDevice;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;
import com.tcs.mobility.gosafe.ui.customviews.GSAlert;
import com.tcs.mobility.gosafe.ui.ensighten.TDAnalytics;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

/**
 * Lists the paired Bluetooth devices and lets the user select and rename them.
 */
public class CarInfoScanVehicleFragment extends BaseFragment {

    private static final String TAG = "CanInfo-Bluetooth";
    private static final int REQUEST_MULTIPLE_PERMISSIONS = 101;
    /**
     * Adapter bound to mVehicleList. getDevicesFromDb creates it when stored devices exist, and
     * searchForDevices creates it when nothing is selected; otherwise it is reused and only
     * notified.
     */
    private VehicleAdpter mVehicleAdpter;
    /**
     * Set first from the DriverID argument in onCreate, then replaced in onCreateView by the
     * customer id from DbEngine; written as the membership id on every saved BluetoothBean and on
     * the Wi-Fi config.
     */
    private String mDriverID;
    private ListView mVehicleList;
    private TextView mTxtDeviceFound;
    private View mView;
    private RelativeLayout noDeviceFoundLayout;
    private RelativeLayout scanResults;
    private MaterialRippleLayout scanAgainBtn;
    /**
     * Rows shown in the list; VehicleAdpter holds this same list instance. Selected rows are kept
     * ahead of unselected ones so the section headers in getView line up.
     */
    private ArrayList<DeviceData> deviceDataList = new ArrayList<>();
    /**
     * Addresses of selected devices. Its size tells the adapter where the paired section ends, and
     * when it is non-empty, searchForDevices refreshes the existing adapter instead of creating
     * one.
     */
    private ArrayList<String> selecteddeviceList = new ArrayList<>();
    /**
     * Host activity cast in onAttach; stays null if the host does not implement
     * OnSelectedListener.
     */
    OnSelectedListener mCallback;
    /**
     * Created lazily in registerForBluetoothUpdates and kept across onDetach, so a later
     * registration reuses it.
     */
    private BluetoothClient mBluetoothClient;
    /**
     * Starts true and is not reassigned in this class, so startScan reaches searchForDevices
     * whenever IS_PERMISSIONS_GRANTED is set.
     */
    private boolean IS_BLUETOOTH_ENABLED = true;
    /**
     * Starts false and is not reassigned in this class, so startScan does not call
     * getCurrentWifiDetails as things stand.
     */
    private boolean IS_WIFI_ENABLED = false;
    /**
     * Becomes true when blutoothSDK31 finds all permissions granted, on releases before S, or on a
     * RESULT_OK for REQ_BT_ENABLE; until then startScan routes through enableDeviceBluetooth.
     */
    private boolean IS_PERMISSIONS_GRANTED = false;
    /**
     * Read only by getCurrentWifiDetails, which skips it while it is null or empty.
     */
    private ArrayList<String> notFoundDeviceList;
    /**
     * Request code for the enable-Bluetooth intent used before S; onActivityResult matches it.
     */
    private int REQ_BT_ENABLE = 1;
    private int REQ_BT_CONNECT_ENABLE = 10;

    /**
     * onDestroyView cancels and clears it inside a try block that logs any exception.
     */
    private Timer timerOne;
    /**
     * Port written into the Wi-Fi OBDDeviceConfig built by getCurrentWifiDetails.
     */
    private static final int OBD_PORT = 35000;

    /**
     * Position of the row in rename mode, or -1 when none. The edit button sets it, save resets
     * it, and getView reads it to swap the tag layout for the edit layout.
     */
    int mEditedIndex = -1;


    /**
     * The dialogs are kept in fields so onResume can dismiss them once the user has granted the
     * permission from the settings page.
     */
    AlertDialog.Builder LocationPopup;

    AlertDialog LocationAlert;
    AlertDialog.Builder NearByDevicePopUp;
    AlertDialog alertDialog;
    Boolean resume;

    /**
     * Only logs. Code 201 is reported as the nearby-device result and 200 as the location result,
     * counted as granted when the first entry of grant is PERMISSION_GRANTED. The two checks are
     * independent, so a 201 result also logs a location "false" line and a 200 result a
     * nearby-device "false" line. Nothing else in the fragment reacts to the result.
     */
    public static void MyOnRequestPermissionResult(int requestcode, String[] permission, int[] grant) {
        if (requestcode == 201 && grant.length > 0 && grant[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "Permission NearbyDevice: true");
        } else {
            Log.d(TAG, "permission NearbyDevice: false");
        }
        if (requestcode == 200 && grant.length > 0 && grant[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "Permission Location: true");
        } else {
            Log.d(TAG, "permission Location: false");
        }

    }


    /**
     * Acts only while BLUETOOTH_CONNECT is missing. It hides the progress bar and shows a dialog
     * with a hand-built bold title, storing the dialog in alertDialog so onResume can cancel it
     * once both Bluetooth permissions are granted.
     */
    private void alertForNearbyDevice() {
        if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            hideProgressBar();
            NearByDevicePopUp = new AlertDialog.Builder(mContext);
            TextView title = new TextView(mContext);
            title.setText(mContext.getResources().getString(R.string.custom_nearbydevice_title));
            title.setTextColor(Color.BLACK);
            title.setTextSize(18);
            title.setTypeface(null, Typeface.BOLD);
            title.setPadding(70, 20, 0, 0);
            NearByDevicePopUp.setCustomTitle(title).
                    setMessage(mContext.getResources().getString(R.string.custom_nearbydevice)).
                    setPositiveButton(mContext.getResources().getString(R.string.allow), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Records the Allow choice in preferences before the app settings page
                            // opens.
                            PreferencesManager.getInstance().setStringValue(LogConstants.NEARBYDEVICE_ALLOWED_FROMALERT, "true");
                            goToAppSettingsPage();
                            GSLogger.savePseudoLog("DashBoardFragment", "getLocationMode", "allow", false);
                        }
                    })
                    .setNegativeButton(mContext.getResources().getString(R.string.dont_allow), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The Don't allow choice is recorded as "false"; no permission request
                            // follows.
                            PreferencesManager.getInstance().setStringValue(LogConstants.NEARBYDEVICE_ALLOWED_FROMALERT, "false");
                        }
                    });
            alertDialog = NearByDevicePopUp.create();
            alertDialog.show();
        }
    }

    /**
     * Shown on every DexterCheck call with no permission test of its own. Allow opens the app
     * settings page and Deny only dismisses; onResume cancels it once fine location is granted.
     */
    private void alertLocation() {
        LocationPopup = new AlertDialog.Builder(mContext).setTitle(mContext.getResources().getString(R.string.custom_backgroundlocationtext_title))
                .setMessage(mContext.getResources().getString(R.string.custom_backgroundlocationtext))
                .setPositiveButton(mContext.getResources().getString(R.string.allow), new DialogInterface.OnClickListener() {
                    @Override
                    public
                    void onClick(DialogInterface dialog, int which) {
                        goToAppSettingsPage();
                    }
                }).setNegativeButton(mContext.getResources().getString(R.string.deny), new DialogInterface.OnClickListener() {
                    public
                    void onClick(DialogInterface dialog, int which) {

                    }
                });
        LocationAlert = LocationPopup.create();
        LocationAlert.show();
    }

    /**
     * Requests the missing location or nearby-device permissions and shows the alerts that lead to the app settings
     */
    void DexterCheck(Context context) {
        // Above R, that is from S on, Bluetooth needs BLUETOOTH_CONNECT and BLUETOOTH_SCAN at
        // runtime, and location comes first. Code 205 asks for location, and code 201 asks for the
        // Bluetooth pair once location is present.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            final String[] PERMISSIONS_LOCATION = {android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION};
            final String[] PERMISSIONS_BLUETOOTH = {android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.BLUETOOTH_SCAN};
            // Both location permissions must be missing for location to be requested; if either is
            // granted, the Bluetooth pair is requested instead.
            if (ContextCompat.checkSelfPermission(mContext,
                    android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_COARSE_LOCATION)

                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(mContext, PERMISSIONS_LOCATION, 205);
            } else {
                ActivityCompat.requestPermissions(mContext, PERMISSIONS_BLUETOOTH, 201);
                // Notes in preferences that the scan path asked for the Bluetooth permissions.
                PreferencesManager.getInstance().setStringValue(LogConstants.SCAN_BUTTON_CLICKED, "true");
                resume = false;
            }
        } else {
            // Before S only location is requested, with code 200, which onRequestPermissionsResult
            // forwards to MyOnRequestPermissionResult for logging.
            final String[] PERMISSIONS_LOCATION = {android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION};
            ActivityCompat.requestPermissions(this.getActivity(), PERMISSIONS_LOCATION, 200);
        }

        // Both dialogs open right after the request, whatever its outcome. alertForNearbyDevice
        // shows nothing once BLUETOOTH_CONNECT is granted, and any exception while building the
        // dialogs is only logged.
        try {
            alertLocation();
            alertForNearbyDevice();
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("CarInfoScanVehicleFragment", "DexterCheck", "permission notallowed", false);
            } else {
                GSLogger.savePseudoLog("CarInfoScanVehicleFragment", "DexterCheck", "permission notallowed", false);
            }
        }
    }

    /**
     * Above R, all four permissions must be granted: fine location, coarse location,
     * BLUETOOTH_CONNECT and BLUETOOTH_SCAN. Then it launches the enable-Bluetooth intent with code
     * 205, whose RESULT_OK in onActivityResult calls startScan(true); otherwise it falls back to
     * DexterCheck. Older releases need no runtime Bluetooth permission, so they mark permissions
     * granted and scan at once.
     */
    public void blutoothSDK31() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            boolean permissionsEnabled;
            permissionsEnabled = ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED;
            if (permissionsEnabled) {
                Intent btEnableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(btEnableIntent, 205);
                // Set before the result arrives, so the startScan call from onActivityResult goes
                // straight to searchForDevices instead of coming back here.
                IS_PERMISSIONS_GRANTED = true;
                Log.d("permission", " " + permissionsEnabled);
            } else {
                Log.d("permission else", " " + permissionsEnabled);
                DexterCheck(mContext);
            }
        } else {
            IS_PERMISSIONS_GRANTED = true;
            startScan(true);
        }
    }

    /**
     * Passed to BluetoothClient in registerForBluetoothUpdates. A connect builds a BTDevice from
     * the address without keeping it, and a disconnect is only logged.
     */
    private BluetoothInterface deviceListener = new BluetoothInterface() {

        @Override
        public void onDeviceConnected(String s) {
            BTDevice btDevice = new BTDevice();
            btDevice.setBluetoothDeviceAddress(s);
        }

        @Override
        public void onDeviceDisconnected(String s) {
            GSLogger.showLog(TAG, "Device Disconnected!!");
        }
    };


    /**
     * Saves a single device to the Bluetooth table
     *
     * @param bluetoothBean
     */
    private void insertSingleDeviceToBluetoothTable(BluetoothBean bluetoothBean) {
        // Called by both the rename save and the selection toggle in VehicleAdpter, so the table
        // is written once per user action with the row's current selected flag.
        DbEngine.getInstance(mContext).insertSingleBluetooth(bluetoothBean);
    }

    /**
     * The three request codes behave alike: RESULT_OK rescans and moves accessibility focus to the
     * first row, and RESULT_CANCELED only hides the progress bar. Only REQ_BT_ENABLE also sets
     * IS_PERMISSIONS_GRANTED, so the startScan after it goes straight to searchForDevices.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_BT_ENABLE) {
            if (resultCode == Activity.RESULT_OK) {
                IS_PERMISSIONS_GRANTED = true;
                startScan(true);
                changeFocusForAccessibility();
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                hideProgressBar();
            }

        } else if (requestCode == 205) {
            if (resultCode == Activity.RESULT_OK) {
                startScan(true);
                changeFocusForAccessibility();
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                hideProgressBar();
            }
        } else if (requestCode == 210) {
            if (resultCode == Activity.RESULT_OK) {
                startScan(true);
                changeFocusForAccessibility();
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                hideProgressBar();
            }
        }

    }

    /**
     * mContext is taken from getActivity rather than from the passed context. A host that does not
     * implement OnSelectedListener only causes a logged ClassCastException and leaves mCallback
     * null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mContext = getActivity();
            mCallback = (OnSelectedListener) context;
        } catch (ClassCastException e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("CarInfoScanVehicleFragment", "onAttach", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("CarInfoScanVehicleFragment", "onAttach", "Exception = null message", false);
            }
        }
    }

    /**
     * Expects an arguments bundle holding DriverID. The receiver registered here is unregistered
     * in onDetach, not in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDriverID = getArguments().getString("DriverID");
        registerForBluetoothUpdates();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setToolbar();
        // Inflates through mLayoutInflater; the view lookups below must come before
        // getDevicesFromDb, which fills and toggles these views.
        mView = mLayoutInflater.inflate(R.layout.fragment_car_info_scan_vehicle, container, false);
        mView = getCompleteView(mView);
        noDeviceFoundLayout = (RelativeLayout) mView.findViewById(R.id.no_device_found_layout);
        mTxtDeviceFound = (TextView) mView.findViewById(R.id.deviceFoundText);
        mTxtDeviceFound.setTypeface(getRobotoRegular());
        scanResults = (RelativeLayout) mView.findViewById(R.id.scanResult);
        mVehicleList = (ListView) mView.findViewById(R.id.scanDeviceList);
        mVehicleList.setItemsCanFocus(true);
        scanAgainBtn = (MaterialRippleLayout) mView.findViewById(R.id.lv_rescan);

        // guard and unguard bracket the handler in a finally block, so the guard is released even
        // if a scan throws. startScan does not read its flag, so both branches take the same path.
        scanAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickGuard.guard(v);
                try {
                    showProgressBar();
                    if (selecteddeviceList.size() > 0) {
                        startScan(false);
                    } else {
                        startScan(true);
                    }
                    changeFocusForAccessibility();
                } finally {
                    ClickGuard.unguard();
                }
            }
        });

        // Replaces the DriverID argument from onCreate with the customer id from the database
        // before any bean is saved.
        mDriverID = DbEngine.getInstance(mContext).getCustomerId();

        getDevicesFromDb();
        return mView;
    }

    private void setToolbar() {
        String toolbarTitle = mContext.getResources().getString(R.string.bluetooth_settings);
        showNavigationUpIcon(true);
        setToolbarTitle(toolbarTitle);
        setToolbarTitleColor(ContextCompat.getColor(mContext, R.color.white));
    }

    /**
     * Rebuilds both shared lists from the stored paired devices. Each stored row becomes a
     * selected type 1 DeviceData, and its address goes into selecteddeviceList. Every row here is
     * selected, so searchForDevices can later append unselected devices after them without
     * breaking the section order.
     */
    public void getDevicesFromDb() {
        DbEngine dbEngine = new DbEngine(mContext);
        List<BluetoothBean> list = dbEngine.getPairedBluetooth();
        deviceDataList.clear();
        selecteddeviceList.clear();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                DeviceData deviceDataFromDb = new DeviceData(list.get(i).getDeviceName(), list.get(i).getDeviceAddress(), true, 1);
                selecteddeviceList.add(list.get(i).getDeviceAddress());
                deviceDataList.add(deviceDataFromDb);
            }
            // Sorted with DeviceData.compareTo, which looks only at the selected flag.
            Collections.sort(deviceDataList);
            TDAnalytics tdAnalytics = new TDAnalytics();
            if (deviceDataList != null && deviceDataList.size() > 0) {
                mVehicleAdpter = new VehicleAdpter(mContext, deviceDataList);
                NorlaVoHooks.trackListAdapter(mVehicleList, mVehicleAdpter);
                mVehicleList.setAdapter(mVehicleAdpter);
                mTxtDeviceFound.setVisibility(View.GONE);
                noDeviceFoundLayout.setVisibility(View.GONE);
                mVehicleList.setVisibility(View.VISIBLE);
                // Tells analytics whether paired devices were found.
                tdAnalytics.trackEvent(AnalyticsConstants.blutoothPairedTags(true));
            } else {
                mVehicleList.setVisibility(View.GONE);
                noDeviceFoundLayout.setVisibility(View.VISIBLE);
                mTxtDeviceFound.setText(mContext.getResources().getString(R.string.devices_found_scenario));
                tdAnalytics.trackEvent(AnalyticsConstants.blutoothPairedTags(false));
            }

            // Runs after the adapter exists, since showSelectedDevice calls into it.
            showSelectedDevice();
        } else {
            // With no stored devices the list is hidden and the empty state shown; mVehicleAdpter
            // stays unset until searchForDevices creates it.
            mVehicleList.setVisibility(View.GONE);
            noDeviceFoundLayout.setVisibility(View.VISIBLE);
            mTxtDeviceFound.setText(mContext.getResources().getString(R.string.devices_found_scenario));
        }
    }


    /**
     * Builds an OBD config for the connected Wi-Fi network with the DHCP gateway as the device IP.
     * It returns null when Wi-Fi is off and an empty config when the SSID or DHCP info is missing.
     * On success it also appends a type 2 row and deletes from the database each address left in
     * notFoundDeviceList. Address conversion errors are logged, and the partly filled config is
     * still returned.
     */
    private OBDDeviceConfig getCurrentWifiDetails() {
        OBDDeviceConfig obdDeviceConfig = new OBDDeviceConfig();
        int nIp = 0;
        WifiManager wifiMgr = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!wifiMgr.isWifiEnabled()) { // Wi-Fi adapter is OFF
            return null;
        }

        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        DhcpInfo dhcpInfo = wifiMgr.getDhcpInfo();
        String wifiName = wifiInfo.getSSID();

        if (wifiName == null || dhcpInfo == null)
            return obdDeviceConfig;

        nIp = dhcpInfo.gateway;
        // DhcpInfo.gateway holds the first octet in the lowest byte, so on little-endian hardware
        // the bytes are reversed. Example: octets A.B.C.D stored as 0xDDCCBBAA become 0xAABBCCDD,
        // the order InetAddress expects.
        int endian = ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN ? Integer.reverseBytes(nIp) : nIp;
        // toByteArray returns the minimal two's-complement form, which is four bytes for any first
        // octet from 1 to 254. getByAddress throws UnknownHostException for any length other than
        // 4 or 16, and the first catch logs it.
        byte[] addressBytes = BigInteger.valueOf(endian).toByteArray();


        try {
            InetAddress address = InetAddress.getByAddress(addressBytes);
            String strIP = address.getHostAddress();
            obdDeviceConfig.setIPAddress(strIP);
            // getSSID wraps a UTF-8 name in double quotes, so the first and last characters are
            // cut for the display name; the vehicle identifier keeps the quoted form.
            obdDeviceConfig.setObdName(wifiName.substring(1, wifiName.length() - 1));
            obdDeviceConfig.setMacID(wifiInfo.getMacAddress());
            obdDeviceConfig.setObdType(OBDDeviceConfig.CTYPE.WIFI);
            obdDeviceConfig.setMemberShipID(mDriverID);
            obdDeviceConfig.setVehicleIdentifier(wifiName);
            obdDeviceConfig.setPort(OBD_PORT);

            // Added unselected with type 2, so it belongs to the available section; its address
            // field holds the Wi-Fi MAC.
            DeviceData deviceDataFromWifi = new DeviceData(obdDeviceConfig.getObdName(), obdDeviceConfig.getMacID(), false, 2);
            deviceDataFromWifi.setSelectedVehicleId("");

            if (notFoundDeviceList != null && notFoundDeviceList.size() > 0) {
                // A match at any position above 0 is taken off the pending list before the
                // remaining addresses are deleted from the database.
                int indexToBeRemoved = notFoundDeviceList.indexOf(obdDeviceConfig.getMacID());
                if (indexToBeRemoved > 0) {
                    notFoundDeviceList.remove(indexToBeRemoved);
                }
                if (notFoundDeviceList.size() > 0)
                    for (String address1 : notFoundDeviceList) {
                        DbEngine.getInstance(mContext).removeBlueTooth(address1);
                    }
            }
            // mVehicleAdpter must already exist here, since it is notified right after the row is
            // appended.
            if (deviceDataList != null) {
                deviceDataList.add(deviceDataFromWifi);
                mVehicleAdpter.notifyDataSetChanged();
                noDeviceFoundLayout.setVisibility(View.GONE);
                mTxtDeviceFound.setVisibility(View.GONE);
                showSelectedDevice();

            }


        } catch (UnknownHostException e) {
            if (e.getMessage() != null) {
                GSLogger.savePseudoLog("CarInfoScanVehicleFragment", "getCurrentWifiDetails", "Exception = " + e.getMessage(), false);
            } else {
                GSLogger.savePseudoLog("CarInfoScanVehicleFragment", "getCurrentWifiDetails", "Exception = is null or no message", false);
            }
            GSLogger.showLog("WIFIIP", "Unable to get host address.");
        } catch (Exception e) {
            if (e.getMessage() != null) {
                GSLogger.savePseudoLog("CarInfoScanVehicleFragment", "getCurrentWifiDetails", "Exception e = " + e.getMessage(), false);
            } else {
                GSLogger.savePseudoLog("CarInfoScanVehicleFragment", "getCurrentWifiDetails", "Exception = is null or no message", false);
            }
            GSLogger.showLog(e);
        }
        return obdDeviceConfig;
    }

    /**
     * Opens this app's page in system settings, selected by the package URI built from the package
     * name, so the user can grant permissions by hand.
     */
    private void goToAppSettingsPage() {
        Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        myAppSettings.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        startActivity(myAppSettings);
    }


    @Override
    public void onDestroyView() {
        // Stops timerOne when the view goes. Any exception, including one from a null timer, is
        // logged rather than rethrown.
        super.onDestroyView();
        try {
            timerOne.cancel();
            timerOne = null;
        } catch (IllegalStateException e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("CarInfoScanVehicleFragment", "onDestroyView", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("CarInfoScanVehicleFragment", "onDestroyView", "Exception = null message", false);
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                GSLogger.savePseudoLog("CarInfoScanVehicleFragment", "onDestroyView", "Exception = " + e.getMessage(), false);
            } else {
                GSLogger.savePseudoLog("CarInfoScanVehicleFragment", "onDestroyView", "Exception = is null or no message", false);
            }
            GSLogger.showLog(e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onCreate; the client object is kept, so a reattach reuses
        // it.
        unRegisterForBluetoothUpdates();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause sends the local broadcast from broadcastTripIntiation, including the one
        // caused by opening the settings page.
        broadcastTripIntiation();
    }

    /**
     * With no adapter it returns at once, since isBluetoothEnabled has already shown the
     * unsupported alert. With Bluetooth off, S and later go through blutoothSDK31 for the
     * permission checks, while earlier releases ask to enable right away with REQ_BT_ENABLE. With
     * Bluetooth already on, blutoothSDK31 still runs for its checks. The S test here and the
     * above-R test in blutoothSDK31 mark the same level.
     */
    private void enableDeviceBluetooth() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            // No Bluetooth on this device; isBluetoothEnabled has already told the user
            return;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                blutoothSDK31();


            } else {   //for sdk versions below 31 checking bluetooth using standard method
                Intent btEnableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(btEnableIntent, REQ_BT_ENABLE);
            }
        } else {
            blutoothSDK31();
        }
    }

    /**
     * Codes 201 and 200 are forwarded, for logging only; any other code, including 205, gets no
     * action here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == 201) {
            MyOnRequestPermissionResult(requestCode, permissions, grantResults);
        } else if (requestCode == 200) {
            MyOnRequestPermissionResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public void onResume() {
        // On return from settings, dismisses the nearby-device dialog once both Bluetooth
        // permissions are granted, and the location dialog once fine location is granted.
        super.onResume();
        if (alertDialog != null) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED)
                alertDialog.cancel();
        }
        if (LocationAlert != null) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                LocationAlert.cancel();
        }


    }


    @Override
    public void onStop() {
        super.onStop();
        resume = false;
    }


    /**
     * flag is not read. With Bluetooth on, calls route through enableDeviceBluetooth until
     * IS_PERMISSIONS_GRANTED is set, then go straight to searchForDevices. Bluetooth off or absent
     * also leads to enableDeviceBluetooth. Example on S with Bluetooth on and all four permissions
     * granted: the first tap finds the flag false, so blutoothSDK31 sets it and launches the
     * enable intent. Its RESULT_OK calls startScan(true), which reaches searchForDevices.
     */
    public void startScan(boolean flag) {
        if (isBluetoothEnabled()) {
            GSLogger.savePseudoLog("CarInfoScanVehicleFragment", "startScan", "inside isBluetoothEnabled", false);
            if (!IS_PERMISSIONS_GRANTED)
            {
                GSLogger.savePseudoLog("CarInfoScanVehicleFragment", "startScan", "inside isBluetoothEnabled-IS_PERMISSIONS_GRANTED = false ", false);
                enableDeviceBluetooth();
            } else if (IS_BLUETOOTH_ENABLED) {
                searchForDevices();
            }

        } else {
            GSLogger.savePseudoLog("CarInfoScanVehicleFragment", "startScan", "inside isBluetoothEnabled", false);
            enableDeviceBluetooth();
        }
        if (IS_WIFI_ENABLED) {
            getCurrentWifiDetails();
        }
    }

    /**
     * Swaps between the empty-state views and the results container.
     */
    public void showHideScanning(boolean show) {
        if (show) {
            mTxtDeviceFound.setVisibility(View.VISIBLE);
            noDeviceFoundLayout.setVisibility(View.VISIBLE);
            scanResults.setVisibility(View.GONE);
        } else {
            mTxtDeviceFound.setVisibility(View.GONE);
            noDeviceFoundLayout.setVisibility(View.GONE);
            scanResults.setVisibility(View.VISIBLE);
        }
    }

    /**
     * new Handler binds to the calling thread's looper, the UI thread here. The 500 ms delay lets
     * the list lay out its rows before the first visible row's section header gets selection and
     * accessibility focus. The null checks make it do nothing while no row exists.
     */
    private void changeFocusForAccessibility() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    try {
                        TextView secondItem;
                        if (mVehicleAdpter.holder != null) {
                            secondItem = mVehicleAdpter.holder.txtSectionHeader;
                        }
                        if (mVehicleList != null && mVehicleList.getChildAt(0) != null) {
                            mVehicleList.getChildAt(0).findViewById(R.id.txt_section_head).performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_SET_SELECTION, null);
                            mVehicleList.getChildAt(0).findViewById(R.id.txt_section_head).performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null);
                        }


                    } catch (IllegalStateException e) {

                        if (e.getMessage() != null) {
                            GSLogger.savePseudoLog("CarInfoScanVehicleFragment", "changeFocusForAccessibility run", "Exception = " + e.getMessage(), false);
                        } else {
                            GSLogger.savePseudoLog("CarInfoScanVehicleFragment", "changeFocusForAccessibility run", "Exception = null message", false);
                        }
                    } catch (Exception e) {
                        if (e.getLocalizedMessage() != null) {
                            GSLogger.savePseudoLog("CarInfoScanVehicleFragment", "changeFocusForAccessibility run", "Exception = " + e.getMessage(), false);
                        } else {
                            GSLogger.savePseudoLog("CarInfoScanVehicleFragment", "changeFocusForAccessibility run", "Exception = null message", false);
                        }
                    }

                }
            }, 500);
        } catch (IllegalStateException e) {
            if (e.getMessage() != null) {
                GSLogger.savePseudoLog("CarInfoScanVehicleFragment", "changeFocusForAccessibility1", "Exception = " + e.getMessage(), false);
            } else {
                GSLogger.savePseudoLog("CarInfoScanVehicleFragment", "changeFocusForAccessibility1", "Exception = null message", false);
            }
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("CarInfoScanVehicleFragment", "changeFocusForAccessibility1", "Exception = " + e.getMessage(), false);
            } else {
                GSLogger.savePseudoLog("CarInfoScanVehicleFragment", "changeFocusForAccessibility1", "Exception = null message", false);
            }
        }

    }

    /**
     * Passes each selected row's index to the adapter, so mSelectedIndex ends as the last selected
     * position. mVehicleAdpter must exist whenever any row is selected.
     */
    public void showSelectedDevice() {

        if (deviceDataList != null)
            for (int i = 0; i < deviceDataList.size(); i++) {
                if (deviceDataList.get(i).isSelected)
                    mVehicleAdpter.setSelectedIndex(i);
            }
    }

    /**
     * Adds each paired device whose address is neither selected nor already listed as an
     * unselected type 1 row at the end, so stored selected rows stay on top. The adapter is
     * created only when nothing is selected; otherwise the one from getDevicesFromDb is refreshed.
     * The progress bar is hidden on every path.
     */
    public void searchForDevices() {

        ArrayList<BluetoothDevice> bluetoothDeviceList = BluetoothClient.getPairedDevices();

        if (bluetoothDeviceList != null) {

            for (BluetoothDevice deviceFromBluetooth : bluetoothDeviceList) {
                boolean shouldBeAdded = true;
                // Scanning twice with the same paired device adds it once, because the second pass
                // finds its row in deviceDataList.
                if (selecteddeviceList.size() > 0 && selecteddeviceList.contains(deviceFromBluetooth.getAddress())) {
                    shouldBeAdded = false;
                }
                for (DeviceData deviceFromList : deviceDataList) {
                    if (deviceFromList.deviceAddress.equals(deviceFromBluetooth.getAddress())) {
                        shouldBeAdded = false;
                    }

                }

                if (shouldBeAdded) {
                    DeviceData deviceDataFromBluetooth = new DeviceData(deviceFromBluetooth.getName(), deviceFromBluetooth.getAddress(), false, 1);
                    deviceDataFromBluetooth.setSelectedVehicleId("");
                    deviceDataList.add(deviceDataFromBluetooth);
                }
            }

        }
        TDAnalytics tdAnalytics = new TDAnalytics();
        if (deviceDataList != null && deviceDataList.size() > 0) {
            // With no selections, a new adapter is bound each time, so a repeated scan replaces
            // the previous adapter instance.
            if (selecteddeviceList.size() == 0) {
                mVehicleAdpter = new VehicleAdpter(mContext, deviceDataList);
                NorlaVoHooks.trackListAdapter(mVehicleList, mVehicleAdpter);

                mVehicleList.setAdapter(mVehicleAdpter);
            } else {
                mVehicleAdpter.notifyDataSetChanged();
            }

            mTxtDeviceFound.setVisibility(View.GONE);
            noDeviceFoundLayout.setVisibility(View.GONE);
            mVehicleList.setVisibility(View.VISIBLE);
            tdAnalytics.trackEvent(AnalyticsConstants.blutoothPairedTags(true));
        } else {
            mVehicleList.setVisibility(View.GONE);
            noDeviceFoundLayout.setVisibility(View.VISIBLE);
            mTxtDeviceFound.setText(mContext.getResources().getString(R.string.devices_found_scenario));
            tdAnalytics.trackEvent(AnalyticsConstants.blutoothPairedTags(false));
        }

        hideProgressBar();

    }


    /*** Check the status of Bluetooth if the devices is supported or enabled,
     * @return Returns true or false based on the status of Bluetooth adapter on the device
     */
    private boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            // Without an adapter, this alert appears on every call, and callers treat the case
            // like Bluetooth being off.
            GSAlert.showAlert(mContext, "", mContext.getResources().getString(R.string.bluetooth_support_error));
            return false;
        } else {
            if (bluetoothAdapter.isEnabled()) {
                return true;
            } else {
                return false;
            }
        }
    }


    /*** Register for the broadcasts of Bluetooth
     */
    private void registerForBluetoothUpdates() {
        // Creates the client once and reuses it, always with deviceListener.
        if (mBluetoothClient == null) {
            mBluetoothClient = new BluetoothClient(mContext, deviceListener);
        }
        mBluetoothClient.registerForBluetoothReceiver();
    }

    /*** Unregister for the broadcasts of Bluetooth
     */
    private void unRegisterForBluetoothUpdates() {
        if (mBluetoothClient != null) {
            mBluetoothClient.unRegisterForBluetoothReceiver();
        }
    }


    private void broadcastTripIntiation() {
        // LocalBroadcastManager delivers only inside this app's process.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.tcs.mobility.gosafe.resume"));
    }

    /**
     * The type the host activity is cast to in onAttach; this class stores mCallback but does not
     * call it.
     */
    public interface OnSelectedListener {
        void onScanAgainButtonClick();
    }

    /**
     * Renders deviceDataList as two sections, paired (selected) above available, inflating a fresh
     * row for each position. It shares deviceDataList, selecteddeviceList, mEditedIndex and
     * mDriverID with the fragment, and its click handlers change those lists and the database
     * directly.
     */
    private class VehicleAdpter extends BaseAdapter {
        /**
         * Written by setSelectedIndex; getView does not read it.
         */
        int mSelectedIndex = -1;
        /**
         * Text of the row being renamed. The edit button seeds it with the current name, each
         * keystroke updates it, and save stores it and then resets it to empty.
         */
        String mEditedString = "";
        /**
         * Holder of the last row built, overwritten by each getView call; the fragment's
         * changeFocusForAccessibility checks it for null.
         */
        ViewHolder holder;
        ArrayList<DeviceData> bluetoothDeviceInfo;
        Context context;

        public VehicleAdpter(Context context, ArrayList<DeviceData> aVehicleAddress) {
            this.bluetoothDeviceInfo = aVehicleAddress;
            this.context = context;
        }

        /**
         * Stable partition of the shared list: selected rows move to the front in their order, and
         * unselected rows follow in theirs. Example: [A selected, B, C selected] becomes [A, C,
         * B]. Clearing and refilling in place keeps the same instance that bluetoothDeviceInfo
         * points to.
         */
        private void arrangeListForSection() {
            ArrayList<DeviceData> selectedList = new ArrayList<DeviceData>();
            ArrayList<DeviceData> deSelectedList = new ArrayList<DeviceData>();

            for (int i = 0; i < deviceDataList.size(); i++) {

                if (deviceDataList.get(i).isSelected) {
                    selectedList.add(deviceDataList.get(i));
                } else {
                    deSelectedList.add(deviceDataList.get(i));
                }
            }

            deviceDataList.clear();
            deviceDataList.addAll(selectedList);
            deviceDataList.addAll(deSelectedList);
        }

        /**
         * Like the fragment's version but with a 100 ms delay and focus before select; runs after
         * a toggle so the first header of the reordered list regains focus.
         */
        private void changeFocusForAccessibility() {
            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mVehicleList != null && mVehicleList.getChildAt(0) != null) {
                                mVehicleList.getChildAt(0).findViewById(R.id.txt_section_head).performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null);
                                mVehicleList.getChildAt(0).findViewById(R.id.txt_section_head).performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_SELECT, null);
                            }
                        } catch (IllegalStateException e) {
                            if (e.getMessage() != null) {
                                GSLogger.savePseudoLog("CarInfoScanVehicleFragment", "changeFocusForAccessibility", "Exception = " + e.getMessage(), false);
                            } else {
                                GSLogger.savePseudoLog("CarInfoScanVehicleFragment", "changeFocusForAccessibility", "Exception = null message", false);
                            }
                        } catch (Exception e) {
                            if (e.getLocalizedMessage() != null) {
                                GSLogger.savePseudoLog("CarInfoScanVehicleFragment", "changeFocusForAccessibility", "Exception = " + e.getMessage(), false);
                            } else {
                                GSLogger.savePseudoLog("CarInfoScanVehicleFragment", "changeFocusForAccessibility", "Exception = null message", false);
                            }
                        }
                    }
                }, 100);
            } catch (IllegalStateException e) {
                if (e.getMessage() != null) {
                    GSLogger.savePseudoLog("CarInfoScanVehicleFragment", "CarInfoScanVehicleFragment adapter", "Exception = " + e.getMessage(), false);
                } else {
                    GSLogger.savePseudoLog("CarInfoScanVehicleFragment", "CarInfoScanVehicleFragment adapter", "Exception = null message", false);
                }
            } catch (Exception e) {
                if (e.getLocalizedMessage() != null) {
                    GSLogger.savePseudoLog("CarInfoScanVehicleFragment", "CarInfoScanVehicleFragment adapter", "Exception = " + e.getMessage(), false);
                } else {
                    GSLogger.savePseudoLog("CarInfoScanVehicleFragment", "CarInfoScanVehicleFragment adapter", "Exception = null message", false);
                }
            }
        }

        @Override
        public int getCount() {
            return bluetoothDeviceInfo != null ? bluetoothDeviceInfo.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return bluetoothDeviceInfo.get(position);
        }

        @Override
        public long getItemId(int position) {
            // indexOf compares with equals, which DeviceData does not override, so the id is the
            // position unless the same object appears twice.
            return bluetoothDeviceInfo.indexOf(getItem(position));
        }

        /**
         * convertView is not reused: each call inflates a new row and attaches new tags and
         * listeners, so no state carries between rows. The position is stored in view tags so
         * click handlers read their row at click time.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            holder = null;
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.vehicle_scan_list_item, null);
            holder = new ViewHolder();
            holder.btnSaveDevice = (ImageButton) convertView.findViewById(R.id.imageview_device_logo);
            holder.vehicle_layout_id = (RelativeLayout) convertView.findViewById(R.id.vehicle_layout_id);
            holder.layoutBluetoothTag = (RelativeLayout) convertView.findViewById(R.id.layout_bluetooth_tag);
            holder.section_head_layout = (LinearLayout) convertView.findViewById(R.id.section_head_layout);
            holder.layoutEditedTag = (RelativeLayout) convertView.findViewById(R.id.layout_editTag);
            holder.brand = (TextView) convertView.findViewById(R.id.vehicle_name);
            holder.txtSectionHeader = (TextView) convertView.findViewById(R.id.txt_section_head);
            holder.btnEdit = (ImageButton) convertView.findViewById(R.id.imageview_edit_bluetooth);
            holder.btnSaveTag = (TextView) convertView.findViewById(R.id.btn_saveDevice);
            holder.etxtEditBluetoothName = (EditText) convertView.findViewById(R.id.etxt_vehicle_name);
            holder.bluetooth_list_seperator = (TextView) convertView.findViewById(R.id.bluetooth_list_seperator);
            holder.bluetooth_list_seperator_avaialable = (TextView) convertView.findViewById(R.id.bluetooth_list_seperator_available);
            convertView.setTag(holder);
            // bluetoothDeviceInfo and deviceDataList are the same list in both places the adapter
            // is built, so the indices below agree.
            final DeviceData deviceData = bluetoothDeviceInfo.get(position);
            holder.btnSaveTag.setTag(R.string.contact_key, position);
            holder.btnSaveTag.setTag(R.string.key_tag, deviceData.deviceName);
            holder.vehicle_layout_id.setTag(R.string.contact_key, position);
            holder.vehicle_layout_id.setTag(R.string.key_tag, position);
            holder.btnSaveDevice.setTag(R.string.key_tag, position);
            holder.layoutBluetoothTag.setTag(R.string.key_tag, position);

            holder.layoutEditedTag.setTag(R.string.key_tag, position);
            holder.etxtEditBluetoothName.setTag(R.string.key_tag, position);
            holder.brand.setTag(R.string.key_tag, position);

            holder.btnEdit.setTag(R.string.key_tag, position);
            holder.btnEdit.setTag(R.string.add_tag, deviceData.deviceName);

            // Relies on selected rows coming first: position selecteddeviceList.size() is the
            // first available row, and position 0 otherwise starts the paired section. Example:
            // with 2 selected rows out of 5, row 0 shows the paired header, row 2 the available
            // header, and the rest none. With none selected, row 0 matches the first test and
            // shows the available header.
            if ((selecteddeviceList.size()) == position) {
                holder.section_head_layout.setVisibility(View.VISIBLE);
                holder.txtSectionHeader.setText(mContext.getResources().getString(R.string.available_devices));

            } else {

                if (position == 0) {
                    holder.section_head_layout.setVisibility(View.VISIBLE);
                    holder.txtSectionHeader.setText(mContext.getResources().getString(R.string.paired_devices));
                } else {
                    holder.section_head_layout.setVisibility(View.GONE);
                }
            }

            // The last selected row and the last row overall hide their separator. In the
            // unselected branch the available separator is made visible, then hidden by both inner
            // branches, so it always ends hidden.
            if (deviceDataList.get(position).isSelected) {
                holder.btnSaveDevice.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_select_bluetooth));
                if ((selecteddeviceList.size() - 1) == position) {
                    holder.bluetooth_list_seperator.setVisibility(View.GONE);
                    holder.bluetooth_list_seperator_avaialable.setVisibility(View.GONE);

                } else {
                    holder.bluetooth_list_seperator.setVisibility(View.VISIBLE);
                    holder.bluetooth_list_seperator_avaialable.setVisibility(View.GONE);
                }
            } else {
                holder.btnSaveDevice.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_deselect_bluetooth));
                holder.bluetooth_list_seperator.setVisibility(View.GONE);
                holder.bluetooth_list_seperator_avaialable.setVisibility(View.VISIBLE);
                if ((bluetoothDeviceInfo.size() - 1) == position) {
                    holder.bluetooth_list_seperator.setVisibility(View.GONE);
                    holder.bluetooth_list_seperator_avaialable.setVisibility(View.GONE);
                } else {
                    holder.bluetooth_list_seperator.setVisibility(View.VISIBLE);
                    holder.bluetooth_list_seperator_avaialable.setVisibility(View.GONE);
                }
            }
            holder.brand.setText(deviceData.deviceName);

            // Only selected rows offer renaming.
            if (deviceData.isSelected) {
                holder.btnEdit.setVisibility(View.VISIBLE);
            } else {
                holder.btnEdit.setVisibility(View.GONE);

            }


            // The row at mEditedIndex swaps its tag layout for the edit layout; every other row
            // shows the normal tag.
            if (mEditedIndex == Integer.parseInt(holder.layoutEditedTag.getTag(R.string.key_tag).toString())) {
                if (mEditedIndex == Integer.parseInt(holder.layoutEditedTag.getTag(R.string.key_tag).toString())) {
                    holder.layoutEditedTag.setVisibility(View.VISIBLE);
                    holder.layoutBluetoothTag.setVisibility(View.GONE);
                }
            } else {
                holder.layoutEditedTag.setVisibility(View.GONE);
                holder.layoutBluetoothTag.setVisibility(View.VISIBLE);
            }

            // Rows are rebuilt on each redraw, so the editing row is refilled from mEditedString
            // and refocused with the keyboard forced open. The TextWatcher is attached after this
            // setText, so the refill does not fire it.
            if (Integer.parseInt(holder.etxtEditBluetoothName.getTag(R.string.key_tag).toString()) == mEditedIndex) {
                holder.etxtEditBluetoothName.setText(mEditedString);
                holder.etxtEditBluetoothName.requestFocus();
                InputMethodManager mgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(holder.etxtEditBluetoothName, InputMethodManager.SHOW_FORCED);
            } else {
                holder.etxtEditBluetoothName.setHint("");
            }


            // Reads the row position from the tag at click time and saves mEditedString as both
            // name and vehicle identifier, with selected "1". It then leaves edit mode and
            // redraws. An emptied field saves an empty name. mEditedString is reset after
            // notifying, and the redraw then finds no row in edit mode.
            holder.btnSaveTag.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ClickGuard.guard(v);
                    try {
                        final int position = Integer.parseInt(v.getTag(R.string.contact_key).toString());
                        deviceDataList.get(position).deviceName = mEditedString;

                        BluetoothBean bTObdTable = new BluetoothBean();
                        bTObdTable.setDeviceAddress(deviceDataList.get(position).deviceAddress);
                        bTObdTable.setDeviceName(deviceDataList.get(position).deviceName);
                        bTObdTable.setMemberShipID(mDriverID);
                        bTObdTable.setVehicleIdentifier(deviceDataList.get(position).deviceName);
                        bTObdTable.setIsSelected("1");

                        insertSingleDeviceToBluetoothTable(bTObdTable);
                        mEditedIndex = -1;
                        notifyDataSetChanged();
                        mEditedString = "";
                    } finally {
                        ClickGuard.unguard();
                    }
                }

            });

            // Puts this row into edit mode, seeded with the name captured in add_tag when the row
            // was built, and redraws so getView shows the edit layout.
            holder.btnEdit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ClickGuard.guard(v);
                    try {
                        mEditedIndex = Integer.parseInt(v.getTag(R.string.key_tag).toString());
                        mEditedString = v.getTag(R.string.add_tag).toString();
                        notifyDataSetChanged();
                    } finally {
                        ClickGuard.unguard();
                    }
                }
            });

            // Each row's field writes to the one adapter-wide mEditedString; only the row in edit
            // mode shows its field.
            holder.etxtEditBluetoothName.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    mEditedString = s.toString();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Toggles selection. A selected row is saved with "0" and its address leaves
            // selecteddeviceList; an unselected row is saved with "1" and its address is added.
            // The list is then repartitioned, redrawn, and focus returns to the first header.
            // Example: with rows [A, B selected | C, D, E], tapping D gives [A, B, D | C, E], and
            // the available header moves to index 3.
            holder.vehicle_layout_id.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ClickGuard.guard(v);
                    try {
                        int position = Integer.parseInt(v.getTag(R.string.key_tag).toString());
                        setSelectedIndex(position);
                        BluetoothBean bTObdTable = new BluetoothBean();
                        bTObdTable.setDeviceAddress(deviceDataList.get(position).deviceAddress);
                        bTObdTable.setDeviceName(deviceDataList.get(position).deviceName);
                        bTObdTable.setMemberShipID(mDriverID);
                        bTObdTable.setVehicleIdentifier(deviceDataList.get(position).deviceName);

                        if (deviceDataList.get(position).isSelected) {
                            bTObdTable.setIsSelected("0");

                            deviceDataList.get(position).isSelected = false;
                            // remove(Object) drops the first matching address string.
                            selecteddeviceList.remove(deviceDataList.get(position).deviceAddress);
                        } else {
                            deviceDataList.get(position).isSelected = true;
                            bTObdTable.setIsSelected("1");

                            selecteddeviceList.add(deviceDataList.get(position).deviceAddress);
                        }
                        insertSingleDeviceToBluetoothTable(bTObdTable);
                        arrangeListForSection();

                        notifyDataSetChanged();
                        changeFocusForAccessibility();
                    } finally {
                        ClickGuard.unguard();
                    }

                }
            });

            return convertView;
        }

        public void setSelectedIndex(int selectedIndex) {
            mSelectedIndex = selectedIndex;
        }

        /**
         * Views of one inflated row; getView makes a new holder each time.
         */
        private class ViewHolder {
            RelativeLayout vehicle_layout_id, layoutBluetoothTag, layoutEditedTag;
            LinearLayout section_head_layout;
            TextView brand;
            ImageButton btnEdit, btnSaveDevice;
            EditText etxtEditBluetoothName;
            TextView txtSectionHeader, btnSaveTag, bluetooth_list_seperator, bluetooth_list_seperator_avaialable;
        }

    }

    /**
     * Row model. Type 1 rows come from stored or paired Bluetooth devices and type 2 from the
     * Wi-Fi gateway; isSelected decides the section and the saved flag.
     */
    class DeviceData implements Comparable<DeviceData> {

        /**
         * Bluetooth address, or the Wi-Fi MAC for type 2 rows; used for duplicate checks in
         * searchForDevices and saved as the bean's device address.
         */
        public String deviceAddress;
        private String deviceName;
        private String selectedVehicleId;
        private boolean isSelected;
        private int deviceType;

        public DeviceData(String deviceName, String deviceAddress, boolean isSelected, int deviceType) {
            this.deviceName = deviceName;
            this.deviceAddress = deviceAddress;
            this.isSelected = isSelected;
            this.deviceType = deviceType;
        }

        public void setSelectedVehicleId(String vehicleId) {
            this.selectedVehicleId = vehicleId;
        }

        /**
         * Looks only at this row's isSelected: -1 when selected, 1 otherwise, never 0, whatever
         * the other row is.
         */
        @Override
        public int compareTo(DeviceData o) {
            if (isSelected) {
                return -1;
            }
            return 1;
        }
    }
}
