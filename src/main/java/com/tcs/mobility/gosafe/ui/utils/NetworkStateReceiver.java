/*
 * Tracks network connectivity from system broadcasts and passes each change to registered
 * listeners. onReceive updates the connected and Wi-Fi fields, then notifies every listener.
 * addListener replays the last known state at once, so a late listener catches up. Until the first
 * broadcast, connected is null and no listener is told anything.
 */
package com.tcs.mobility.gosafe.ui.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tcs.mobility.gosafe.framework.utils.FrameworkUtils;

import java.util.ArrayList;
import java.util.List;

public class NetworkStateReceiver extends BroadcastReceiver {
    protected List<NetworkStateReceiverListener> listeners;
    protected Boolean connected;
    protected boolean isWifiConnected;

    public NetworkStateReceiver() {
        listeners = new ArrayList<NetworkStateReceiverListener>();
        connected = null;
    }

    private void notifyState(NetworkStateReceiverListener listener) {
        if (connected == null || listener == null) return;
        if (connected == true)
            listener.networkAvailable();
        else
            listener.networkUnavailable();
        // Wi-Fi state is always reported after the available or unavailable call, in that order.
        listener.isWifiAvailable(isWifiConnected);
    }

    private void notifyStateToAll() {
        for (NetworkStateReceiverListener listener : listeners)
            notifyState(listener);
    }

    public void addListener(NetworkStateReceiverListener l) {
        // Duplicates are allowed, so a listener added twice is notified twice, and removeListener
        // drops one occurrence per call.
        listeners.add(l);
        notifyState(l);
    }

    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getExtras() == null)
            return;

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = manager.getActiveNetworkInfo();

        // If the active network is non-null but not connected and the broadcast lacks the
        // no-connectivity flag, none of these branches runs and connected keeps its previous
        // value.
        if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
            connected = true;
        } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
            connected = false;
        } else if (ni == null) {
            connected = false;
        }
        if (FrameworkUtils.isWifiConnected(context)) {
            isWifiConnected = true;
        } else {
            isWifiConnected = false;
        }
        notifyStateToAll();
    }

    public void removeListener(NetworkStateReceiverListener l) {
        listeners.remove(l);
    }

    public interface NetworkStateReceiverListener {
        public void networkAvailable();

        public void networkUnavailable();

        public void isWifiAvailable(boolean isWifiConnected);
    }
}
