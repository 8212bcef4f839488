/*
 * Reports ad impressions in two ways: onImpression fills an Impression and posts it on a new
 * LogSendThread, while sendImpressionLog writes a debug line and passes the values straight to
 * ImpressionReporter with the fixed event code "imp".
 */
package com.pelveria.game.fd.two.ads;

import android.content.Context;
import android.util.Log;

import com.pelveria.game.core.two.MyApplication;

import sdk.base.ads.model.Impression;
import sdk.base.analytics.report.ImpressionReporter;

public class AdLogUtils {

	public static void onImpression(String callToAction, int adType, int slotId) {
		Impression impression = new Impression();
		impression.callToAction = callToAction;
		impression.adType = adType;
		impression.slotId = slotId;

		sendLog(MyApplication.instance, impression);
	}

	public static void sendImpressionLog(String callToAction, String adType, int eventcode) {
		String _eventCode = "imp";
		Log.d(_eventCode, callToAction + "," + adType + "," + eventcode);
		ImpressionReporter.report(MyApplication.instance, callToAction, _eventCode, adType, eventcode, "");
	}

	public static void sendLog(Context ctx, Impression log) {
		// Each call starts its own thread, so the caller never waits on the network.
		new LogSendThread(ctx, log).start();
	}
}
