/*
 * Decides which banners to show for one trip and wires up their buttons. During construction,
 * getBannerMessages reads comma-separated trip-id lists from the "publicTrips" and
 * "anomalousTrips" preference files. A public-transport match builds one public banner; only
 * without one is the anomalous list checked, so the model list ends with zero or one entry.
 * getBannerFragmentView shows a single model as a DynamicBannerView and sends any other count to a
 * BannerViewPager. Each button listener removes the trip id from its preference list, closes the
 * banner, reports feedback through AnomalousTripsUpdateDriverFeedback and may update the local
 * database. Each helper points mSharedPrefs at whichever file it works on.
 */
package com.tcs.mobility.gosafe.ui.tripinformationcards;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.tcs.mobility.gosafe.framework.config.Config;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.database.tables.TripTable;
import com.tcs.mobility.gosafe.framework.datamodel.TripBean;
import com.tcs.mobility.gosafe.framework.webservices.AnomalousTripsUpdateDriverFeedback;
import com.tcs.mobility.gosafe.framework.webservices.UndoStitchingService;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.activities.DashboardActivity;
import com.tcs.mobility.gosafe.ui.adapter.BannerViewAdapter;
import com.tcs.mobility.gosafe.ui.customviews.BannerViewPager;
import com.tcs.mobility.gosafe.ui.fragments.MyTripsFragment;
import com.tcs.mobility.gosafe.ui.fragments.TripStopFragment;
import com.tcs.mobility.gosafe.ui.utils.GuiUtils;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The TripDeleteCallBack methods finish the anomalous "not the driver" flow that
 * anomalousNoListener starts with a TripStopFragment.
 */
public class DynamicTripBanners implements TripStopFragment.TripDeleteCallBack {
    /**
     * May be null; it is read only when the public-transport "no" button resets the background to
     * white.
     */
    private final LinearLayout backGroundLayout;

    /**
     * The type Banner id.
     */
    public static class BannerID {
        /**
         * The Is public transport.
         */
        public static int IS_PUBLIC_TRANSPORT = 1;
        /**
         * The Is anomalous.
         */
        public static int IS_ANOMALOUS = 2;
        /**
         * The Is stitched.
         */
        public static int IS_STITCHED = 3;
    }

    private View mView;
    private Context mContext;
    private Fragment mFragment;
    /**
     * Stays null until getBannerView runs; closeCurrentBanner uses this to choose between removing
     * a pager page and hiding the single card.
     */
    private BannerViewPager mPagerBanner;
    private BannerViewAdapter mBannerAdapter;
    /**
     * Set only on the single-banner path of getBannerFragmentView.
     */
    private DynamicBannerView mBannerView;
    private TripBean tripBean;
    /**
     * Holds zero or one model after construction, because getBannerMessages adds at most one.
     */
    ArrayList<BannerViewAdapter.BannerModel> mBannerInfoList;
    private SharedPreferences mSharedPrefs;
    String distinctUserSeenTripIds;

    /**
     * Instantiates a new Dynamic trip banners.
     *
     * @param fragment the fragment
     * @param tripBean the trip bean
     */
    public DynamicTripBanners(Fragment fragment, TripBean tripBean,LinearLayout backGroundLayout) {
        this.mFragment = fragment;
        this.mContext = fragment.getActivity();
        this.tripBean = tripBean;
        mBannerInfoList = new ArrayList<>();
        this.backGroundLayout = backGroundLayout;
        // Must run after mContext and tripBean are set, because getBannerMessages reads both. This
        // replaces the list made above.
        mBannerInfoList = getBannerMessages();
    }

    /**
     * The tag picks the last two feedback flags: "anomalous" sends (false, true), and any other
     * tag, such as "publicTransit", sends (true, false). The server response is ignored.
     */
    private void ConfirmDeleteAnomalousTrip(int statusCode, String tag) {
        AnomalousTripsUpdateDriverFeedback AnomalousTripsUpdateDriverFeedback = new AnomalousTripsUpdateDriverFeedback(mContext) {
            @Override
            public void onAnomalousTripResponseUpdate(String result) {

            }
        };
        if (tag.equals("anomalous"))
            AnomalousTripsUpdateDriverFeedback.anomalousTipDelete(tripBean.getCustomerId(), tripBean.getTripId(), true, statusCode, false, true);
        else
            AnomalousTripsUpdateDriverFeedback.anomalousTipDelete(tripBean.getCustomerId(), tripBean.getTripId(), true, statusCode, true, false);

    }

