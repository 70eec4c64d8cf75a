/*
 * Binds a list of TripBean objects to a sticky-header list. Each row shows a trip's start time,
 * start and end place, distance, duration and score ring, and it can expand to a score card and
 * banners, open a map screen, or be swiped or long-pressed into delete mode. The constructor
 * groups trips into sections once, from their start times, and getHeaderId, getHeaderView and the
 * SectionIndexer methods all read those section start positions. Row state lives outside the
 * views: the expanded row and the map-return row are kept through MyTripsFragment static
 * accessors, the long-press selection in static fields shared by every instance, and delete mode
 * in IS_DELETE_MODE, which blocks expansion and map navigation. Taps that change expansion call
 * notifyDataSetChanged, and getView then rebuilds each visible row from that state.
 */
package com.tcs.mobility.gosafe.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.swipe.SwipeLayout;
import com.tcs.mobility.gosafe.analytics.AnalyticsConstants;
import com.tcs.mobility.gosafe.drivingengine.AppNotificationSettings;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.TripBean;
import com.tcs.mobility.gosafe.framework.utils.FrameworkUtils;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.activities.DashboardActivity;
import com.tcs.mobility.gosafe.ui.core.BaseActivity;
import com.tcs.mobility.gosafe.ui.customviews.CustomCircularScoreView;
import com.tcs.mobility.gosafe.ui.customviews.CustomTextView;
import com.tcs.mobility.gosafe.ui.ensighten.TDAnalytics;
import com.tcs.mobility.gosafe.ui.fragments.MapDetailsViewFragment;
import com.tcs.mobility.gosafe.ui.fragments.MyTripsFragment;
import com.tcs.mobility.gosafe.ui.tripinformationcards.DynamicTripBanners;
import com.tcs.mobility.gosafe.ui.tripinformationcards.TripScoreCard;
import com.tcs.mobility.gosafe.ui.utils.Utils;

