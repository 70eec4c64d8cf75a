/*
 * Shows a contact list built from the local database: the support contacts, with the first one
 * marked "NA", followed by the first emergency contact. onViewCreated builds that list and hands
 * it to ContactAdpter, which gives each row a call button. Pressing the button shows a
 * confirmation alert. On OK, it either starts the call directly or, when CALL_PHONE is not
 * granted, stores the number in GuiConstants.CONTACT_NUMBER and asks for the permission.
 */
package com.tcs.mobility.gosafe.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tcs.mobility.gosafe.analytics.AnalyticsConstants;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.ContactBean;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.activities.DashboardActivity;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;
import com.tcs.mobility.gosafe.ui.customviews.GSAlert;
import com.tcs.mobility.gosafe.ui.ensighten.TDAnalytics;
import com.tcs.mobility.gosafe.ui.interfaces.AlertDialogInterFaceWithMultipleOption;
import com.tcs.mobility.gosafe.ui.utils.GuiConstants;

import instrumentation.ClickGuard;
import app.listeners.NorlaVoHooks;

import java.util.List;

/**
 * Contact Us page
 */
public class ContactUsFragment extends BaseFragment {

    private ListView conatctListView;
    private Activity mactivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws a ClassCastException if the host context is not a DashboardActivity.
        mContext = (DashboardActivity) context;
        mactivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return getCompleteView(inflater.inflate(R.layout.fragment_contactus, container, false));

    }


    /**
     * Renders ContactBean rows. A description of "NA", in any case, hides the emergency title and
     * shows the title as the contact type. Any other description shows the title above it, with
     * the description as the contact type.
     */
    private class ContactAdpter extends BaseAdapter {

        Context context;
        List<ContactBean> ContactInfo;

        /**
         * Caches a row's views in its tag, so a recycled row can skip findViewById.
         */
        private class ViewHolder {
            TextView emergencyCallTitle;
            TextView contactType;
            TextView contactTime;
            TextView contactTimeWeekEnd;
            TextView contactPhone;
            LinearLayout callButtonLayout;
            TextView callButton;
        }

        public ContactAdpter(Context context, List<ContactBean> lstContactInfo) {
            this.ContactInfo = lstContactInfo;
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            Typeface font = getRobotoRegular();

            // Inflates the row and sets fonts only for a new row. A recycled row reuses its holder
            // and keeps the fonts it already has.
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater)
                        context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.contact_list_item, null);
                holder = new ViewHolder();

                // assigning ids from xml
                holder.emergencyCallTitle = (TextView) convertView.findViewById(R.id.emergency_call_title);
                holder.contactType = (TextView) convertView.findViewById(R.id.contact_type);
                holder.contactType.setTypeface(font);
                holder.contactTime = (TextView) convertView.findViewById(R.id.contact_time);
                holder.contactTime.setTypeface(font);
                holder.contactTimeWeekEnd = (TextView) convertView.findViewById(R.id.contact_time_weekend);
                holder.contactTimeWeekEnd.setTypeface(font);
                holder.contactPhone = (TextView) convertView.findViewById(R.id.contact_phone);
                holder.contactPhone.setTypeface(font, Typeface.BOLD);
                holder.callButtonLayout = (LinearLayout) convertView.findViewById(R.id.layout_call_button);
                holder.callButton = (TextView) convertView.findViewById(R.id.call_button);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {

                final ContactBean contactList = ContactInfo.get(position);

                // The "NA" mark is set on the first support contact in onViewCreated.
                if (contactList.getDescription().equalsIgnoreCase("NA")) {
                    holder.emergencyCallTitle.setVisibility(View.GONE);
                    holder.contactType.setText(contactList.getTitle());
                } else {
                    holder.emergencyCallTitle.setVisibility(View.VISIBLE);
                    holder.emergencyCallTitle.setText(contactList.getTitle());
                    holder.contactType.setText(contactList.getDescription());
                }

                holder.contactPhone.setText(contactList.getPhoneNumber());


                // A new listener is set each time the row is bound, so a recycled row calls the
                // contact it now shows.
                holder.callButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickGuard.enterClick(v);
                        try {

                            /*
                             * showing alert to user before initiating
                             * the call
                             */
                            String phoneNumber = contactList.getPhoneNumber();
                            GSAlert.showAlertForPhoneCall(getActivity(), "", phoneNumber, new
                                    AlertDialogInterFaceWithMultipleOption() {

                                        @Override
                                        public void OkPressed() {
                                            // FLAG_ACTIVITY_NEW_TASK lets the call intent start as
                                            // its own task.
                                            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contactList.getPhoneNumber()));

                                            callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // The value -1 is PackageManager.PERMISSION_DENIED.
                                            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == -1) {
                                                // Stores the number before asking for permission.
                                                // The request code is 6 for the "NA" support row and
                                                // 7 for any other row.
                                                GuiConstants.CONTACT_NUMBER = contactList.getPhoneNumber();
                                                if (contactList.getDescription().equalsIgnoreCase("NA")) {
                                                    ActivityCompat.requestPermissions(mactivity,
                                                            new String[]{Manifest.permission.CALL_PHONE}, 6);
                                                } else {
                                                    ActivityCompat.requestPermissions(mactivity,
                                                            new String[]{Manifest.permission.CALL_PHONE}, 7);
                                                }
                                            } else {
                                                startActivity(callIntent);
                                            }

                                        }

                                        @Override
                                        public void oncancelled() {
                                        }
                                    });
                        } finally {
                            ClickGuard.exitClick();
                        }
                    }
                });


            } catch (ArrayIndexOutOfBoundsException e) {
                // Errors during binding are only logged, and the row is still returned, so it may
                // show the text of an earlier binding.
                GSLogger.savePseudoLog("ContactUsFragment ", "Exception  ", " " + e.getMessage(), false);
            } catch (Exception e) {
                GSLogger.savePseudoLog("ContactUsFragment ", "Exception  2", "" + e.getMessage(), false);

            }
            return convertView;

        }

        @Override
        public int getCount() {
            // A null list gives zero rows.
            return (ContactInfo != null) ? ContactInfo.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Rows are bound from ContactInfo by position, so getItem returns null and getItemId
            // returns 0 for every row.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

    }

    /**
     * Set Toolbar properties
     */
    private void setToolbar() {
        // Any failure while reading resources or setting the toolbar is logged rather than thrown.
        try {
            final String title = mContext.getString(R.string.layout_more_contact_us_title);
            showNavigationUpIcon(true);
            setToolbarTitle(title);
            setToolbarTitleColor(ContextCompat.getColor(mContext, (R.color.white)));
        } catch (Exception e) {
            GSLogger.savePseudoLog("ContactUsFragment", "serToolbar", "Exception occured: " + e.getLocalizedMessage(), true);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbar();
        new TDAnalytics().trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_CONTACT_US_SCREEN);

        this.conatctListView = (ListView) view.findViewById(R.id.contactList);

        List<ContactBean> localisedSupportList = DbEngine.getInstance(mContext).getAllSupportContacts();
        List<ContactBean> localisedEmergencyList = DbEngine.getInstance(mContext).getAllEmergencyContacts();
        // Forcing the first support contact to "NA" makes it the row without an emergency title.
        if (localisedSupportList != null && !localisedSupportList.isEmpty()) {
            localisedSupportList.get(0).setDescription("NA");
        }

        // Appends only the first emergency contact. If the support list is null, nothing is added,
        // and the adapter shows zero rows.
        if (localisedEmergencyList != null && localisedEmergencyList.size() > 0 && localisedSupportList != null) {
            localisedSupportList.add(localisedEmergencyList.get(0));
        }

        ContactAdpter contactAdpter = new ContactAdpter(mContext, localisedSupportList);
        NorlaVoHooks.trackListAdapter(conatctListView, contactAdpter);
        conatctListView.setAdapter(contactAdpter);
        // An item click only enters and leaves ClickGuard. Calls are placed only through each
        // row's button.
        conatctListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClickGuard.enterItemClick(view, position);
                try {
                } finally {
                    ClickGuard.exitItemClick();
                }
            }
        });
    }
}
