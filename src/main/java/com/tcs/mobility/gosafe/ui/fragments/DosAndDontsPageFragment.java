package com.tcs.mobility.gosafe.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;
import com.tcs.mobility.gosafe.utilities.GSUtil;

/**
 * One of the do's-and-don'ts detail pages that DosAndDontsFragment opens from its page's links:
 * the page's html asset, in English for the "EN" locale and in French otherwise, as the
 * do's-and-don'ts page itself is chosen.
 */
abstract class DosAndDontsPageFragment extends BaseFragment {

    /** The asset's name under html/, without the language suffix and extension. */
    protected abstract String getPage();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dos_and_donts_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            showNavigationUpIcon(true);
            setToolbarTitle(mContext.getString(R.string.dos_and_donts_title));
            setToolbarTextSize();
            setToolbarTitleColor(ContextCompat.getColor(mContext, R.color.white));
        } catch (Exception e) {
            GSLogger.savePseudoLog("DosAndDontsPageFragment", "setToolbar", "Exception occured: " + e.getLocalizedMessage(), true);
        }
        WebView page = view.findViewById(R.id.dosanddontspageview);
        String language = GSUtil.getCurrentLocale(mContext).equals("EN") ? "" : "-french";
        page.loadUrl("file:///android_asset/html/" + getPage() + language + ".html");
    }
}
