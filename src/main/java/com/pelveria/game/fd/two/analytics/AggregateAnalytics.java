/*
 * Routes numeric game event codes, passed as strings, to the activity's event logger and to
 * FirebaseAnalyticsHelper. logEvent parses the code and picks a handler by range: 1001 to 2000 for
 * level finish, 2001 to 3000 for ads, 3001 to 4000 for game actions, and exactly 40001 for
 * retention. Flags kept in PrefsHelper make level-finish and retention events one-off. Retention
 * also depends on the install time saved by recordInstallTime.
 */
package com.pelveria.game.fd.two.analytics;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.pelveria.game.core.two.MyApplication;
import com.pelveria.game.core.two.UnityPlayerActivity;
import com.pelveria.game.fd.two.util.PrefsHelper;

import java.util.Iterator;

import lib.core.json.JsonException;
import lib.core.json.JsonObject;

public class AggregateAnalytics {

	/**
	 * Turns a flat JSON object into a Bundle, storing every value as its string form. For example,
	 * {"coins":5} gives key coins with "5". Empty input or any parse failure gives null.
	 */
	private static Bundle formatBundle(String paramsJson) {
		if (!TextUtils.isEmpty(paramsJson)) {
			try {
				JsonObject jsonObject = new JsonObject(paramsJson);
				Iterator iterator = jsonObject.keys();
				Bundle mBundle = new Bundle();
				while (iterator.hasNext()) {
					String key = (String) iterator.next();
					Object value = jsonObject.get(key);
					mBundle.putString(key, value.toString());
				}
				return mBundle;
			} catch (JsonException e) {
				e.printStackTrace();
				return null;
			} catch (Exception e2) {
				return null;
			}

		} else {
			return null;
		}
	}

	private static String getADFirebaseEventName(int event) {
		String value = "";
		switch (event) {
			case 2001:
				value = "reward_video_imp";
				break;
			case 2002:
				value = "hint_video_imp";
				break;
		}
		return value;
	}

	private static String getAdFBEventName(int event) {
		String value = "";
		switch (event) {
			case 2001:
				value = "fb_mobile_content_view";
				break;
			case 2002:
				value = "fb_mobile_search";
				break;
		}
		return value;
	}

	private static String getGameActionFBEventName(int event) {
		String value = "";
		switch (event) {
			case 3001:
				value = "fb_mobile_spent_credits";
				break;
		}
		return value;
	}

	private static String getGameActionFirebaseEventName(int event) {
		String value = "";
		switch (event) {
			case 3001:
				value = "spent_coin";
				break;
		}
		return value;
	}

	private static String getLevelFinishFBEventName(int event) {
		String value = "";
		switch (event) {
			case 1001:
				value = "fb_mobile_tutorial_completion";
				break;
			case 1002:
				value = "fb_mobile_achievement_unlocked";
				break;
			case 1003:
				value = "fb_mobile_level_achieved";
				break;
		}
		return value;
	}

	private static String getLevelFinishFirebaseEventName(int event, int level) {
		switch (event) {
			case 1001:
				return "level_finish_" + level;
			case 1002:
				return "level_finish_" + level;
			case 1003:
				return "level_finish_" + level;
			default:
				return "";
		}
	}

	private static int getLevelForLevelFinishLog(int event) {
		int level;
		switch (event) {
			case 1001:
				level = 20;
				break;
			case 1002:
				level = 35;
				break;
			case 1003:
				level = 50;
				break;
			default:
				level = 20;
				break;
		}
		return level;
	}

	private static boolean isRecordRetentionLog() {
		return PrefsHelper.getBoolean2(MyApplication.instance, "is_record_retention", false);
	}

	/**
	 * True only when 1 to 2 days have passed since install_time, both ends included. For example,
	 * 30 hours after install gives true and 50 hours gives false.
	 */
	private static boolean isSecondDay() {
		long installTime = PrefsHelper.getLong2(MyApplication.instance, "install_time");

		long distance = System.currentTimeMillis() - installTime;
		if (distance >= DateUtils.DAY_IN_MILLIS && distance <= 2 * DateUtils.DAY_IN_MILLIS) {
			return true;
		} else {
			return false;
		}
	}