import app.listeners.NorlaVoHooks;
import instrumentation.ClickGuard;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyTripListAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
	/**
	 * The activity this adapter was built with.
	 */
	private Context mContext;
	/**
	 * The swipe and long-press handlers cast this to MyTripsFragment, so it must be that type or
	 * those handlers throw ClassCastException.
	 */
	private final Fragment mFragment;

	/**
	 * Held by reference, not copied, so clear() empties the caller's list too. Section building
	 * expects the newest trip first.
	 */
	private List<TripBean> mTripDetails;

	/**
	 * Position of the long-pressed row, shared by all instances; -1 means none. getView checks
	 * each row's radio button by comparing the row's position with it.
	 */
	public static int mSelectedPosition = -1;
	/**
	 * Trip id of that selection, read through getSelectedTripID and reset to an empty string when
	 * the selection is undone.
	 */
	private static String mSelectedTripsId = "";
	/**
	 * True while a row's delete panel is swiped open or a row is selected by long press. While it
	 * is set, row taps neither expand nor open the map, and expandCollapseView only collapses.
	 */
	private boolean IS_DELETE_MODE = false;
	/**
	 * Radio button of the last selected row, unchecked when a different row is long-pressed.
	 */
	private RadioButton mSelectedRB;

	/**
	 * Ascending list positions where each section starts. The first entry is always 0, because
	 * getSectionIndices adds position 0 in every branch.
	 */
	private int[] mSectionIndices;
	/**
	 * One entry per section: the start time in milliseconds, as text, of the trip that opens that
	 * section.
	 */
	private String[] mSectionLetters;

	/**
	 * May be null; every scroll call checks it first.
	 */
	private final StickyListHeadersListView mListView;

	/**
	 * Never returns null; an empty string means no trip is selected.
	 */
	public static String getSelectedTripID() {
		if (mSelectedTripsId != null) {
			return mSelectedTripsId;
		} else {
			return "";
		}
	}

	/**
	 * Requires a non-empty list, because section building reads trip 0. The context comes from the
	 * fragment's activity, so the fragment must be attached when the adapter is built.
	 */
	public MyTripListAdapter(final StickyListHeadersListView mListView, final Fragment mFragment, final List<TripBean> mCaseList) {
		this.mFragment = mFragment;
		mTripDetails = mCaseList;
		mContext = mFragment.getActivity();
		mSectionIndices = getSectionIndices();
		// Letters are built from the indices, so they must be computed after them.
		mSectionLetters = getSectionLetters();
		this.mListView = mListView;
	}

	/**
	 * Computes the section start positions, using the current date as reference. Example: today is
	 * in week 20, and the trips fall in weeks 20, 20, 19, 17, 17 (same day) and 17 (another day).
	 * Week 20 opens at 0 and week 19 opens at 2. Week 17 opens at 3 and switches to day mode. The
	 * same day adds nothing, and the new day opens at 5, giving {0, 2, 3, 5}.
	 */
	private int[] getSectionIndices() {
		final ArrayList<Integer> sectionIndices = new ArrayList<Integer>();

		final Calendar currentCalendar = Calendar.getInstance();
		final Date currentDate = currentCalendar.getTime();
		final int currentWeekOfYear = getWeekOfYear(currentDate);

		int mPositionCounter = 0;
		// Reads trip 0, so an empty list throws IndexOutOfBoundsException here.
		int mWeekOfTripStart = getWeekOfYear(new Date(mTripDetails.get(0).getStartTime()));
		Calendar mCal = null;
		Calendar mTripStartDay = null;
		Integer ThisDay = 0;

		// At most one of these two checks can hold. When the first trip is in this week or last
		// week, position 0 becomes a section and the loop starts at 1.
		if (currentWeekOfYear == mWeekOfTripStart) {
			sectionIndices.add(0);
			mPositionCounter++;
		}
		if (mWeekOfTripStart == currentWeekOfYear - 1) {
			sectionIndices.add(mPositionCounter);
			mPositionCounter++;
		}

		// The first trip is older than last week: position 0 still opens a section and the loop
		// starts at 0.
		if (sectionIndices.size() == 0) {
			sectionIndices.add(0);
		}

		// Starting from the first trip means an older first trip is compared with its own day and
		// opens no second section.
		Long ThisDayTime = mTripDetails.get(0).getStartTime();
		boolean isActiveSection = true;
		if (mWeekOfTripStart < currentWeekOfYear - 1) {
			isActiveSection = false;
		}

		// Sections are found in one pass. While trips fall in this week or last week, a new
		// section starts at each change of week. Once a trip is older than last week, or more than
		// two sections exist, a new section starts at each change of date. isActiveSection
		// never turns back to true, so the pass relies on trips arriving newest first.
		for (int i = mPositionCounter; i < mTripDetails.size(); i++) {
			if (sectionIndices.size() > 2 || !isActiveSection) {
				mCal = Calendar.getInstance();
				mCal.setTimeInMillis(ThisDayTime);
				ThisDay = mCal.get(Calendar.DAY_OF_MONTH);
				mTripStartDay = Calendar.getInstance();
				mTripStartDay.setTimeInMillis(mTripDetails.get(i).getStartTime());

				// ThisDayTime only moves when a section opens, so each trip is compared with the
				// first trip of the current section. Day, month and year are all compared, so the
				// same day number in different months still splits.
				if (!ThisDay.equals(mTripStartDay.get(Calendar.DAY_OF_MONTH)) || mCal.get(Calendar.MONTH) != mTripStartDay.get(Calendar.MONTH) || mCal.get(Calendar.YEAR) != mTripStartDay.get(Calendar.YEAR)) {
					sectionIndices.add(i);
					ThisDayTime = mTripDetails.get(i).getStartTime();
				}

			} else {
				// Week numbers come from getWeekOfYear, so they restart each year and follow the
				// default locale's week rules.
				if (mWeekOfTripStart != getWeekOfYear(new Date(mTripDetails.get(i).getStartTime()))) {
					mWeekOfTripStart = getWeekOfYear(new Date(mTripDetails.get(i).getStartTime()));
					sectionIndices.add(i);
					ThisDayTime = mTripDetails.get(i).getStartTime();

					// The week just opened is older than last week, so from the next trip on,
					// sections split by day.
					if (mWeekOfTripStart < currentWeekOfYear - 1) {
						isActiveSection = false;
					}
				}
			}
		}

		// convert section indices to int[]
		final int[] sections = new int[sectionIndices.size()];
		for (int i = 0; i < sectionIndices.size(); i++) {
			sections[i] = sectionIndices.get(i);
		}
		return sections;
	}

	/**
	 * Each entry is the decimal text of the start time of the trip at that section's start
	 * position; getSections returns this array.
	 */
	private String[] getSectionLetters() {
		final String[] letters = new String[mSectionIndices.length];
		for (int i = 0; i < mSectionIndices.length; i++) {
			letters[i] = String.valueOf(mTripDetails.get(mSectionIndices[i]).getStartTime());
		}
		return letters;
	}

	/**
	 * Uses the default calendar and locale, so the number depends on the locale's first day of the
	 * week and minimal days in the first week.
	 */
	protected static int getWeekOfYear(final Date date) {
		final Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.WEEK_OF_YEAR);
	}

	/**
	 * Returns midnight on the locale's first day of the week that contains time: the clock fields
	 * are zeroed, then DAY_OF_WEEK is set to getFirstDayOfWeek. getHeaderView compares these
	 * values and finds last week by passing one millisecond before this week's start.
	 */
	private static long getStartOfWeek(final long time) {
		final Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
		return cal.getTimeInMillis();
	}

	@Override
	public int getCount() {
		return mTripDetails.size();
	}

	@Override
	public Object getItem(final int position) {
		return mTripDetails.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// Ids are positions, so they do not follow a trip when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final GroupViewHolder holder;
		// Row views are recycled: children are looked up once and kept in a GroupViewHolder on the
		// view's tag.
		if (convertView == null) {
			// Inflated without a parent, so the root's layout parameters from the XML are not
			// applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.trip_list_row_item, null);
			holder = new GroupViewHolder();
			holder.container = (LinearLayout) convertView.findViewById(R.id.container);
			holder.txtTripTimestamp = (TextView) convertView.findViewById(R.id.lastRideDateTime);
			holder.txtTripTimestamp.setTypeface(null, Typeface.NORMAL);
			holder.txtRouteStart = (TextView) convertView.findViewById(R.id.tvLastRideSource);
			holder.txtRouteEnd = (TextView) convertView.findViewById(R.id.tvLastRideDestination);
			holder.txtTripSpeed = (TextView) convertView.findViewById(R.id.tvLastRideDistance);
			holder.txtTripSpeed.setTypeface(null, Typeface.NORMAL);
			holder.txtTripDuration = (TextView) convertView.findViewById(R.id.tvLastRideDuration);
			holder.txtTripDuration.setTypeface(null, Typeface.NORMAL);
			holder.txtAverageScore = (TextView) convertView.findViewById(R.id.tvLastRideAverageScore);
			holder.flLastRideMapIcon = (CustomCircularScoreView) convertView.findViewById(R.id.cvLastRideMapIcon);
			holder.cvLastRideAverageScore = (CustomCircularScoreView) convertView.findViewById(R.id.cvLastRideAverageScore);
			holder.pgBarAvgScore = (ProgressBar) convertView.findViewById(R.id.progressBarScore);
			holder.lLayoutTripSubScore = (LinearLayout) convertView.findViewById(R.id.llayout_trip_subscore);
			holder.lLayoutExpansionContainer = (RelativeLayout) convertView.findViewById(R.id.llViewExpansionContainer);
			holder.drivingTipViewPager = (ViewPager) convertView.findViewById(R.id.drivingTipViewPager);
			holder.txtTipsTitle = (CustomTextView) convertView.findViewById(R.id.txt_tips_title);
			holder.lLayoutTripRow = (LinearLayout) convertView.findViewById(R.id.trip_info_row_item);
			holder.radioBtnSingleChoice = (RadioButton) convertView.findViewById(R.id.radio_single_choice);
			holder.lLayoutDeletePanel = (SwipeLayout) convertView.findViewById(R.id.llayout_panel_delete);
			holder.btnDeleteTrip = (Button) convertView.findViewById(R.id.button_delete_trip);
			holder.lLayoutBanner = (LinearLayout) convertView.findViewById(R.id.llayout_trip_banners);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		// Set in both branches because a recycled row may still carry the other color.
		if (mTripDetails.get(position).isPublicTransport()) {
			holder.container.setBackgroundColor(ContextCompat.getColor(mContext, R.color.public_transport_bgcolor));
		} else {
			holder.container.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
		}

		// Stores the row position on the radio button, so its checked-change listener reads the
		// position of the row it is currently bound to.
		holder.radioBtnSingleChoice.setTag(R.string.key_tag, position);

		// AM and PM are fixed strings whatever the locale. The date_at resource is inserted as
		// quoted literal text between the year and the time.
		final DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());
		dfs.setAmPmStrings(new String[] { "AM", "PM" });
		final String date_at = mContext.getResources().getString(R.string.date_at_string);
		final SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMM dd, yyyy '" + date_at + "' h:mm aa", dfs);
		final String tripTime = sdf.format(mTripDetails.get(position).getStartTime());
		holder.txtTripTimestamp.setText(tripTime);
		// Null, the text Resolving location... in any letter case, or a blank address shows
		// confirming_location. Otherwise the first two comma parts are shown.
		if (mTripDetails.get(position).getStartLocationAddress() == null) {
			holder.txtRouteStart.setText(mContext.getResources().getString(R.string.confirming_location));
		} else if (!mTripDetails.get(position).getStartLocationAddress().equalsIgnoreCase("Resolving location...") && !(mTripDetails.get(position).getStartLocationAddress().trim().length() == 0)) {
			holder.txtRouteStart.setText(getLocationNameFromGeoAddr(mTripDetails.get(position).getStartLocationAddress()));
		} else {
			holder.txtRouteStart.setText(mContext.getResources().getString(R.string.confirming_location));
		}
		// The end address follows the same rules as the start address.
		if (mTripDetails.get(position).getEndLocationAddress() == null) {
			holder.txtRouteEnd.setText(mContext.getResources().getString(R.string.confirming_location));
		} else if (!mTripDetails.get(position).getEndLocationAddress().equalsIgnoreCase("Resolving location...") && !(mTripDetails.get(position).getEndLocationAddress().trim().length() == 0)) {

			holder.txtRouteEnd.setText(getLocationNameFromGeoAddr(mTripDetails.get(position).getEndLocationAddress()));
		} else {
			holder.txtRouteEnd.setText(mContext.getResources().getString(R.string.confirming_location));
		}

		String unit_distance;
		// Distance is divided by 1000 and shown with two decimals. The pattern has no required
		// integer digit, so 800 gives .80 and 1500 gives 1.50. Only values above 1.0 take the
		// plural string, so 1000 shows 1.00 with the singular.
		final DecimalFormat twoDForm = new DecimalFormat("#.00");
		final String text = String.valueOf(twoDForm.format((mTripDetails.get(position).getDistance() / 1000.0))) + " ";

		if (mTripDetails.get(position).getDistance() / 1000.0 > 1.0) {
			unit_distance = mContext.getResources().getString(R.string.kilometres_string);
		} else {
			unit_distance = mContext.getResources().getString(R.string.kilometre_string);
		}
		holder.txtTripSpeed.setText(text + unit_distance);

		// The helper's text is reworded by pattern: text containing min or mins gets the localized
		// word, text with a colon is read as hours:minutes, and anything else clears the field.
		String mTripDuration = FrameworkUtils.getTripDurationInHoursAndMinutes(mTripDetails.get(position).getEndTime(), mTripDetails.get(position).getStartTime());

		if (mTripDuration.contains("min")) {
			// mins is tested first because min also matches inside mins.
			if (mTripDuration.contains("mins")) {
				final String minutes = mContext.getResources().getString(R.string.minutes_string);
				mTripDuration = mTripDuration.replaceAll("mins", minutes);
			} else if (mTripDuration.contains("min")) {
				final String minute_en = mContext.getResources().getString(R.string.minute_string);
				mTripDuration = mTripDuration.replaceAll("min", minute_en);
			}
			holder.txtTripDuration.setText(mTripDuration);
		} else if (mTripDuration.contains(":")) {
			try {
				// Example: 2:05 gives 2, the hours string, 05 and the minutes string. 1:00 gives 1
				// and the hour string, because zero minutes are left out. A part that does not
				// parse is logged, and the view keeps its earlier text.
				final String timeArr[] = mTripDuration.split(":");

				String tripDuration = timeArr[0] + (Double.parseDouble(timeArr[0]) <= 1 ? mContext.getResources().getString(R.string.hour_string) : mContext.getResources().getString(R.string.hours_string));

				if (Integer.parseInt(timeArr[1]) > 0) {
					tripDuration += timeArr[1] + (Double.parseDouble(timeArr[1]) <= 1 ? mContext.getResources().getString(R.string.minute_string) : mContext.getResources().getString(R.string.minutes_string));
				}
				holder.txtTripDuration.setText(tripDuration);
			} catch (final Exception ex) {
				GSLogger.savePseudoLog("MyTripsListAdapter", " Exception - getView -- ", ex.getLocalizedMessage(), false);
			}
		} else {
			holder.txtTripDuration.setText("");
		}

		// The listener is replaced on every bind, so the captured position is the row's current
		// one.
		holder.flLastRideMapIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {

				ClickGuard.onClickEnter(view);
				try {
					// Does nothing in delete mode. Otherwise events are loaded into the bean
					// through DbEngine before the bean goes into the bundle for
					// MapDetailsViewFragment. The position is recorded so the list can scroll back
					// to it when rebuilt.
					if (!IS_DELETE_MODE) {
						final Bundle bundle = new Bundle();
						final TripBean loopBean = mTripDetails.get(position);
						final DbEngine mDbEngine = new DbEngine(mContext);
						mDbEngine.setEvents(loopBean);
						bundle.putSerializable("tripBean", loopBean);
						MyTripsFragment.setMapPosition(position);
						if (mContext instanceof DashboardActivity) {
							((DashboardActivity) mContext).changeContentFragment(MapDetailsViewFragment.class, bundle, true);
						} else if (mContext instanceof BaseActivity) {
							((BaseActivity) mContext).changeContentFragment(MapDetailsViewFragment.class, bundle, true);
						}
					}
				} finally {
					ClickGuard.onClickExit();
				}

			}
		});

		// With local scoring on, status false is passed, so the score text is shown instead of the
		// progress bar.
		if (!AppNotificationSettings.getLocalScoringStatus(mContext)) {
			postedSpeedValidation(mTripDetails.get(position).getPostedSpeedLimitStatus(), mTripDetails.get(position).getPostedSpeedLimitReceivedStatus(), mTripDetails.get(position).getScore(), holder.txtAverageScore, holder.cvLastRideAverageScore, holder.pgBarAvgScore);
		} else {
			postedSpeedValidation(false, mTripDetails.get(position).getPostedSpeedLimitReceivedStatus(), mTripDetails.get(position).getScore(), holder.txtAverageScore, holder.cvLastRideAverageScore, holder.pgBarAvgScore);
		}

		holder.flLastRideMapIcon.setPercent(0f, false, 1, 5, mContext, 6);
		holder.flLastRideMapIcon.invalidate();

		// Scrolls once to the row opened on the map, then resets the marker to -1 so later binds
		// do not scroll again. A marker of 0, or a last visible position of 0 or less, leaves the
		// marker set.
		if (MyTripsFragment.getMapPosition() > -1) {
			if (mListView != null) {
				final int lastPositionListView = mListView.getLastVisiblePosition();
				if (MyTripsFragment.getMapPosition() > 0 && lastPositionListView > 0) {
					mListView.smoothScrollToPositionFromTop(MyTripsFragment.getMapPosition(), 200, 300);
					MyTripsFragment.setMapPosition(-1);
				}
			}
		}

		// Only the row at the expanded position opens, after its scores are loaded through
		// DbEngine. Every other bound row is collapsed, which keeps at most one row open.
		if (MyTripsFragment.getExapandedPosition() == position) {
			final TripBean bean = mTripDetails.get(MyTripsFragment.getExapandedPosition());

			final DbEngine mDbEngine = new DbEngine(mContext);
			mDbEngine.setScores(bean);
			// Arguments are matched by position: the holder's lLayoutTripSubScore fills the
			// parameter named lLayoutTripSubScoreTips, which is the container that receives the
			// score card.
			expandCollapseView(position, true, bean, holder.lLayoutExpansionContainer, holder.lLayoutTripSubScore, holder.lLayoutTripSubScoreTips, holder.lLayoutBanner, holder.container);
		} else {
			expandCollapseView(position, false, null, holder.lLayoutExpansionContainer, holder.lLayoutTripSubScore, holder.lLayoutTripSubScoreTips, holder.lLayoutBanner, holder.container);
		}

		// A tap on the row surface toggles expansion unless delete mode is on. Opening needs the
		// row collapsed and the score text visible. It records the position, logs an analytics
		// event, and lets notifyDataSetChanged rebind the rows so getView expands this one. Any
		// other tap outside delete mode clears the expanded position.
		holder.lLayoutDeletePanel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View view) {

				ClickGuard.onClickEnter(view);
				try {

					if (holder.lLayoutExpansionContainer.getVisibility() == View.GONE && holder.txtAverageScore.getVisibility() == View.VISIBLE && !IS_DELETE_MODE) {
						MyTripsFragment.setExapandedPosition(position);
						new TDAnalytics().trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_MY_TRIPS_SCREEN_TRIP_CLICK);

						if (holder.txtAverageScore.getVisibility() != View.GONE) {
							notifyDataSetChanged();
							try {
								// One second later, accessibility focus and selection move to the
								// row. For the manufacturer named in the check this uses
								// performAccessibilityAction; on other devices it sends focus and
								// selected events. Failures are only logged.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										try {
											if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
												holder.lLayoutDeletePanel.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
												holder.lLayoutDeletePanel.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SELECT, null);
											} else {
												holder.lLayoutDeletePanel.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
												holder.lLayoutDeletePanel.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
											}
										} catch (IllegalStateException statee) {
											if (statee.getMessage() != null) {
												GSLogger.savePseudoLog("MyTripsListAdapter", "lLayoutDeletePanel onClick", "Exception = " + statee.getMessage(), false);
											} else {
												GSLogger.savePseudoLog("MyTripsListAdapter", "lLayoutDeletePanel onClick", "Exception = null message", false);
											}
										} catch (final Exception e) {
											if (e.getLocalizedMessage() != null) {
												GSLogger.savePseudoLog("MyTripsListAdapter", "lLayoutDeletePanel onClick", "Exception = " + e.getMessage(), false);
											} else {
												GSLogger.savePseudoLog("MyTripsListAdapter", "lLayoutDeletePanel onClick", "Exception = null message", false);
											}
										}
									}
								}, 1000);
							} catch (IllegalStateException st) {
								if (st.getMessage() != null) {
									GSLogger.savePseudoLog("MyTripsListAdapter", "lLayoutDeletePanel onClick", "Exception = " + st.getMessage(), false);
								} else {
									GSLogger.savePseudoLog("MyTripsListAdapter", "lLayoutDeletePanel onClick", "Exception = null message", false);
								}
							} catch (Exception ex) {
								if (ex.getLocalizedMessage() != null) {
									GSLogger.savePseudoLog("MyTripsListAdapter", "lLayoutDeletePanel onClick", "Exception = " + ex.getMessage(), false);
								} else {
									GSLogger.savePseudoLog("MyTripsListAdapter", "lLayoutDeletePanel onClick", "Exception = null message", false);
								}
							}

						}
					} else if (!IS_DELETE_MODE) {
						// Collapsing rebinds only when the score text is visible, but the
						// accessibility step runs either way.
						MyTripsFragment.setExapandedPosition(-1);
						if (holder.txtAverageScore.getVisibility() == View.VISIBLE) {
							notifyDataSetChanged();
						}
						try {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									try {
										if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
											holder.lLayoutDeletePanel.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
											holder.lLayoutDeletePanel.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SELECT, null);
										} else {
											holder.lLayoutDeletePanel.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
											holder.lLayoutDeletePanel.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
										}
									} catch (IllegalStateException statee) {
										if (statee.getMessage() != null) {
											GSLogger.savePseudoLog("MyTripsListAdapter", "lLayoutDeletePanel onClick", "Exception = " + statee.getMessage(), false);
										} else {
											GSLogger.savePseudoLog("MyTripsListAdapter", "lLayoutDeletePanel onClick", "Exception = null message", false);
										}
									} catch (final Exception e) {
										if (e.getLocalizedMessage() != null) {
											GSLogger.savePseudoLog("MyTripsListAdapter", "lLayoutDeletePanel onClick", "Exception = " + e.getMessage(), false);
										} else {
											GSLogger.savePseudoLog("MyTripsListAdapter", "lLayoutDeletePanel onClick", "Exception = null message", false);
										}
									}
								}
							}, 1000);
						} catch (IllegalStateException st) {
							if (st.getMessage() != null) {
								GSLogger.savePseudoLog("MyTripsListAdapter", "lLayoutDeletePanel onClick", "Exception = " + st.getMessage(), false);
							} else {
								GSLogger.savePseudoLog("MyTripsListAdapter", "lLayoutDeletePanel onClick", "Exception = null message", false);
							}
						} catch (Exception ex) {
							if (ex.getLocalizedMessage() != null) {
								GSLogger.savePseudoLog("MyTripsListAdapter", "lLayoutDeletePanel onClick", "Exception = " + ex.getMessage(), false);
							} else {
								GSLogger.savePseudoLog("MyTripsListAdapter", "lLayoutDeletePanel onClick", "Exception = null message", false);
							}
						}
					}
				} finally {
					ClickGuard.onClickExit();
				}

			}
		});

		holder.lLayoutDeletePanel.setClickToClose(true);
		// Old listeners are removed before the new one is added, since a recycled row would
		// otherwise keep listeners bound to earlier positions.
		holder.lLayoutDeletePanel.removeAllSwipeListener();
		holder.lLayoutDeletePanel.addSwipeListener(new SwipeLayout.SwipeListener() {
			@Override
			public void onOpen(final SwipeLayout layout) {
				// Opening the swipe panel enters delete mode and retitles the toolbar.
				IS_DELETE_MODE = true;
				((MyTripsFragment) mFragment).setToolbarTitle(mContext.getResources().getString(R.string.trip_delete));
			}

			@Override
			public void onClose(final SwipeLayout layout) {
				// Delete mode ends 800 ms after the panel closes, so a tap arriving in that window
				// is still ignored by the row and map icon handlers.
				setDelayForDeleteModeDisable();
				((MyTripsFragment) mFragment).setToolbar();
			}

			@Override
			public void onHandRelease(final SwipeLayout layout, final float xvel, final float yvel) {
			}

			@Override
			public void onStartClose(final SwipeLayout layout) {
			}

			@Override
			public void onStartOpen(final SwipeLayout layout) {
			}

			@Override
			public void onUpdate(final SwipeLayout layout, final int leftOffset, final int topOffset) {
			}
		});

		// Checked state is set on every bind because the radio may come from another row.
		if (mSelectedPosition != position) {
			holder.radioBtnSingleChoice.setChecked(false);
		} else if (mSelectedPosition == position) {
			holder.radioBtnSingleChoice.setChecked(true);
		}
		// The listener shows the radio and highlights the panel when checked, or hides the radio
		// and restores white when unchecked. Then it collapses the row at the tagged position.
		NorlaVoHooks.trackCheckedChanges(holder.radioBtnSingleChoice, new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
				final int loc = Integer.parseInt(buttonView.getTag(R.string.key_tag).toString());
				if (isChecked) {
					holder.radioBtnSingleChoice.setVisibility(View.VISIBLE);
					holder.lLayoutDeletePanel.setBackgroundColor(ContextCompat.getColor(mContext, R.color.list_delete_selected));

				} else {
					holder.radioBtnSingleChoice.setVisibility(View.GONE);
					holder.lLayoutDeletePanel.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
				}
				expandCollapseView(loc, false, mTripDetails.get(loc), holder.lLayoutExpansionContainer, holder.lLayoutTripSubScore, holder.lLayoutTripSubScoreTips, holder.lLayoutBanner, holder.container);
			}
		});

		holder.btnDeleteTrip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {

				ClickGuard.onClickEnter(view);
				try {
					holder.lLayoutDeletePanel.close();
					// The panel is closed before the reason dialog opens for this row's trip id.
					MyTripsFragment.showDeleteTripReasonDialog(mFragment, mTripDetails.get(position).getTripId());
				} finally {
					ClickGuard.onClickExit();
				}

			}
		});

		// A long press toggles this row's selection; which way depends on the radio's visibility,
		// which the checked-change listener sets. Selecting stores the trip id and position in the
		// static fields and enters delete mode. It also unchecks the previous row's radio, unless
		// that row is this one or the stored position is -2. Deselecting clears all of these.
		// Returning true consumes the press, so no click follows.
		holder.lLayoutDeletePanel.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(final View arg0) {
				if (holder.radioBtnSingleChoice.getVisibility() == View.GONE) {
					holder.radioBtnSingleChoice.setChecked(true);
					mSelectedTripsId = mTripDetails.get(position).getTripId();
					if (position != mSelectedPosition && mSelectedPosition != -2 && mSelectedRB != null) {
						mSelectedRB.setChecked(false);
					}
					mSelectedPosition = position;
					mSelectedRB = holder.radioBtnSingleChoice;
					IS_DELETE_MODE = true;
					((MyTripsFragment) mFragment).setToolbarTitle(mContext.getResources().getString(R.string.trip_delete));
				} else {
					holder.radioBtnSingleChoice.setChecked(false);
					IS_DELETE_MODE = false;
					mSelectedRB = null;
					mSelectedTripsId = "";
					mSelectedPosition = -1;
					((MyTripsFragment) mFragment).setToolbar();

				}
				// The delete menu follows delete mode in both branches.
				MyTripsFragment.showHideDeleteMenu(IS_DELETE_MODE);
				return true;
			}
		});
		return convertView;
	}

	/**
	 * Expanding is refused in delete mode. Any call that does not expand collapses, even with a
	 * null bean.
	 */
	public void expandCollapseView(final int position, final boolean setVisibility, final TripBean bean, RelativeLayout lLayoutExpansionContainer, final LinearLayout lLayoutTripSubScoreTips, final LinearLayout lLayoutTripSubScore, final LinearLayout lLayoutBanner, LinearLayout container) {

		if (setVisibility && !IS_DELETE_MODE) {

			// Banner and score views are rebuilt on each expand, and old children are removed
			// first so rebinding does not stack them.
			DynamicTripBanners tripBanner = new DynamicTripBanners(mFragment, bean, container);
			View tripBannerView = tripBanner.getBannerFragmentView();
			lLayoutBanner.removeAllViews();
			lLayoutBanner.addView(tripBannerView);

			final View scoreView = populateScoreCard(bean, lLayoutTripSubScore);
			lLayoutTripSubScoreTips.removeAllViews();
			lLayoutTripSubScoreTips.addView(scoreView);

			slideUpDownAnim(mContext, lLayoutExpansionContainer, R.anim.slide_down);
			lLayoutExpansionContainer.setVisibility(View.VISIBLE);
			if (mListView != null) {
				final int lastPositionListView = mListView.getLastVisiblePosition();
				// Scrolls only when the row is the last visible one or just below it. For example,
				// position 7 with last visible position 7 or 6 scrolls row 7 to 150 pixels from
				// the top over 500 ms. Position 0 never scrolls.
				if (position > 0 && (lastPositionListView == position || lastPositionListView == position - 1)) {
					mListView.smoothScrollToPositionFromTop(position, 150, 500);
				}
			}
		} else {
			// Collapsing hides the container and empties the score and banner containers; the
			// slide-up animation runs on the hidden container.
			lLayoutExpansionContainer.setVisibility(View.GONE);
			lLayoutTripSubScoreTips.removeAllViews();
			slideUpDownAnim(mContext, lLayoutExpansionContainer, R.anim.slide_up);
			lLayoutBanner.removeAllViews();
		}

	}

	/**
	 * The miles array must hold at least five entries. Entries 3 and 4 are each weighted by 0.7
	 * and summed. When the sum is above zero, each of the four scores is reduced through
	 * returnUIscoreONRiskyMiles; otherwise the raw scores are shown. Example: entries 20 and 30
	 * give 35, so a braking score of 80 is shown as 80 * (1 - 35/80) = 45.
	 */
	private View populateScoreCard(final TripBean bean, final LinearLayout lLayoutTripSubScore) {
		View scoreView;
		final TripScoreCard scoreCardView = new TripScoreCard(mContext, bean);

		final double[] tripMilesTime = bean.getArrTripMilesTime();
		if (((tripMilesTime[3] * 0.7) + (tripMilesTime[4] * 0.7)) > 0) {
			scoreView = scoreCardView.getView(returnUIscoreONRiskyMiles((float) bean.getBrakingScore(), (tripMilesTime[3] * 0.7) + (tripMilesTime[4] * 0.7)), returnUIscoreONRiskyMiles((float) bean.getSpeedViolationScore(), (tripMilesTime[3] * 0.7) + (tripMilesTime[4] * 0.7)), returnUIscoreONRiskyMiles((float) bean.getAccelerationScore(), (tripMilesTime[3] * 0.7) + (tripMilesTime[4] * 0.7)), returnUIscoreONRiskyMiles((float) bean.getCorneringScore(), (tripMilesTime[3] * 0.7) + (tripMilesTime[4] * 0.7)));
			scoreCardView.animScores(returnUIscoreONRiskyMiles((float) bean.getBrakingScore(), (tripMilesTime[3] * 0.7) + (tripMilesTime[4] * 0.7)), returnUIscoreONRiskyMiles((float) bean.getSpeedViolationScore(), (tripMilesTime[3] * 0.7) + (tripMilesTime[4] * 0.7)), returnUIscoreONRiskyMiles((float) bean.getAccelerationScore(), (tripMilesTime[3] * 0.7) + (tripMilesTime[4] * 0.7)), returnUIscoreONRiskyMiles((float) bean.getCorneringScore(), (tripMilesTime[3] * 0.7) + (tripMilesTime[4] * 0.7)));
		} else {

			scoreView = scoreCardView.getView((float) bean.getBrakingScore(), (float) bean.getSpeedViolationScore(), (float) bean.getAccelerationScore(), (float) bean.getCorneringScore());
			scoreCardView.animScores((float) bean.getBrakingScore(), (float) bean.getSpeedViolationScore(), (float) bean.getAccelerationScore(), (float) bean.getCorneringScore());
		}
		return scoreView;
	}

	/**
	 * Scales the score down linearly: 0 keeps it, 40 halves it, and 80 or more gives 0. Zero,
	 * negative or NaN input returns the score unchanged.
	 */
	private float returnUIscoreONRiskyMiles(final float BSC, final double RiskyMiles) {
		if (RiskyMiles >= 80) {
			return 0;
		} else if (RiskyMiles > 0 && RiskyMiles < 80) {
			return (float) (BSC * (1 - RiskyMiles / 80));
		} else {
			return BSC;
		}
	}

	/**
	 * Restarts the animation on the view, clearing any running one first. A null view is skipped.
	 */
	public void slideUpDownAnim(final Context context, final View group, final int anim) {
		final Animation mAnim = AnimationUtils.loadAnimation(context, anim);
		if (mAnim != null) {
			mAnim.reset();
			if (group != null) {
				group.clearAnimation();
				group.startAnimation(mAnim);
			}
		}

	}

	/**
	 * Caches the header's text view on the header's tag.
	 */
	class HeaderViewHolder {
		TextView text;
	}

	/**
	 * With starts {0, 2, 3, 5}, positions 0 and 1 get 2, position 2 gets 3, positions 3 and 4 get
	 * 5, and positions from 5 on get 0. Each section thus has a distinct id, and a header is shown
	 * where the id changes.
	 */
	@Override
	public long getHeaderId(final int position) {

		// id is the start of the next section; positions past the last start map to the first one
		long section = mSectionIndices[0];
		for (int i = 0; i < mSectionIndices.length; i++) {
			if (position < mSectionIndices[i]) {
				section = mSectionIndices[i];
				break;
			}
		}

		return section;
	}

	@Override
	public View getHeaderView(final int position, final View convertView, final ViewGroup parent) {

		HeaderViewHolder holder;
		View returnView = convertView;

		if (convertView == null) {
			holder = new HeaderViewHolder();
			final LayoutInflater inflater = LayoutInflater.from(mContext);
			returnView = inflater.inflate(R.layout.header, parent, false);
			holder.text = (TextView) returnView.findViewById(R.id.text1);
			returnView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) returnView.getTag();
		}

		// The label comes from this position's own trip, not the section start. It reads this
		// week, last week (the week holding one millisecond before this week's start), or the
		// trip's full date. Positions past the end use the last trip.
		final Calendar currentCalendar = Calendar.getInstance();
		final Date currentDate = currentCalendar.getTime();
		final long currentWeekStart = getStartOfWeek(currentDate.getTime());
		long mWeekOfTripStart = 0;

		if (position < mTripDetails.size()) {
			mWeekOfTripStart = getStartOfWeek(mTripDetails.get(position).getStartTime());
		} else {
			mWeekOfTripStart = getStartOfWeek(mTripDetails.get(mTripDetails.size() - 1).getStartTime());
		}

		if (mWeekOfTripStart == currentWeekStart) {
			holder.text.setText(mContext.getResources().getString(R.string.this_week));
		} else if (mWeekOfTripStart == getStartOfWeek(currentWeekStart - 1)) {
			holder.text.setText(mContext.getResources().getString(R.string.last_week));
		} else {
			final SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault());
			if (position < mTripDetails.size()) {
				holder.text.setText(sdf.format(mTripDetails.get(position).getStartTime()));
			} else {
				holder.text.setText(sdf.format(mTripDetails.get(mTripDetails.size() - 1).getStartTime()));
			}
		}

		return returnView;
	}

	@Override
	public Object[] getSections() {
		return mSectionLetters;
	}

	@Override
	public int getPositionForSection(int section) {
		// Out-of-range section numbers are clamped: section 9 with four sections returns the start
		// of section 3. With no sections, as after clear(), the result is 0.
		if (mSectionIndices.length == 0) {
			return 0;
		}

		if (section >= mSectionIndices.length) {
			section = mSectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return mSectionIndices[section];
	}

	/**
	 * Returns the index of the last section that starts at or before position. With {0, 2, 3, 5},
	 * position 4 gives 2 and position 9 gives 3. The first start is 0, so non-negative positions
	 * never give -1 while sections exist; after clear() the loop is skipped and the result is -1.
	 */
	@Override
	public int getSectionForPosition(final int position) {
		for (int i = 0; i < mSectionIndices.length; i++) {
			if (position < mSectionIndices[i]) {
				return i - 1;
			}
		}
		return mSectionIndices.length - 1;
	}

	/**
	 * Shows the score truncated to an int, or "00" when it is zero or less. Only when status is
	 * true and postedSpeedLimitReceived is not 1 is the progress bar shown and the ring drawn at
	 * zero. This static method draws with the context of the given score view.
	 */
	public static void postedSpeedValidation(final boolean status, final int postedSpeedLimitReceived, final double score, final TextView txtPostedSpeedVal, final CustomCircularScoreView flPostedSpeedLimitIcon, final ProgressBar pgBarAvgScore) {

		txtPostedSpeedVal.setText(score > 0 ? (String.valueOf((int) (score))) : "00");
		if (status == true) {
			if (postedSpeedLimitReceived == 1) {
				txtPostedSpeedVal.setVisibility(View.VISIBLE);
				pgBarAvgScore.setVisibility(View.GONE);
				// The ring uses the same truncated value: 72.9 draws 72, in the color
				// Utils.getColorBasedOnScore gives for 72.
				flPostedSpeedLimitIcon.setPercent(Math.round((int) score), true, 3, Utils.getColorBasedOnScore(Math.round((int) score)), flPostedSpeedLimitIcon.getContext(), 0);
			} else {
				txtPostedSpeedVal.setVisibility(View.GONE);
				pgBarAvgScore.setVisibility(View.VISIBLE);
				flPostedSpeedLimitIcon.setPercent(0f, true, 3, Utils.getColorBasedOnScore(0f), flPostedSpeedLimitIcon.getContext(), 0);
			}
		} else {
			txtPostedSpeedVal.setVisibility(View.VISIBLE);
			pgBarAvgScore.setVisibility(View.GONE);
			flPostedSpeedLimitIcon.setPercent(Math.round((int) score), true, 3, Utils.getColorBasedOnScore(Math.round((int) score)), flPostedSpeedLimitIcon.getContext(), 0);
		}
	}

	/**
	 * getView fills this holder when a row is first inflated, so recycled rows skip the view
	 * lookups.
	 */
	static class GroupViewHolder {
		TextView txtTripTimestamp;
		LinearLayout container;
		TextView txtRouteStart;
		TextView txtTripSpeed;
		TextView txtRouteEnd;
		TextView txtTripDuration;
		TextView txtAverageScore;
		RelativeLayout lLayoutExpansionContainer;
		LinearLayout lLayoutTripRow;

		LinearLayout lLayoutTripSubScoreTips;

		ViewPager drivingTipViewPager;
		CustomTextView txtTipsTitle;

		CustomCircularScoreView flLastRideMapIcon;
		public CustomCircularScoreView cvLastRideAverageScore;
		ProgressBar pgBarAvgScore;

		LinearLayout lLayoutTripSubScore;
		SwipeLayout lLayoutDeletePanel;
		RadioButton radioBtnSingleChoice;
		Button btnDeleteTrip;
		LinearLayout lLayoutBanner;
		ViewPager viewPagerTripBanners;

	}

	/**
	 * Empties the list, which is the caller's instance, and the section arrays, then rebinds.
	 * Sections are not recomputed here, so the constructor's non-empty rule does not apply.
	 */
	public void clear() {
		mTripDetails.clear();
		mSectionIndices = new int[0];
		mSectionLetters = new String[0];
		this.notifyDataSetChanged();
	}

	/**
	 * Keeps the first two comma-separated parts and skips blank ones: A,B,C gives A, B and ,B
	 * gives , B. A first part exactly equal to Resolving location... gives confirming_location,
	 * and an empty input gives an empty string.
	 */
	public String getLocationNameFromGeoAddr(final String frameThisLocNameFromGeoAddr) {
		String locationName = "";
		final String[] locs = frameThisLocNameFromGeoAddr.split(",");
		if (locs != null && locs.length > 0 && !(locs[0].equals("Resolving location..."))) {

			if (locs[0] != null && !locs[0].trim().equals("")) {
				locationName = locationName + locs[0];
			}
			if (locs.length > 1 && locs[1] != null && !locs[1].trim().equals("")) {
				locationName = locationName + ", " + locs[1];
			}
		} else {
			locationName = mContext.getResources().getString(R.string.confirming_location);
		}

		return locationName;
	}

	/**
	 * Posts on the calling thread's looper. onClose calls this, so the flag drops 800 ms after the
	 * panel closes.
	 */
	public void setDelayForDeleteModeDisable() {
		Handler handler = new Handler(Looper.myLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				IS_DELETE_MODE = false;
			}
		}, 800);
	}
}
