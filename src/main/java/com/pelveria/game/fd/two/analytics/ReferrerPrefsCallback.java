/*
 * Keeps the install referrer in SharedPreferences under INSTALL_REFERRER when a send fails and
 * removes it on success. apply writes asynchronously.
 */
package com.pelveria.game.fd.two.analytics;

import android.content.SharedPreferences;

final class ReferrerPrefsCallback implements OnlineLogReporter.ReferrerCallback {

	final SharedPreferences preferences;

	final String referrer;

	ReferrerPrefsCallback(SharedPreferences preferences, String referrer) {
		this.preferences = preferences;
		this.referrer = referrer;
	}

	@Override
	public void onFailure() {
		preferences.edit().putString("INSTALL_REFERRER", referrer).apply();
	}

	@Override
	public void onSuccess() {
		preferences.edit().remove("INSTALL_REFERRER").apply();
	}
}