	private static void logAdEvent(int adEventType) {
		String fbName = getAdFBEventName(adEventType);
		String firebaseEvent = getADFirebaseEventName(adEventType);
		UnityPlayerActivity.sPlayerActivity.mEventLogger.logEvent(fbName);
		FirebaseAnalyticsHelper.sendEvent(firebaseEvent, "");
	}

	/**
	 * Ad type 3 becomes code 2002 (hint_video_imp) and 7 becomes 2001 (reward_video_imp). Other
	 * types log nothing.
	 */
	public static void logAdImpression(int adEventType) {
		if (adEventType == 3) {
			logEvent("2002", null);
		} else if (adEventType == 7) {
			logEvent("2001", null);
		}
	}

	public static void logEvent(String type, String paramsJson) {
		// Non-numeric input keeps -1 and is dropped by the check below, as are zero and negative
		// codes.
		int eventType = -1;
		try {
			eventType = Integer.parseInt(type);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (eventType <= 0) {
			return;
		}
		// Codes from 4001 to 40000, and codes above 40001, match no branch and are ignored.
		if (eventType > 1000 && eventType <= 2000) {
			logLevelFinishEvent(eventType);
		} else if (eventType > 2000 && eventType <= 3000) {
			logAdEvent(eventType);
		} else if (eventType > 3000 && eventType <= 4000) {
			logGameActionEvent(eventType, paramsJson);
		} else if (eventType == 40001) {
			logRetentionEvent();
		}
	}

	/**
	 * When paramsJson is empty or invalid, the event logger gets the name alone and Firebase gets
	 * a null Bundle.
	 */
	private static void logGameActionEvent(int actionType, String paramsJson) {
		Bundle mBundle = formatBundle(paramsJson);
		String fbName = getGameActionFBEventName(actionType);
		String firebaseEvent = getGameActionFirebaseEventName(actionType);
		if (mBundle != null) {
			UnityPlayerActivity.sPlayerActivity.mEventLogger.logEvent(fbName, mBundle);
		} else {
			UnityPlayerActivity.sPlayerActivity.mEventLogger.logEvent(fbName);
		}
		FirebaseAnalyticsHelper.sendEvent(firebaseEvent, mBundle);
	}

	private static void logLevelFinishEvent(int levelFinishType) {
		// The Firebase name doubles as a preferences key. For example, 1002 maps to level 35 and
		// the name level_finish_35, which is sent once; later calls find the flag and return.
		int level = getLevelForLevelFinishLog(levelFinishType);
		String firebaseEventName = getLevelFinishFirebaseEventName(levelFinishType, level);

		if (PrefsHelper.getBoolean2(MyApplication.instance, firebaseEventName, false)) {
			return;
		}
		String fbEventName = getLevelFinishFBEventName(levelFinishType);
		UnityPlayerActivity.sPlayerActivity.mEventLogger.logEvent(fbEventName);
		FirebaseAnalyticsHelper.sendEvent(firebaseEventName, "");
		// The flag is set only after both sends, so an exception in either one leaves it unset.
		PrefsHelper.putBoolean2(MyApplication.instance, firebaseEventName, true);
	}

	private static void logRetentionEvent() {
		// Sent at most once: the flag is stored after the first send, and calls outside the
		// second-day window do nothing.
		if (!isRecordRetentionLog() && isSecondDay()) {
			FirebaseAnalyticsHelper.sendEvent("retention", "");
			setIsRetentionRecord(true);
		}
	}

	/**
	 * Writes install_time only while last_play_time reads 0. isSecondDay measures from this value.
	 */
	public static void recordInstallTime() {
		if (PrefsHelper.getLong2(MyApplication.instance, "last_play_time") == 0) {
			PrefsHelper.putLong2(MyApplication.instance, "install_time", System.currentTimeMillis());
		}
	}

	private static void setIsRetentionRecord(boolean isRecord) {
		PrefsHelper.putBoolean2(MyApplication.instance, "is_record_retention", isRecord);
	}
}
