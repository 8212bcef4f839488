/*
 * Background thread that sends one form-encoded request to the report server and reports the
 * outcome to an optional callback, which then runs on this thread.
 */
package com.pelveria.game.fd.two.analytics;

import android.content.Context;

import lib.net.http.request.RequestBuilder;
import lib.net.http.request.Response;
import lib.net.http.request.StringParser;

import sdk.common.net.RequestFactory;
import sdk.common.net.ServerConfig;

import java.util.Map;

final class ReferrerSendThread extends Thread {

	final Context context;

	final String url;

	final Map params;

	final OnlineLogReporter.ReferrerCallback callback;

	ReferrerSendThread(Context context, String url, Map params,
					   OnlineLogReporter.ReferrerCallback callback) {
		super();

		this.context = context;
		this.url = url;
		this.params = params;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			RequestBuilder builder = RequestFactory.create(context, ServerConfig.getReportUrl());
			builder.setContentType("application/x-www-form-urlencoded");
			builder.setParser(new StringParser());
			builder.addPath(url);
			// Each map key is cast to String, so a non-String key throws and ends in onFailure.
			if (params != null && params.size() > 0) {
				for (Object key : params.keySet()) {
					builder.addField((String) key, params.get(key));
				}
			}

			OnlineLogReporter.addCommonParams(context, builder);

			Response response = builder.execute();
			// Only 2xx counts as success. For example, 204 calls onSuccess, while 301 or 500 calls
			// onFailure, as does any exception from building or executing the request.
			if (response.getStatusCode() >= 200 && response.getStatusCode() < 300) {
				if (callback != null) {
					callback.onSuccess();
				}
			} else {
				if (callback != null) {
					callback.onFailure();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

			if (callback != null) {
				callback.onFailure();
			}
		}
	}
}
