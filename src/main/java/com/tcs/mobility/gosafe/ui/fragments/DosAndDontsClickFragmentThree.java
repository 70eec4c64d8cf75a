package com.tcs.mobility.gosafe.ui.fragments;

/**
 * The do's-and-don'ts page behind the rights link of DosAndDontsFragment's page.
 */
public class DosAndDontsClickFragmentThree extends DosAndDontsPageFragment {

    @Override
    protected String getPage() {
        return "dos_donts_rights";
    }
}
