/*
 * Static helpers used by the game. They cover preference lookups for install and play times,
 * opening store and browser pages, email and share choosers, and image compression. Others check
 * installed packages, test hour-of-day and same-day, run rating prompts behind a remote function
 * switch and log ad clicks. Most take their context from ClientManager, MyApplication.instance or
 * UnityPlayerActivity.sPlayerActivity rather than a parameter, so those must be set before the
 * helpers that use them run.
 */
package com.pelveria.game.fd.two.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.pelveria.game.core.two.MyApplication;
import com.pelveria.game.core.two.R;
import com.pelveria.game.core.two.UnityPlayerActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import sdk.core.ads.stats.log.AdLogTracker;
import sdk.core.client.ClientManager;
import sdk.core.remote.switches.FuncSwitchParser;
import sdk.common.net.ServerConfig;
import sdk.core.request.RequestHelper;
import sdk.core.util.device.DeviceUtils;
import sdk.core.util.device.SdkPreferences;

import top.zibin.luban.Luban;

public class Utility {
	public static final String APP_NAME = "cash";
	public static final String FUNC_SWITCH_RATING = "rate_us";
	public static final String KEY_SERVER_REFER_RECORDED = "key_ss_rf_recorded";
	public static final String SP_FIRST_LAUNCHER_KEYWORD = "SP_FIRST_LAUNCHER_KEYWORD";
	public static final String SP_FIRST_LAUNCHER_TIME = "SP_FIRST_LAUNCHER_TIME";
	public static final String SP_FIRST_TIME_INSTALL_LAUNCHER = "SP_FIRST_TIME_INSTALL_LAUNCHER";

	/**
	 * Reads "last_play_time" through PrefsHelper using the ClientManager context.
	 */
	public static long GetLastQuitTime() {
		return PrefsHelper.getLong2(ClientManager.getContext(), "last_play_time");
	}


	public static String compressImage(String path) {
		// The target folder sits in external storage and is created only if missing; mkdir's
		// result is not checked.
		File dirFile = new File(Environment.getExternalStorageDirectory(),"FindWithFriends");
		if(!dirFile.exists()){
			dirFile.mkdir();
		}

		Luban.Builder builder = Luban.with(ClientManager.getContext());
		builder.load(path);
		// Luban's ignoreBy is in kilobytes, so images under about 100 KB are left uncompressed.
		builder.ignoreBy(100);
		builder.setTargetDir(dirFile.getAbsolutePath());
		builder.filter(new GifExcludeFilter());
		builder.setCompressListener(new CompressCallback());
		// launch works asynchronously and reports through CompressCallback, so this method always
		// returns null and never hands back the compressed path.
		builder.launch();
		return null;
	}

	/**
	 * 通过包名打开App直接跳到谷歌下载
	 */
	public static void downloadApkFromGp(final Context context, final String packageName) {
		final String url = "market://details?id=" + packageName;
		try {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// Naming the Play Store activity fails when it isn't installed, and the catch then
			// retries with any app that handles market links.
			i.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
			// NEW_TASK lets the activity start from a context that isn't an Activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} catch (Exception e) {
			downloadApkFromMarket(context, packageName);
		}
	}

