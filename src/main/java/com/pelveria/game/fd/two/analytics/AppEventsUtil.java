/*
 * Static logEvent hook that takes an action, event and key; calls return without side effects.
 */
package com.pelveria.game.fd.two.analytics;

public class AppEventsUtil {

	public static void logEvent(String action, String event, String key) {
	}
}