    private ArrayList<BannerViewAdapter.BannerModel> getBannerMessages() {
        ArrayList<BannerViewAdapter.BannerModel> messageObjList = new ArrayList<>();
        if (tripBean != null) {

            boolean isPublicTransport = false;
            boolean isAnomalousTrip = false;

            // An empty stored value leaves the array null, and the loop conditions below then skip
            // matching.
            mSharedPrefs = mContext.getSharedPreferences("anomalousTrips", Context.MODE_PRIVATE);
            String anomalousTripArrays = mSharedPrefs.getString("anomalousTripsValue", "");
            String[] anomalousTripList = null;
            if (!anomalousTripArrays.isEmpty())
                anomalousTripList = convertStringArray(anomalousTripArrays);

            mSharedPrefs = mContext.getSharedPreferences("publicTrips", Context.MODE_PRIVATE);
            String publicTripArrays = mSharedPrefs.getString("publicTripsValue", "");
            String[] publicTripList = null;
            if (!publicTripArrays.isEmpty())
                publicTripList = convertStringArray(publicTripArrays);

            // Ids are trimmed because stored lists can carry spaces. For example, "[t1, t2]"
            // splits into "t1" and " t2".
            for (int i = 0; publicTripList != null && i < publicTripList.length; i++) {
                if (tripBean.getTripId().equals(publicTripList[i].trim())) {

                    // public transport trip Id update in Preferences
                    try {
                        // Appends the matched id to publicTransportTripIds. Starting from "t1", a
                        // match on t2 stores "t1,t2". An empty value, or the text "null", is
                        // replaced by the id alone. No check is made for an id that is already
                        // present.
                        if (PreferencesManager.getInstance().getStringValue("publicTransportTripIds") != null &&
                                !PreferencesManager.getInstance().getStringValue("publicTransportTripIds").equalsIgnoreCase("") &&
                                !PreferencesManager.getInstance().getStringValue("publicTransportTripIds").equalsIgnoreCase("null")) {
                            String currentTripIds = PreferencesManager.getInstance().getStringValue("publicTransportTripIds") + "," + tripBean.getTripId();
                            PreferencesManager.getInstance().setStringValue("publicTransportTripIds", currentTripIds);
                        } else
                            PreferencesManager.getInstance().setStringValue("publicTransportTripIds", tripBean.getTripId());
                    } catch (Exception e) {
                        GSLogger.savePseudoLog("DynamicTripBanners", "PublicTransportIdUpdateInPreferences", "PublicTransportIdUpdateInPreferences: Exception =  " + e.getLocalizedMessage(), false);
                    }//end of try-catch
                    isPublicTransport = true;
                    break;
                }

            }

            // Public transport takes precedence, so a trip found in both lists gets only the
            // public banner.
            if (!isPublicTransport) {

                for (int k = 0; anomalousTripList != null && k < anomalousTripList.length; k++) {
                    if (tripBean.getTripId().equals(anomalousTripList[k].trim())) {

                        // public transport trip Id update in Preferences
                        try {
                            // An anomalous match is also recorded under the publicTransportTripIds
                            // key.
                            if (PreferencesManager.getInstance().getStringValue("publicTransportTripIds") != null &&
                                    !PreferencesManager.getInstance().getStringValue("publicTransportTripIds").equalsIgnoreCase("")) {
                                String currentTripIds = PreferencesManager.getInstance().getStringValue("publicTransportTripIds") + "," + tripBean.getTripId();
                                PreferencesManager.getInstance().setStringValue("publicTransportTripIds", currentTripIds);
                            } else
                                PreferencesManager.getInstance().setStringValue("publicTransportTripIds", tripBean.getTripId());
                        } catch (Exception e) {
                            GSLogger.savePseudoLog("DynamicTripBanners", "AnomalousTransportIdUpdateInPreferences", "AnomalousTransportIdUpdateInPreferences: Exception =  " + e.getLocalizedMessage(), false);
                        }//end of try-catch
                        isAnomalousTrip = true;
                        break;
                    }
                }
            }

            // At most one of these flags can be true here.
            if (isPublicTransport)
                messageObjList.add(getBannerMessage(mContext, BannerID.IS_PUBLIC_TRANSPORT));

            if (isAnomalousTrip)
                messageObjList.add(getBannerMessage(mContext, BannerID.IS_ANOMALOUS));
            return messageObjList;
        } else
            return messageObjList;
    }

