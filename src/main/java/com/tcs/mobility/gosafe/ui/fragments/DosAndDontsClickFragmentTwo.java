package com.tcs.mobility.gosafe.ui.fragments;

/**
 * The do's-and-don'ts page behind the todo link of DosAndDontsFragment's page.
 */
public class DosAndDontsClickFragmentTwo extends DosAndDontsPageFragment {

    @Override
    protected String getPage() {
        return "dos_donts_todo";
    }
}