	/**
	 * 通过包名打开App直接跳到谷歌下载
	 */
	public static void downloadApkFromMarket(final Context context, final String packageName) {
		final String url = "market://details?id=" + packageName;
		try {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取app的version name
	 *
	 * @param context 应用context
	 * @return version name
	 */
	public static String getAppVersionName(final Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// "" is returned when the package info can't be read.
		return "";
	}

	/**
	 * 根据输入的时间戳返回一天中的小时数（24小时制）
	 *
	 * @param milltime 时间戳
	 * @return 返回一天中的小时数
	 */
	public static int getHourInDay(long milltime) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milltime);
		// The hour uses the device's default time zone and ranges from 0 to 23.
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	public static String getHttpHeader() {
		return RequestHelper.getHttpHeader(ClientManager.getContext(), null);
	}

	public static long getInstallTime() {
		if (MyApplication.instance == null) {
			// Returns the current time while MyApplication.instance is null; otherwise returns the
			// stored install time, or 0 if none was recorded.
			return System.currentTimeMillis();
		}
		return SdkPreferences.getInstance(MyApplication.instance).getLong("install_time", 0L);
	}

	public static int getUseId(Context context){
		return PrefsHelper.getInt2(context, "user_id", 0);
	}

	/**
	 * 检测app是否安装
	 *
	 * @param packageName 包名
	 * @return true:安装，false未安装
	 */
	public static boolean isAppInstalled(final String packageName) {
		return DeviceUtils.isAppInstalled(ClientManager.getContext(), packageName);
	}

	//判断手机是否安装Facebook
	public static boolean isFacebookExist(Context context) {
		PackageInfo info = null;
		try {
			info = context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A NameNotFoundException leaves info null, so a missing package gives false.
		if (info == null) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean isFuncSwitchOn(String funcName) {
		// Only a switch state of exactly 1 counts as on.
		return FuncSwitchParser.getSwitchState(MyApplication.instance, funcName) == 1;
	}

	//判断手机是否安装GooglePlay
	public static boolean isGooglePlayExist(Context context) {
		PackageInfo info = null;
		try {
			info = context.getPackageManager().getPackageInfo("com.android.vending", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (info == null) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * 根据小时段判断当前时间是否在此时间段内
	 *
	 * @param startHour 开始小时
	 * @param endHour   结束小时(开闭区间)
	 */
	public static boolean isHourInTimePeriod(int startHour, int endHour) {
		long currentTime = System.currentTimeMillis();
		int currentHour = getHourInDay(currentTime);
		// Start is inclusive and end exclusive. Example: 9 to 17 is true at 12 and false at 17. 22
		// to 6 wraps midnight and is true at 23 and 3 but false at 6. Equal hours cover the whole
		// day.
		if (endHour > startHour) {
			return currentHour >= startHour && currentHour < endHour;
		} else if (endHour < startHour) {
			return currentHour >= startHour && currentHour < 24 || currentHour >= 0 && currentHour < endHour;
		} else {
			return true;
		}
	}

	/**
	 * 判断两个时间戳是否在同一天
	 *
	 * @param firstTime
	 * @param lastTime
	 * @return true: 在同一天; otherwise, false.
	 */
	public static boolean isSameDay(long firstTime, long lastTime) {
		try {
			// A new formatter per call avoids sharing a SimpleDateFormat across threads. Both
			// times are compared as yyyyMMdd in the default time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			return sdf.format(firstTime).equals(sdf.format(lastTime));
		} catch (Exception e) {
			return false;
		}
	}

	//使用intent调用市场客户端，直接跳转到某个应用的下载页面
	public static boolean openInMarket(String packageName) {
		downloadApkFromGp(ClientManager.getContext(), packageName);
		// Always returns true; failures are handled inside downloadApkFromGp.
		return true;
	}

	//直接跳转到GooglePlay
	public static boolean openInMarketWithUrl(String url) {
		try {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			i.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
			i.setData(Uri.parse(url));
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ClientManager.getContext().startActivity(i);
		} catch (Exception e) {
			// On any failure the same URL is opened with a browsable VIEW intent that names no
			// package.
			e.printStackTrace();
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.addCategory(Intent.CATEGORY_BROWSABLE);
			i.setData(Uri.parse(url));
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ClientManager.getContext().startActivity(i);
		}
		return true;
	}

	public static boolean ratingUsOnTrigger() {
		if (!isFuncSwitchOn(FUNC_SWITCH_RATING)) {
			return false;
		}
		// With the switch on, the result comes from RatingPrompt using the current player
		// activity.
		return RatingPrompt.showRatingIfTriggered(UnityPlayerActivity.sPlayerActivity);
	}

	public static void recordInstallTime() {
		if (MyApplication.instance == null) {
			return;
		}
		SharedPreferences preferences = MyApplication.instance
				.getSharedPreferences(MyApplication.instance.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE);
		// A recorded last play time in the Unity player prefs file stops install time from being
		// recorded. An install time already stored is never overwritten, so the value is written
		// at most once.
		if (preferences.getLong("last_play_time" ,0) > 0){
			return;
		}
		long installTime = SdkPreferences.getInstance(MyApplication.instance).getLong("install_time", 0L);
		if (installTime > 0L) {
			return;
		}
		SdkPreferences.getInstance(MyApplication.instance).putLong("install_time", System.currentTimeMillis());
	}

	/**
	 * 记录触发事件
	 */
	public static void recordRatingTriggerEventTimes() {
		if (!isFuncSwitchOn(FUNC_SWITCH_RATING)) {
			return;
		}
		RatingPrompt.recordTriggerEvent(MyApplication.instance);
	}

	public static void sendEmail(Context context, String[] receiverAdds, String subject) {
		try {
			Intent localIntent = new Intent(Intent.ACTION_SENDTO);
			// Only the first address is used, encoded into a mailto: URI for ACTION_SENDTO;
			// exceptions such as an empty array are only logged.
			localIntent.setData(Uri.parse("mailto:" + Uri.encode(receiverAdds[0])));
			localIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			context.startActivity(Intent.createChooser(localIntent, context.getString(R.string.about_contact_us_text)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void sendEmailToOffical(Context context, String subject) {
		String[] receiverAdds = new String[]{"contact@mail.example"};

		sendEmail(context, receiverAdds, subject);
	}

	public static void shareContent(String title, String msg) {
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_TITLE, title);
		share.putExtra(Intent.EXTRA_TEXT, msg);
		share.setType("text/plain");

		// Create intent to show chooser
		Intent chooser = Intent.createChooser(share, "Share via");

		// The chooser is started from the static player activity, which must be non-null.
		UnityPlayerActivity.sPlayerActivity.startActivity(chooser);
	}

	public static void trackTrVideoAdClickLog(String livePlacementName, String placementId, String plcLog, String bakPlcLog) {
		// Logs an ad click with the user token, client info and app id; the constants 2, "0" and
		// 100 are passed as they stand.
		AdLogTracker.track(ClientManager.getContext(), 2, livePlacementName,
				RequestHelper.getUserToken(ClientManager.getContext()), "0", placementId,
				RequestHelper.getClientInfo(ClientManager.getContext()), ServerConfig.getAppId(), 100,
				plcLog, bakPlcLog);
	}
}