    /**
     * Mark anomalous trip.
     *
     * @param tripId the trip id
     */
    private void markAnomalousTrip(String tripId) {
        // Removes the trip id from the anomalous list and stores the rest joined with bare commas.
        // Given "[a, b]" and id b, it stores "a".
        mSharedPrefs = mContext.getSharedPreferences("anomalousTrips", Context.MODE_PRIVATE);
        String anomalousTrips_sharedpref_value = mSharedPrefs.getString("anomalousTripsValue", "");
        List<String> deleteSetList = null;

        if (!anomalousTrips_sharedpref_value.isEmpty()) {
            deleteSetList = new ArrayList<>(Arrays.asList(convertStringArray(anomalousTrips_sharedpref_value)));
            for (int i = 0; i < deleteSetList.size(); i++)
                deleteSetList.set(i, deleteSetList.get(i).trim());
        }
        if (deleteSetList == null) {
            deleteSetList = new ArrayList<>();
        }

        // remove(Object) removes only the first matching entry.
        if (deleteSetList.contains(tripId)) {
            deleteSetList.remove(tripId);
        }
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        //setting array as comma separted values
        editor.putString("anomalousTripsValue", TextUtils.join(",", deleteSetList));
        // commit writes synchronously, so a read made right after this call sees the new list.
        editor.commit();//not apply
    }

    /**
     * Mark public transport trip.
     *
     * @param tripId the trip id
     */
    private void markPublicTransportTrip(String tripId) {
        // Removes the id from the public list as markAnomalousTrip does for the anomalous one. It
        // also appends the id to "Deleted_public_transportid" in the same file, even if the id was
        // not in the list.
        mSharedPrefs = mContext.getSharedPreferences("publicTrips", Context.MODE_PRIVATE);
        String publicTrips_sharedpref_value = mSharedPrefs.getString("publicTripsValue", "");
        List<String> deleteSetList = null;

        if (!publicTrips_sharedpref_value.isEmpty()) {
            deleteSetList = new ArrayList<>(Arrays.asList(convertStringArray(publicTrips_sharedpref_value)));
            for (int i = 0; i < deleteSetList.size(); i++)
                deleteSetList.set(i, deleteSetList.get(i).trim());
        }
        if (deleteSetList == null) {
            deleteSetList = new ArrayList<>();
        }
        if (deleteSetList.contains(tripId)) {
            deleteSetList.remove(tripId);
        }

        SharedPreferences.Editor editor = mSharedPrefs.edit();
        String deletedPublicTripIds = mSharedPrefs.getString("Deleted_public_transportid", "");

        // An empty or blank value starts a new list, e.g. "" becomes "t5", while "t5" plus t6
        // becomes "t5,t6".
        if (deletedPublicTripIds.trim().length() > 0)
            deletedPublicTripIds = deletedPublicTripIds + "," + tripId;
        else
            deletedPublicTripIds = tripId;
        editor.putString("Deleted_public_transportid", deletedPublicTripIds);

        //setting array as comma separted values
        editor.putString("publicTripsValue", TextUtils.join(",", deleteSetList));
        editor.commit();//not apply
    }

    /**
     * Close current banner.
     */
    public void closeCurrentBanner() {
        // Precondition: getBannerFragmentView has run, because otherwise neither the pager nor
        // mBannerView is set.
        if (mPagerBanner != null) {

            int pagerItemPosition = mPagerBanner.getCurrentItem();
            mBannerAdapter.deletePage(pagerItemPosition);
            mBannerAdapter.notifyDataSetChanged();
            // The pager is hidden once its last page is removed.
            if (mBannerAdapter.getCount() == 0) {
                mPagerBanner.setVisibility(View.GONE);
            }
        } else
            mBannerView.closeBannerview();
    }

    /**
     * Convert string array string [ ].
     *
     * @param dat the dat
     * @return the string [ ]
     */
    public String[] convertStringArray(String dat) {
        // Needs a non-empty string, since charAt(0) fails on empty input; the callers check
        // isEmpty first. Brackets are stripped only when both ends have them. "[a, b]" gives "a"
        // and " b", while "a,b," gives "a" and "b" because split drops trailing empty strings.
        String strSeparator = ",";
        String stripValue = String.valueOf(dat.charAt(0));
        if ("[".equals(stripValue) && "]".equals(String.valueOf(dat.charAt(dat.length() - 1))))
            dat = dat.substring(1, dat.length() - 1);
        String[] arrayValue = dat.split(strSeparator);
        return arrayValue;
    }

