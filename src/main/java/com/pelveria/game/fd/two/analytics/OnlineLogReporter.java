package com.pelveria.game.fd.two.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.pelveria.game.fd.two.util.PrefsHelper;
import com.pelveria.game.fd.two.util.Utility;

import java.util.HashMap;
import java.util.Map;

import lib.core.json.JsonObject;
import lib.net.http.request.RequestBuilder;
import lib.net.http.request.Response;
import lib.net.http.request.StringParser;

import sdk.common.net.RequestFactory;
import sdk.common.net.ServerConfig;
import sdk.core.util.device.DeviceUtils;

/**
 * Sends the login, online and referrer logs to the report server.
 */
public class OnlineLogReporter {

	/**
	 * Posts the login log on its own thread and keeps the user id that the reply carries under
	 * user_id, where Utility.getUseId reads it.
	 */
	public static void reportLogin(Activity activity) {
		new LoginSendThread(activity.getApplicationContext()).start();
	}

	public static void report(Context context) {
		report(context, null);
	}

	/**
	 * Sends the online log, then the referrer: the one given or, when none is given, the one kept
	 * by an earlier failed send. ReferrerPrefsCallback keeps it until a send succeeds.
	 */
	public static void report(Context context, String referrer) {
		new ReferrerSendThread(context, "log/online", null, null).start();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (TextUtils.isEmpty(referrer)) {
			referrer = prefs.getString("INSTALL_REFERRER", null);
		}
		if (TextUtils.isEmpty(referrer)) {
			return;
		}
		Map<String, String> params = new HashMap<>();
		params.put("referrer", referrer);
		new ReferrerSendThread(context, "log/referrer", params,
				new ReferrerPrefsCallback(prefs, referrer)).start();
	}

	public static void addCommonParams(Context context, RequestBuilder builder) {
		builder.addField("userId", Utility.getUseId(context));
		builder.addField("udid", DeviceUtils.getUdid(context));
		builder.addField("version", Utility.getAppVersionName(context));
		builder.addField("pkg", context.getPackageName());
	}

	public interface ReferrerCallback {
		void onSuccess();

		void onFailure();
	}

	static final class LoginSendThread extends Thread {

		final Context context;

		LoginSendThread(Context context) {
			this.context = context;
		}

		@Override
		public void run() {
			try {
				RequestBuilder builder = RequestFactory.create(context, ServerConfig.getReportUrl());
				builder.setContentType("application/x-www-form-urlencoded");
				builder.setParser(new StringParser());
				builder.addPath("log/login");
				addCommonParams(context, builder);
				Response response = builder.executePost();
				if (response != null && response.getBody() != null) {
					int userId = new JsonObject((String) response.getBody()).getInt("userId");
					if (userId > 0) {
						PrefsHelper.putInt2(context, "user_id", userId);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
