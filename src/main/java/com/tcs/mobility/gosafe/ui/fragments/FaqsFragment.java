/*
 * Lists FAQ categories and opens the chosen one in FaqsDetailsFragment, passing its index as
 * "position". Categories come from the local database when the stored "faq_language" matches the
 * current locale. Otherwise a progress bar is shown and loadFaq fetches them from the FAQ web
 * service, replaces the table, records the language and version in preferences, and rebinds the
 * list on the UI thread. The adapter reads the questions field on every call, so reassigning the
 * field before setAdapter changes what is shown.
 */
package com.tcs.mobility.gosafe.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import instrumentation.ClickGuard;
import app.listeners.NorlaVoHooks;

import com.tcs.mobility.gosafe.analytics.AnalyticsConstants;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.webservices.GetFaqService;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.FaqContent;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.FaqResponse;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;
import com.tcs.mobility.gosafe.ui.customviews.GSAlert;
import com.tcs.mobility.gosafe.ui.ensighten.TDAnalytics;
import com.tcs.mobility.gosafe.utilities.GSUtil;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * This class shows the FAQ categories in a list view.
 * On clicking of a list item the questions and answers
 * of that category get shown
 *
 */

public class FaqsFragment extends BaseFragment {
    private ListView mainFaqs;
    /**
     * Categories backing the list; replaced as a whole by a database read on load or after a
     * fetch.
     */
    private List<FaqContent> questions = new ArrayList<>();

    /**
     * Made visible before a fetch and hidden again in both the success and the error callback.
     */
    ProgressBar mFaq;

    String ans = "<font color='" + "#000000" + "'>" + "A. " + "</font>";

    private void setToolbar() {
        String title = mContext.getString(R.string.layout_settings_faq_title);
        showNavigationUpIcon(true);
        setToolbarTitle(title);
        setToolbarTitleColor(
                ContextCompat.getColor(mContext, R.color.white));
    }

    /**
     * Requests FAQs for the given user type; the result arrives in one of the two callbacks below.
     */
    public void loadFaq(final Context context, String userType) {

        new GetFaqService() {

            @Override
            public void onResponseSuccess(FaqResponse faqResponse) {
                DbEngine dbEngine = new DbEngine(context);
                long faqCount = dbEngine.getFaqCount(context);

                // Existing rows are removed before the insert so the table holds only the new
                // response; on an empty table the truncate is skipped.
                if (faqCount > 0) {
                    dbEngine.truncateFaqTable();
                }
                long insertedCount = dbEngine.insertFaqList(faqResponse.getFaqContent());
                GSLogger.showLog("FAQ insert Count : " + insertedCount);
                PreferencesManager preferencesManager = new PreferencesManager(FaqsFragment.this.mContext);
                // Saving the locale here lets later visits in the same language skip the fetch and
                // read the database directly.
                preferencesManager.setStringValue("faq_language", GSUtil.getCurrentLocale(context));
                preferencesManager.setStringValue("faqLatestAcceptedVersion",faqResponse.getVersion());

                DbEngine dbEngine1 = new DbEngine(FaqsFragment.this.mContext);
                // The list is re-read from the database rather than taken from the response, so it
                // shows what was actually stored.
                questions = dbEngine1.getAllFaqs();

                // Adapter binding and hiding the spinner are posted through runOnUiThread, which
                // runs them on the main thread where views must be changed.
                FaqsFragment.this.mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ListView listView = mainFaqs;
                        FaqsFragment.FAQMainListAdapter adapter = new FaqsFragment.FAQMainListAdapter(FaqsFragment.this.mContext);
                        NorlaVoHooks.trackListAdapter(listView, adapter);
                        listView.setAdapter(adapter);
                        mFaq.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponseError(final String message) {

                // On failure the spinner is hidden and a server error alert is shown; the list is
                // left as it was.
                FaqsFragment.this.mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mFaq.setVisibility(View.GONE);
                        GSAlert.showAlert(FaqsFragment.this.mContext,"",FaqsFragment.this.mContext.getResources().getString(R.string.server_error));
                    }
                });
            }
        }.getFaqDetails(context, userType);

    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        View mainFaqView = inflater.inflate(R.layout.faqs_main_layout, container, false);
        return getCompleteView(mainFaqView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbar();

        TDAnalytics tdAnalytics = new TDAnalytics();
        tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_FAQ_SCREEN);

        PreferencesManager preferencesManager;
        mainFaqs = (ListView) view.findViewById(R.id.faq_main_list);
        mFaq = (ProgressBar) view.findViewById(R.id.progressBarFaq);
        mainFaqs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Enter and exit calls bracket the handler, and the finally block makes exit run
                // even if navigation throws.
                ClickGuard.onItemClickEnter(view, i);
                try{
                Bundle bundle;
                bundle = new Bundle();
                // Row index i is used as the index into getAllFaqs that FaqsDetailsFragment reads
                // back, so both screens rely on the same database order.
                bundle.putInt("position", i);
                changeContentFragment(FaqsDetailsFragment.class, bundle, true);
                }finally{
                    ClickGuard.onItemClickExit();
                }
            }

        });

        preferencesManager = new PreferencesManager(mContext);
        String faqCurrentLanguage = preferencesManager.getStringValue("faq_language");
        // Matching language: bind directly from the database with no spinner. Otherwise show the
        // spinner and fetch for the stored user type.
        if (faqCurrentLanguage.equals(GSUtil.getCurrentLocale(mContext))) {
            DbEngine dbEngine = new DbEngine(mContext);
            questions = dbEngine.getAllFaqs();
            ListView listView = this.mainFaqs;
            FaqsFragment.FAQMainListAdapter adapter = new FaqsFragment.FAQMainListAdapter(mContext);
            NorlaVoHooks.trackListAdapter(listView, adapter);
            listView.setAdapter(adapter);
        } else {
            mFaq.setVisibility(View.VISIBLE);
            Activity activity = mContext;
            String userType = new PreferencesManager(activity).getStringValue("usertype_from_server");

            loadFaq(activity, userType);
        }
    }

    /**
     * Rows are categories; getView shows each category name rendered from HTML.
     */
    public class FAQMainListAdapter extends BaseAdapter {

        private Context context;

        public FAQMainListAdapter(Context context){
            this.context = context;
        }

        @Override
        public int getCount() {
            // Returns 0 when questions is null, so the list shows nothing instead of failing.
            if (questions != null) return questions.size();
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return questions.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final String contextText =  questions.get(i).getCategoryType();

            Typeface faceRegular = getRobotoRegular();
            ViewHolder viewHolder;

            // Rows are recycled, and the holder in the tag saves repeating the title view lookup.
            if(view==null) {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                viewHolder = new ViewHolder();
                view = layoutInflater.inflate(R.layout.faqs_main_layout_row, null);
                viewHolder.tvQuestion = (TextView) view.findViewById(R.id.tvfaqquestion);
                view.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // API 24 (N) and above take a flags argument; older versions use the single-argument
            // fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
               viewHolder.tvQuestion.setText(Html.fromHtml(contextText,Html.FROM_HTML_MODE_LEGACY));
            } else {
               viewHolder.tvQuestion.setText(Html.fromHtml(contextText));
            }
            return view;
        }
    }

    /**
     * Holder for the single title view of a category row.
     */
    private static class ViewHolder {
        public TextView tvQuestion;
    }
}