    /**
     * Gets banner fragment view.
     *
     * @return the banner fragment view
     */
    public View getBannerFragmentView() {
        // With the zero-or-one list built in the constructor, the pager path is taken only when
        // there is no banner.
        if (mBannerInfoList != null && mBannerInfoList.size() == 1) {
            mBannerView = new DynamicBannerView(mContext, mBannerInfoList.get(0));
            mView = mBannerView.getBannerView();
        } else {
            mView = getBannerView();
        }
        return mView;
    }

    /**
     * Gets banner message options.
     *
     * @param c        the context
     * @param bannerId the banner
     * @return the banner message
     */
    public BannerViewAdapter.BannerModel getBannerMessage(final Context c, int bannerId) {
        // Any other id, such as IS_STITCHED, returns a model with no texts or listeners set.
        BannerViewAdapter.BannerModel bannerModel = new BannerViewAdapter.BannerModel();
        if (bannerId == BannerID.IS_PUBLIC_TRANSPORT) {
            bannerModel.setmTitle(c.getResources().getString(R.string.banner_public_transport_title));
            bannerModel.setmDesc(c.getResources().getString(R.string.banner_public_transport_text_desc));
            bannerModel.setmBtnYes(c.getResources().getString(R.string.layout_banner_button_text_confirm));
            bannerModel.setmBtnNo(c.getResources().getString(R.string.layout_banner_button_text_my_ride));
            // The listener fields are already set when this runs from the constructor, because
            // Java runs field initializers before the constructor body.
            bannerModel.setmYesClickListener(publicTransYesListener);
            bannerModel.setmNoClickListener(publicTransNoListener);
            return bannerModel;
        } else if (bannerId == BannerID.IS_ANOMALOUS) {
            bannerModel.setmTitle(c.getResources().getString(R.string.banner_anomalous_text_title));
            bannerModel.setmDesc(c.getResources().getString(R.string.banner_anomalous_text_desc));
            bannerModel.setmBtnYes(c.getResources().getString(R.string.banner_anomalous_confirm));
            bannerModel.setmBtnNo(c.getResources().getString(R.string.banner_anomalous_confirm_not_the_driver));
            bannerModel.setmYesClickListener(anomalousYesListener);
            bannerModel.setmNoClickListener(anomalousNoListener);
        }

        return bannerModel;
    }

    /**
     * Gets banner view options.
     *
     * @return the banner view
     */
    public View getBannerView() {
        // Each call inflates a new pager layout and replaces mView and mPagerBanner.
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_view_pager_trip_banner, null);
        mPagerBanner = mView.findViewById(R.id.viewpager_trip_banner);
        if (mPagerBanner != null)
            mPagerBanner.removeAllViews();

        mBannerAdapter = new BannerViewAdapter(mContext, mFragment.getChildFragmentManager(), mBannerInfoList);

        if (mPagerBanner != null) {
            mPagerBanner.setPageTransformer(true, null);

            // Adding banner items to pager adapter
            mPagerBanner.setPagerAttachedListener(new BannerViewPager.onPagerViewAttachedListner() {
                @Override
                public void onPagerAttached(boolean isAttached) {
                    if (isAttached && mBannerAdapter != null)
                        mPagerBanner.setAdapter(mBannerAdapter);
                    else
                        mPagerBanner.setAdapter(null);
                }
            });
        }
        if (mBannerAdapter != null) {
            mBannerAdapter.notifyDataSetChanged();
        }

        if (mPagerBanner != null) {
            // A pager with no pages is hidden rather than left empty.
            if (mBannerAdapter != null && mBannerAdapter.getCount() == 0) {
                mPagerBanner.setVisibility(View.GONE);
            } else
                mPagerBanner.setVisibility(View.VISIBLE);
        }

