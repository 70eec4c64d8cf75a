/*
 * Opens a map screen for one trip. It reads the serializable "tripBean" extra from the launching
 * intent and passes it, under the same key, to RouteMapFragment through changeContentFragment.
 */
package com.tcs.mobility.gosafe.ui.activities;

import android.os.Bundle;

import com.tcs.mobility.gosafe.framework.datamodel.TripBean;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.core.BaseActivity;
import com.tcs.mobility.gosafe.ui.fragments.RouteMapFragment;

public class MapViewActivity extends BaseActivity{
    private TripBean tripBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_view);

        // getSerializableExtra returns null when the extra is absent, and that null is passed to
        // the fragment unchanged.
        tripBean = (TripBean) getIntent().getSerializableExtra("tripBean");
        showNavigationUpIcon(this, true, false);
        setToolbarTitle("Map Details");



        Bundle bundle= new Bundle();
        bundle.putSerializable("tripBean",tripBean);
        changeContentFragment(RouteMapFragment.class,bundle,true);

    }






}
