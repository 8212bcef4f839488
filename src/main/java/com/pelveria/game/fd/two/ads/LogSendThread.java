/*
 * Worker thread that turns one Impression into a single-element JSON array, adds the device
 * source, and sends it through LogRequest on this same thread.
 */
package com.pelveria.game.fd.two.ads;

import android.content.Context;
import android.text.TextUtils;

import lib.core.json.JsonArray;
import lib.core.json.JsonException;
import lib.core.json.JsonObject;

import sdk.base.ads.model.Impression;
import sdk.base.device.info.DeviceInfo;

final class LogSendThread extends Thread {

	final Context context;

	final Impression impression;

	LogSendThread(Context context, Impression impression) {
		super();

		this.context = context;
		this.impression = impression;
	}

	@Override
	public void run() {
		String source = DeviceInfo.getInstance(context).getSource();
		JsonArray payload = new JsonArray();
		try {
			JsonObject content = new JsonObject();
			content.putInt("logType", 1);
			content.put("placement", impression.placement);
			content.put("source", source);
			content.putInt("adType", impression.adType);
			content.putInt("count", 1);
			content.put("callToAction", impression.callToAction);
			if (!TextUtils.isEmpty(impression.cacheUsage)) {
				content.put("cache_usage", impression.cacheUsage);
			}
			// Builds group-id and appends -index when slotIndex is not negative. For example,
			// group 2, id 5 and index 0 give "2-5-0", while index -1 gives "2-5".
			String slotId = String.valueOf(impression.slotGroup) + "-" + String.valueOf(impression.slotId);
			if (impression.slotIndex >= 0) {
				slotId += "-" + String.valueOf(impression.slotIndex);
			}
			content.put("slotId", slotId);
			payload.put(content);
		} catch (JsonException e) {
			e.printStackTrace();
		}

		// Runs even when a JsonException stopped the build, so the array may be empty.
		new LogRequest(context, payload).fetch();
	}
}