        return mView;
    }

    /**
     * On Confirm button click handling for stitched trips.
     */
    View.OnClickListener sticthYesListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Undoes the stitched trip locally first and then, when the network is available, on
            // the server.
            unDoStichedTrip();
        }
    };

    /**
     * On No button click handling.
     */
    View.OnClickListener stitchNoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * On Confirm button click handling.
     */
    View.OnClickListener publicTransYesListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Runs in this order: remove the id from the public list and record it as deleted,
            // close the banner, send feedback with status 9, queue the id in notUpdatedTrips, mark
            // it removed in the database, then refresh the badge.
            markPublicTransportTrip(tripBean.getTripId());
            closeCurrentBanner();

            AnomalousTripsUpdateDriverFeedback AnomalousTripsUpdateDriverFeedback = new AnomalousTripsUpdateDriverFeedback(mContext) {
                @Override
                public void onAnomalousTripResponseUpdate(String result) {

                }
            };

            AnomalousTripsUpdateDriverFeedback.anomalousTipDelete(tripBean.getCustomerId(), tripBean.getTripId(),
                    false, 9, true, false);
            storeAcceptedTrips(tripBean.getTripId());
            // Casts mFragment to MyTripsFragment, so this path needs the banners to be built for
            // that fragment.
            notifyTripRemovalToDb(tripBean.getTripId(), 9);
            setBadgeStatusForPublicTransport(mContext);
        }
    };

    /**
     * On No button click handling.
     */
    View.OnClickListener publicTransNoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Sends status -1 with the "publicTransit" tag, giving the flags (true, -1, true,
            // false), then clears the trip's public-transport flag.
            closeCurrentBanner();

            markPublicTransportTrip(tripBean.getTripId());
            ConfirmDeleteAnomalousTrip(-1, "publicTransit");
            setBadgeStatusForPublicTransport(mContext);
            tripBean.setPublicTransport(false);
            if (backGroundLayout != null && mContext != null ) {
                backGroundLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            }
        }
    };

    /**
     * On Confirm button click handling.
     */
    View.OnClickListener anomalousYesListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Sends status -1 with flags (false, true) and queues the id, but, unlike the public
            // confirm path, does not mark the trip removed in the database.
            markAnomalousTrip(tripBean.getTripId());
            closeCurrentBanner();
            AnomalousTripsUpdateDriverFeedback AnomalousTripsUpdateDriverFeedback = new AnomalousTripsUpdateDriverFeedback(mContext) {
                @Override
                public void onAnomalousTripResponseUpdate(String result) {

                }
            };
            AnomalousTripsUpdateDriverFeedback.anomalousTipDelete(tripBean.getCustomerId(), tripBean.getTripId(),
                    false, -1, false, true);
            storeAcceptedTrips(tripBean.getTripId());
        }
    };

    /**
     * On No button click handling.
     */
    View.OnClickListener anomalousNoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shows a TripStopFragment dialog tagged "anomalous" for this trip;
            // onTripDeleteConfirm carries on the flow when the user confirms.
            TripStopFragment tripStopFragment = new TripStopFragment();
            tripStopFragment.setTargetFragment(mFragment, 0);
            tripStopFragment.setDeleteTripID(tripBean.getTripId());
            tripStopFragment.show(mFragment.getParentFragmentManager(), "anomalous");
        }
    };

    /**
     * Notify trip removal to db.
     *
     * @param tripID     the trip id
     * @param statusCode the status code
     */
    protected void notifyTripRemovalToDb(String tripID, int statusCode) {
        // The status is stored as text, so 9 becomes "9". The trip list is then refreshed in
        // MyTripsFragment, which requires mFragment to be of that type.
        DbEngine mDbEngine = DbEngine.getInstance(mContext);
        mDbEngine.updateTripRemovalStatus(true, tripID, statusCode + "");
        ((MyTripsFragment) mFragment).refreshAllTripsOnDelete(tripID, statusCode);
    }

    /**
     * On undo stitching action from user.
     *
     * @param tripId the tripid
     * @param action the action
     */
    public void undoStichingUserAction(final String tripId, final String action) {
        // Only action "N" changes local data when the server succeeds: it deletes the trip first
        // if deleteLocally is set, then resets its child trips. Errors are ignored.
        UndoStitchingService undoStitchingService = new UndoStitchingService(mContext) {
            @Override
            public void onUserUndoStitching(boolean deleteLocally) {
                DbEngine mDbEngine = DbEngine.getInstance(mContext);
                if ("N".equals(action)) {
                    if (deleteLocally) {
                        mDbEngine.deleteTrip(tripId);
                    }
                    mDbEngine.undoStitchingResetChilsTrips(tripId);
                }
            }

            @Override
            public void onError(String status) {

            }
        };
        undoStitchingService.undoStitching(tripId, action);
    }

    /**
     * UnDo stitched trip locally.
     */
    public void undoStitchedTripLocally() {
        // Needs getChildTripIdsList to be non-null. The ids are split on commas without trimming.
        closeCurrentBanner();
        DbEngine dbEngine = DbEngine.getInstance(mContext);
        dbEngine.undoStitchingSetDummyFlag(tripBean.getTripId());
        TripTable tripTable = new TripTable(mContext);
        String[] childTripIdArray = tripBean.getChildTripIdsList().split(",");
        for (int i = 0; i < childTripIdArray.length; i++) {
            tripTable.updateHasStitchedFlagForChildTrips(childTripIdArray[i]);
        }
    }

    /**
     * UnDo stitched trip from server.
     */
    private void unDoStichedTrip() {
        // The local undo always runs first. When offline, only the dummy flag is set again and the
        // server call is skipped.
        undoStitchedTripLocally();
        if (Config.isNetworkAvailable(mContext)) {
            undoStichingUserAction(tripBean.getTripId(), "N");
        } else {
            DbEngine dbEngine = DbEngine.getInstance(mContext);
            dbEngine.undoStitchingSetDummyFlag(tripBean.getTripId());

        }
    }

    /**
     * Reset pager adapter.
     */
    public void resetPagerAdapter() {
        if (mPagerBanner != null) {
            // Clears the pager's data only when the pager path was built.
            mPagerBanner.setAdapterData(null);
        }
    }

    /**
     * Sets leftmargin to viewpager to show the next pages partially.
     */
    public void setLeftMargin() {
        // Converts 60 dp to pixels, e.g. 120 px at density 2.0. The negative margin lets the
        // neighbouring pages show at the edges. This requires the pager path to have been built.
        final int marginSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, mContext.getResources().getDisplayMetrics());
        mPagerBanner.setPageMargin(-marginSize);
        mPagerBanner.setClipToPadding(false);
    }

    public void setBadgeStatusForPublicTransport(Context mContext){
        // Changes the icon only once the user has no public-transport trips left. Item index 1 of
        // the static bottom navigation menu gets one of two icons, chosen by whether the trips tab
        // is selected. The parameter hides the mContext field.
        if(!GuiUtils.checkUserHasPublicTransportTrips(mContext)){
            if (DashboardActivity.bottomNavigationView!=null) {
                if (DashboardActivity.bottomNavigationView.getSelectedItemId() == R.id.nav_trips) {
                    DashboardActivity.bottomNavigationView.getMenu().getItem(1).setIcon(R.drawable.my_trips_icon);
                } else
                    DashboardActivity.bottomNavigationView.getMenu().getItem(1).setIcon(R.drawable.my_trips_active_icon);
            }
        }
    }

    /*
        keeps track of un notified trip ids in shared prefrences;
     */
    private void storeAcceptedTrips(String tripId) {
        // The notUpdatedTrips file is always opened here, whatever file an earlier call used.
        mSharedPrefs = mContext.getSharedPreferences("notUpdatedTrips", Context.MODE_PRIVATE);
        // Adds the id only if it is not already present. "a,b" plus b stays "a,b", while "a,b"
        // plus c becomes "a,b,c".
        String notUpdatedTripsString = mSharedPrefs.getString("notUpdatedTripsKey", "");
        List<String> notUpdatedIds = null;
        if (!notUpdatedTripsString.isEmpty())
            notUpdatedIds = new ArrayList<>(Arrays.asList(TextUtils.split(notUpdatedTripsString, ",")));
        if (notUpdatedIds == null)
            notUpdatedIds = new ArrayList<>();

        boolean isTripAlreadyAdded = false;
        for (int index = 0; index < notUpdatedIds.size(); index++) {
            if (notUpdatedIds.get(index).equals(tripId)) {
                isTripAlreadyAdded = true;
                break;
            }
        }

        if (!isTripAlreadyAdded)
            notUpdatedIds.add(tripId);
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putString("notUpdatedTripsKey", TextUtils.join(",", notUpdatedIds));
        editor.commit();//not apply
    }

    @Override
    public void onTripDeleteConfirm(int statusCode, String strTripId, String tag) {
        // Runs in this order: remove strTripId from the anomalous list, mark it removed in the
        // database, then send server feedback. ConfirmDeleteAnomalousTrip sends tripBean's id
        // rather than strTripId.
        markAnomalousTrip(strTripId);
        notifyTripRemovalToDb(strTripId, statusCode);
        ConfirmDeleteAnomalousTrip(statusCode, tag);
    }

    @Override
    public void OnCancelled() {

    }
}
