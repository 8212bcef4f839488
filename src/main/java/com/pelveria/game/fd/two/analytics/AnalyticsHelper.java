/*
 * Singleton wrapper around SelfAnalytics that records basic, view and category/action/label
 * events, attaching A/B test user groups to each event. The static maps GROUP_MAP, REAL_TIME_MAP
 * and AB_TEST_MAP are shared state. checkRealTime and updateUserGroup derive mRealTimeReport and
 * mUserGroupJson from those maps and must be called again after the maps change. Static senders do
 * nothing until getInstance has created the instance, and init starts the underlying
 * SelfAnalytics.
 */
package com.pelveria.game.fd.two.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.pelveria.game.fd.two.util.StringConstants;

import lib.core.stats.EventRecorder;
import lib.core.stats.SelfAnalytics;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsHelper {


	private static final String APP_ID = "YOUR_APP_ID";
	private EventRecorder mRecorder;
	private static AnalyticsHelper sInstance = null;

	private SelfAnalytics mSelfAnalytics;
	private Context mContext;
	public static final HashMap<String, UserGroup> GROUP_MAP = new HashMap<>();
	public static final HashMap<String, Integer> REAL_TIME_MAP = new HashMap<>();
	private static final HashMap<String, List<Integer>> AB_TEST_MAP = new HashMap<>();
	/**
	 * Static initializers run in textual order, so the maps above already exist. They are empty at
	 * class load, so this starts false and mUserGroupJson starts null.
	 */
	public static boolean mRealTimeReport = checkRealTime();
	public static JSONArray mUserGroupJson = updateUserGroup();
	/**
	 * Time of the last reach event, held in memory only; 0 means none has been sent in this
	 * process.
	 */
	public static long send_reach_analytics_lasttime = 0L;

	/**
	 * True when any A/B test's list contains 141 and REAL_TIME_MAP holds at least one value of 1.
	 * The result is also stored in mRealTimeReport.
	 */
	public static boolean checkRealTime() {
		boolean realTime = false;
		if (AB_TEST_MAP.size() > 0) {
			Iterator iterator = AB_TEST_MAP.entrySet().iterator();
			while (true) {
				if (!iterator.hasNext()) {
					break;
				}
				Entry entry = (Entry) iterator.next();
				List list = (List) entry.getValue();
				if ((list != null) && (list.size() > 0) && (list.contains(Integer.valueOf
						(141))) &&
						(REAL_TIME_MAP.containsValue(Integer.valueOf(1)))) {
					realTime = true;
					break;
				}
			}
		}
		mRealTimeReport = realTime;
		return mRealTimeReport;
	}

	public static AnalyticsHelper getInstance(Context context) {
		// Locks on SelfAnalytics.class. The first context builds the instance and its application
		// context is kept; later contexts are ignored.
		synchronized (SelfAnalytics.class) {
			if (sInstance == null) {
				sInstance = new AnalyticsHelper(context);
				sInstance.mContext = context.getApplicationContext();
			}
			return sInstance;
		}
	}


	/**
	 * Returns the group from GROUP_MAP only when testId is non-empty, AB_TEST_MAP holds it with a
	 * list containing 141, and a non-null UserGroup exists. Otherwise returns null.
	 */
	public static String getTestUserGroup(String testId) {
		String userGrop = null;


		if (TextUtils.isEmpty(testId)) {
			return userGrop;
		}
		if (AB_TEST_MAP.size() > 0) {
			if (AB_TEST_MAP != null && AB_TEST_MAP.containsKey(testId)) {
				List list = (List) AB_TEST_MAP.get(testId);
				if ((list != null) && (list.size() > 0) && (list.contains(Integer.valueOf(141))
						)) {
					if ((GROUP_MAP != null) && (GROUP_MAP.containsKey(testId))) {
						UserGroup userGroup = GROUP_MAP.get(testId);
						if (userGroup != null) {
							userGrop = userGroup.group;
							return userGrop;
						}


					}
				}
			}
		}

		return userGrop;
	}

	/**
	 * Compares calendar year and day of year in the default time zone.
	 */
	public static boolean isSameDay(long timeMillis, long timeMillis2) {
		boolean result = false;
		try {
			Calendar calendarA = Calendar.getInstance();
			calendarA.setTime(new Date(timeMillis));
			Calendar calendarB = Calendar.getInstance();
			calendarB.setTime(new Date(timeMillis2));
			if (calendarA.get(Calendar.YEAR) == calendarB.get(Calendar.YEAR)
					&& calendarA.get(Calendar.DAY_OF_YEAR) == calendarB.get(Calendar.DAY_OF_YEAR)) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return result;
		}
	}

	/**
	 * True after more than 600000 ms (10 minutes) or on a new calendar day. For example, a last
	 * reach at 23:55 and now 00:01 are only 6 minutes apart but on different days, so the result
	 * is true.
	 */
	private static boolean mustSendActiveAnalytic() {
		long currentTimeMillis = System.currentTimeMillis();
		return currentTimeMillis - send_reach_analytics_lasttime > 600000
				|| !isSameDay(currentTimeMillis, send_reach_analytics_lasttime);
	}

	public static void sendEvents(String category, String action, String label) {
		if (sInstance != null) {
			sInstance.sendEvent(category, action, label);
		}
	}

	public static void sendNotificationShowAnalytics(Context context, String noti_id,
													 String channel_id) {
		if (context == null) {
			return;
		}
		// Any failure, including construction errors, is swallowed so that showing a notification
		// is not interrupted.
		try {
			getInstance(context).sendEvent("notification_show", noti_id, channel_id);
		} catch (Exception e) {
		}
	}


	public static void sendRealTimeEvents(String category, String action, String label) {
		if (sInstance != null) {
			sInstance.sendEvent(category, action, label, true);
		}
	}

	/**
	 * Rebuilds mUserGroupJson as an array of {testid, group, realtime} objects, skipping null
	 * groups. An empty map or no usable entries gives null.
	 */
	public static JSONArray updateUserGroup() {
		if (GROUP_MAP.size() > 0) {
			JSONArray jsonArray = new JSONArray();
			Iterator iterator = GROUP_MAP.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry mEntry = (Entry) iterator.next();
				JSONObject jsonObject = new JSONObject();
				UserGroup mUserGroup = (UserGroup) mEntry.getValue();
				if (mUserGroup != null) {
					try {
						jsonObject.put("testid", (String) mEntry.getKey());
						jsonObject.put("group", mUserGroup.group);
						jsonObject.put("realtime", mUserGroup.realTime);
					} catch (JSONException e) {
					}
					jsonArray.put(jsonObject);
				}
			}
			if (jsonArray.length() > 0) {
				mUserGroupJson = jsonArray;
				return mUserGroupJson;
			}

		}
		mUserGroupJson = null;
		return mUserGroupJson;
	}


	private AnalyticsHelper(Context context) {
		// Throws IllegalArgumentException on null, so getInstance(null) fails on first creation.
		if (context == null) {
			throw new IllegalArgumentException("context cannot be null");
		}
		mSelfAnalytics = SelfAnalytics.create(context, APP_ID, StringConstants.CONSTANT, null);
		mRecorder = mSelfAnalytics.getRecorder();
		mSelfAnalytics.setLogEnabled(false);
	}

	public void init() {
		if (mSelfAnalytics == null) {
			return;
		}
		mSelfAnalytics.start();
	}

	public void sendBasicAnalytics(String action) {
		if (mRecorder == null) {
			return;
		}
		mRecorder.recordBasic(action);
	}

	public void sendEvent(String category, String action, String label) {
		if (mRecorder == null) {
			return;
		}
		mSelfAnalytics.setUserGroups(mUserGroupJson);
		mRecorder.recordEvent(category, action, label);
	}

	public void sendLoginAnalytics() {
		// Reach is sent before login and is throttled by mustSendActiveAnalytic.
		if (mustSendActiveAnalytic()) {
			sendReachAnalytics();
		}
		sendBasicAnalytics("login");
	}

	public void sendReachAnalytics() {
		sendBasicAnalytics("reach");
		send_reach_analytics_lasttime = System.currentTimeMillis();
	}

	public void sendView(String view) {
		if (mRecorder == null) {
			return;
		}
		mRecorder.recordView(view);
	}

	private void sendEvent(String category, String action, String label, boolean realTime) {
		if (mRecorder == null) {
			return;
		}
		// User groups are set before each record so the event carries the latest mUserGroupJson.
		mSelfAnalytics.setUserGroups(mUserGroupJson);
		mRecorder.recordEventRealTime(category, action, label, realTime);
	}


}
