/*
 * Shows a tip card holding a scrollable message and a close icon, sized to three quarters of the
 * screen width. setArguments must be called before the view is created, because the message, close
 * listener and context it stores are read while the layout is built.
 */
package com.tcs.mobility.gosafe.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;

public class TDIWelcomeTipsFragment extends BaseFragment {

    private String message;
    private View.OnClickListener closeListner;
    private TextView tipText;
    private ImageView tips_view_close;

    private Context mContext;
    private String TAG = "LastRideInfo";
    private CardView tipCardView;

    public TDIWelcomeTipsFragment() {
    }

    /**
     * Runs from onCreateView and reads message and closeListner from there; a null listener leaves
     * the close icon with no click handler.
     */
    private void initializeViewLevelControls(View view) {

        tipText = view.findViewById(R.id.textDescription);
        tipText.setText(message);
        tipText.setMovementMethod(new ScrollingMovementMethod());

        tips_view_close = view.findViewById(R.id.tips_view_close);
        tips_view_close.setOnClickListener(closeListner);

        tipCardView = view.findViewById(R.id.lastRideCardView);

        // mContext must be an Activity because it is cast to one to reach the window manager;
        // onAttach replaces whatever setArguments stored with the attached context.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The tip card takes three quarters of the screen width
        int width = (int) (displayMetrics.widthPixels * 0.75);

        // On a display 1080 pixels wide, 1080 × 0.75 gives 810.0, which the cast truncates to 810;
        // the new width takes effect once it is written back through setLayoutParams.
        ViewGroup.LayoutParams params = tipCardView.getLayoutParams();
        params.width = width;

        tipCardView.setLayoutParams(params);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = mLayoutInflater.inflate(R.layout.tips_view_layout, null);
        initializeViewLevelControls(view);

        return view;


    }

    public void setArguments(Context context, String message, View.OnClickListener listener) {
        mContext = context;
        this.message = message;
        this.closeListner = listener;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
