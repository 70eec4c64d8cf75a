package com.tcs.mobility.gosafe.ui.fragments;

/**
 * The do's-and-don'ts page behind the report link of DosAndDontsFragment's page.
 */
public class DosAndDontsClickFragmentOne extends DosAndDontsPageFragment {

    @Override
    protected String getPage() {
        return "dos_donts_report";
    }
}
