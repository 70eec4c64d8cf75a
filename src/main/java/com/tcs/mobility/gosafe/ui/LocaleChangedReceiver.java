/*
 * Records the device language as a code when the system locale changes. A default locale of
 * exactly fr_CA stores CNF, and any other, such as fr_FR or en_US, stores EN under
 * deviceLanguageValue.
 */
package com.tcs.mobility.gosafe.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import java.util.Locale;

public class LocaleChangedReceiver extends BroadcastReceiver
{
	private void updateLanguage(Context context)
	{
		String currentLanguage = Locale.getDefault().toString().equals("fr_CA") ? "CNF" : "EN";
		PreferencesManager prefManager = new PreferencesManager(context);
		prefManager.setStringValue("deviceLanguageValue",currentLanguage);

	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		if(intent.getAction().compareTo("android.intent.action.LOCALE_CHANGED") == 0)
		{
			updateLanguage(context);
		}
		
	}
}
