package com.tcs.mobility.gosafe.ui.fragments;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * What Google Play services' maps host does, absent under Robolectric: the factories that
 * MapsInitializer fills once the host is loaded, and a ready map handed to the callbacks waiting
 * on a MapView. The map is a real GoogleMap on a delegate that keeps what the app adds to it and
 * draws nothing.
 */
final class MapHost {

    final List<PolylineOptions> polylines = new ArrayList<>();
    final List<MarkerOptions> markers = new ArrayList<>();
    final List<CircleOptions> circles = new ArrayList<>();

    MapHost() throws Exception {
        initialize(BitmapDescriptorFactory.class, true);
        initialize(CameraUpdateFactory.class, true);
    }

    /** Hands the map to each callback the view's getMapAsync left waiting, as the host does. */
    void ready(MapView view) throws Exception {
        GoogleMap map = new GoogleMap(proxy(IGoogleMapDelegate.class));
        for (Field helper : MapView.class.getDeclaredFields()) {
            if (DeferredLifecycleHelper.class.isAssignableFrom(helper.getType())) {
                helper.setAccessible(true);
                Object lifecycle = helper.get(view);
                for (Field waiting : lifecycle.getClass().getDeclaredFields()) {
                    if (waiting.getType() == List.class) {
                        waiting.setAccessible(true);
                        for (Object callback : (List<?>) waiting.get(lifecycle)) {
                            ((OnMapReadyCallback) callback).onMapReady(map);
                        }
                    }
                }
            }
        }
    }

    /** Leaves the factories unfilled again, as the next test's process would find them. */
    void close() throws Exception {
        initialize(BitmapDescriptorFactory.class, false);
        initialize(CameraUpdateFactory.class, false);
    }

    /** Fills (or empties) the factory's one static delegate, whatever the library names it. */
    private void initialize(Class<?> factory, boolean filled) throws Exception {
        for (Field delegate : factory.getDeclaredFields()) {
            if (Modifier.isStatic(delegate.getModifiers()) && delegate.getType().isInterface()) {
                delegate.setAccessible(true);
                delegate.set(null, filled ? proxy(delegate.getType()) : null);
            }
        }
    }

    private <T> T proxy(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, method, args) -> {
            switch (method.getName()) {
                case "addPolyline":
                    polylines.add((PolylineOptions) args[0]);
                    break;
                case "addMarker":
                    markers.add((MarkerOptions) args[0]);
                    break;
                case "addCircle":
                    circles.add((CircleOptions) args[0]);
                    break;
                case "getCameraPosition":
                    return CameraPosition.fromLatLngZoom(new LatLng(0, 0), 10f);
                default:
            }
            return answer(method);
        }));
    }

    private Object answer(Method method) {
        Class<?> type = method.getReturnType();
        if (type.isInterface()) {
            return proxy(type);
        } else if (type == boolean.class) {
            return false;
        } else if (type == int.class) {
            return 0;
        } else if (type == long.class) {
            return 0L;
        } else if (type == float.class) {
            return 0f;
        } else if (type == double.class) {
            return 0d;
        } else if (type == String.class) {
            return "map host";
        }
        return null;
    }
}
