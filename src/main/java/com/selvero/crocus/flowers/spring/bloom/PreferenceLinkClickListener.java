/*
 * Click handler that opens one fixed URL through the owning LVDE_PreferenceActivity; returning
 * true tells the preference framework the click was handled.
 */
package com.selvero.crocus.flowers.spring.bloom;

import android.preference.Preference;

final class PreferenceLinkClickListener implements Preference.OnPreferenceClickListener {
	
	final LVDE_PreferenceActivity activity;
	
	private final String url;

	PreferenceLinkClickListener(LVDE_PreferenceActivity activity, String url) {
		
		this.activity = activity;
		
		this.url = url;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		
		activity.openUrl(this.url);
						
		return true;		
	}
}
