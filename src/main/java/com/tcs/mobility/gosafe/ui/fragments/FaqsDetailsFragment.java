/*
 * Shows the questions and answers of one FAQ category as an expandable list. The category index
 * comes from the "position" argument and selects one entry of the category list read from the
 * local database. That category's questions are copied into faqQuestions, which the adapter reads.
 * Group 0 is a header with the category title that does not expand, and each later group n shows
 * question n-1 with its answer as the single child. Tapping an answer that holds a number in the
 * d-ddd-ddd-dddd form places a phone call, or first asks for the call permission if it has not
 * been granted.
 */
package com.tcs.mobility.gosafe.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import instrumentation.ClickGuard;

import com.tcs.mobility.gosafe.analytics.AnalyticsConstants;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.FaqContent;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.FaqResponse;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.Questions;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;
import com.tcs.mobility.gosafe.ui.customviews.CustomTextView;
import com.tcs.mobility.gosafe.ui.ensighten.TDAnalytics;
import com.tcs.mobility.gosafe.ui.utils.GSBuildSettings;
import com.tcs.mobility.gosafe.ui.utils.PrefManager;
import com.tcs.mobility.gosafe.ui.utils.Utils;
import com.tcs.mobility.gosafe.utilities.GSUtil;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaqsDetailsFragment extends BaseFragment {

    private ExpandableListView faqs;
    /**
     * FAQ categories as read from the database; clickedPosition indexes into this list, so its
     * order must match the list shown on the category screen.
     */
    List<FaqContent> faqContents;
    String[] faqAnswers ;
    /**
     * Questions of the chosen category; the group count, group views and child views all read this
     * field, offset by one for the header group.
     */
    private List<Questions> faqQuestions = new ArrayList<>();
    /**
     * Index of the chosen category, taken from the "position" argument that the category list puts
     * in the bundle.
     */
    private int clickedPosition;
    String ans = "<font color='" + "#000000" + "'>" + "A. " + "</font>";
    public static FaqResponse faqResponse;
    private TDAnalytics tdAnalytics;

    String phone = null;


    /**
     * Sets the FAQ title in white and shows the up arrow.
     */
    private void setToolbar() {
        String title = mContext.getResources().getString(R.string.layout_settings_faq_title);
        showNavigationUpIcon(true);
        setToolbarTitle(title);
        setToolbarTitleColor(
                ContextCompat.getColor(mContext, R.color.white));
    }

    @Override
    public View onCreateView(
            final LayoutInflater layoutInflater,
            final ViewGroup viewGroup,
            final Bundle bundle) {

        View detailsFaqView = layoutInflater.inflate(R.layout.faqs_layout, viewGroup, false);
        tdAnalytics = new TDAnalytics();
        return getCompleteView(detailsFaqView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbar();

        PreferencesManager preferencesManager;

        PrefManager.readPrefString(mContext, "usertype_from_server", null);
        Bundle args = getArguments();
        // A missing "position" key reads as 0, which selects the first category.
        clickedPosition = args.getInt("position");
        faqs = view.findViewById(R.id.faqlist);

        preferencesManager = new PreferencesManager(mContext);
        String faqCurrentLanguage = preferencesManager.getStringValue("faq_language");
        // When the stored FAQ language differs from the current locale, Utils.loadFaq is called
        // with the user type kept in preferences. The database is still read just below, so the
        // list is built from whatever rows exist at that point.
        if (!faqCurrentLanguage.equals(GSUtil.getCurrentLocale(mContext))) {
            Activity activity = mContext;
            String userTypes = new PreferencesManager(activity).getStringValue("usertype_from_server");

            Utils.loadFaq(activity, userTypes);
        }

        DbEngine dbEngine = new DbEngine(mContext);
        faqContents = dbEngine.getAllFaqs();
        faqQuestions.clear();
        // Worked example: if the chosen category has 3 questions, faqQuestions holds them at 0..2
        // and the list shows 4 groups, the header plus one group per question.
        faqQuestions.addAll(faqContents.get(clickedPosition).getQuestions());
        faqs.setAdapter(new FAQAdapter(mContext, faqQuestions));
        faqs.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so clicks never expand the header group; the
                // click still records an analytics event with the category name.
                if (groupPosition == 0) {  //disable expand / Collapse in category
                    tdAnalytics.trackEvent(AnalyticsConstants.sendFAQTags(faqContents.get(clickedPosition).getCategoryType()));
                    return true;
                }
                else {
                    // Question groups are offset by one, so a click on group 3 logs
                    // faqQuestions.get(2). Returning false lets the list expand or collapse the
                    // group as usual.
                    tdAnalytics.trackEvent(AnalyticsConstants.sendFAQTags(faqQuestions.get(groupPosition-1).getQuestionText()));
                }
                return false;
            }
        });

    }

    /**
     * Adapter over one header group plus one group per question, each with exactly one child that
     * holds the answer. The constructor keeps the given list, but the methods read the enclosing
     * fragment's faqQuestions, which is the same instance passed in from onViewCreated.
     */
    private class FAQAdapter extends BaseExpandableListAdapter {

        List<Questions> questions;
        private Context context;
        static final int GROUP_TYPE_FIRST = 0;
        static final int GROUP_TYPE_SECOND = 1;

        public FAQAdapter(Context context, List<Questions> questions){
            this.context = context;
            this.questions = questions;
        }
        @Override
        public int getGroupCount() {
            // One extra group for the category header, so 3 questions give 4 groups.
            return faqQuestions.size()+1;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Every group reports one child; for the header, clicks never open it.
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            // No backing objects are exposed; views are built from faqQuestions by position.
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return groupPosition;
        }

        /**
         * Ids are plain positions, so they are not declared stable.
         */
        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            String questionText = "";
            // The header group 0 has no question; the other groups map to faqQuestions at
            // groupPosition-1.
            if (groupPosition > 0) questionText = faqQuestions.get(groupPosition-1).getQuestionText();
            String groupNo = (groupPosition + 1) + "";
            int style = GSBuildSettings.BACKGROUND_COLOR_THEME;
            if (style == 0) {
            }
            Typeface faceRegular = getRobotoRegular();
            ViewHolder viewHolder;
            // Views are recycled through convertView with a ViewHolder in the tag, so each branch
            // below must set all the view state it relies on.
            if(convertView==null){
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                viewHolder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.faqs_questions_layout, null);
                viewHolder.tvQuestion = (TextView) convertView.findViewById(R.id.tvfaqquestion);
                viewHolder.faqQuestionIcon = (TextView) convertView.findViewById(R.id.faq_question_icon);
                viewHolder.questionSeperator = convertView.findViewById(R.id.question_seperator);
                viewHolder.mainLayout=(LinearLayout)convertView.findViewById(R.id.main_layout);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Header row: section background, category title rendered from HTML, and no icon or
            // separator.
            if (groupPosition == 0){
                viewHolder.mainLayout.setBackgroundColor(ContextCompat.getColor(
                        FaqsDetailsFragment.this.mContext, R.color.section_bg_color));
                // Html.fromHtml with a flags argument exists from API 24 (N); older devices use
                // the one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    viewHolder.tvQuestion.setText(Html.fromHtml(faqContents.get(clickedPosition).getCategoryType(),Html.FROM_HTML_MODE_LEGACY));
                } else {
                    viewHolder.tvQuestion.setText(Html.fromHtml(faqContents.get(clickedPosition).getCategoryType()));
                }
                viewHolder.questionSeperator.setVisibility(View.GONE);
                viewHolder.faqQuestionIcon.setVisibility(View.GONE);
            }
            else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    viewHolder.tvQuestion.setText(Html.fromHtml(questionText,Html.FROM_HTML_MODE_LEGACY));
                } else {
                    viewHolder.tvQuestion.setText(Html.fromHtml(questionText));
                }
                // The icon and separator are made visible again because a recycled view may have
                // been a header row where they were hidden.
                viewHolder.faqQuestionIcon.setVisibility(View.VISIBLE);
                viewHolder.questionSeperator.setVisibility(View.VISIBLE);
                // Expanded and collapsed rows both get a white background. Setting it explicitly
                // clears the section colour left on a recycled header view. The expanded case is
                // also written to the pseudo log.
                if (isExpanded) {
                    viewHolder.mainLayout.setBackgroundColor(ContextCompat.getColor(
                            FaqsDetailsFragment.this.mContext, R.color.white));
                    GSLogger.savePseudoLog("FaqDetailsFragment", "getGroupView", " isExpanded true", false);
                } else {
                    viewHolder.mainLayout.setBackgroundColor(ContextCompat.getColor(
                            FaqsDetailsFragment.this.mContext, R.color.white));

                }

            }


            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            String answerText = null;
            // Only groups above 0 have an answer.
            if (groupPosition > 0) {
                answerText = faqQuestions.get(groupPosition -1).getAnswerText();
            }
            Typeface faceRegular = getRobotoRegular();
            ViewHolder viewHolder;

            if(convertView==null) {
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                viewHolder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.faqs_answers_layout, null);
                viewHolder.faqAnswer = (TextView) convertView.findViewById(R.id.tvfaqanswer);
                viewHolder.faqAnswer.setTypeface(faceRegular);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The answer gets faq_answer_margin on the left and between_margin on the other three
            // sides. The header group keeps the layout's own params.
            int lMargin = (int) getResources().getDimension(R.dimen.faq_answer_margin);
            int bMargin = (int) getResources().getDimension(R.dimen.between_margin);
            RelativeLayout.LayoutParams mLayoutparams = new RelativeLayout.LayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mLayoutparams.setMargins(lMargin, bMargin, bMargin, bMargin);
            if (groupPosition != 0) viewHolder.faqAnswer.setLayoutParams(mLayoutparams);

            // Matches one digit, then three, three and four digits separated by hyphens, for
            // example 1-234-567-8901. Only the first match is kept.
            String patternString1 = "\\d{1}-\\d{3}-\\d{3}-\\d{4}";
            Pattern pattern = Pattern.compile(patternString1);
            Matcher matcher = pattern.matcher(answerText);
            if (matcher.find()) {
                phone = matcher.group(0);
            }
            viewHolder.faqAnswer.setText(answerText);
            // Linkify marks text that matches the same pattern as links in the answer view.
            Linkify.addLinks(viewHolder.faqAnswer, pattern, answerText);
            // The listener is set on every bind because a recycled view may now show a different
            // answer.
            viewHolder.faqAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ClickGuard enter and exit calls bracket the handler, and the finally
                    // block makes exit run even if the call code throws.
                    ClickGuard.onClickEnter(v);
                    try{
                    String phoneNo = null;
                    // The number is parsed again from the tapped view's text, so the answer view
                    // must be a CustomTextView. With no match, nothing happens.
                    String answers = ((CustomTextView) v).getText().toString();
                    String patternString1 = "\\d{1}-\\d{3}-\\d{3}-\\d{4}";
                    Pattern pattern = Pattern.compile(patternString1);
                    Matcher matcher = pattern.matcher(answers);
                    if (matcher.find()) {
                        phoneNo = matcher.group(0);
                    }
                    if (phoneNo != null) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNo));
                        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Without CALL_PHONE the code only requests the permission, with request
                        // code 5, and does not dial, so the user must tap again after granting it.
                        // Otherwise ACTION_CALL dials the number directly.
                        if (ContextCompat.checkSelfPermission(mContext,Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED) {
                            ActivityCompat.requestPermissions(mContext,
                                    new String[]{Manifest.permission.CALL_PHONE},
                                    5);
                        } else {
                            startActivity(callIntent);
                        }
                    }
                    }finally{
                        ClickGuard.onClickExit();
                    }
                }
            });

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Answer rows are not selectable as list items; taps go to the text view's own
            // listener.
            return false;
        }
    }

    /**
     * Shared holder: group rows fill tvQuestion, faqQuestionIcon, questionSeperator and
     * mainLayout, while answer rows fill only faqAnswer.
     */
    private static class ViewHolder {
        public TextView tvQuestion;
        public TextView faqQuestionIcon;
        public TextView faqAnswer;
        public View questionSeperator;
        public LinearLayout mainLayout;
    }
}
