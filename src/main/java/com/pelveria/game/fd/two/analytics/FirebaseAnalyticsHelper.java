/*
 * Static facade over FirebaseAnalytics for named events, ad-click events, notification events and
 * user properties. getInstance must run first because it sets the static FirebaseAnalytics handle;
 * until then every static sender returns without logging. formatBundle turns String parameters
 * into Bundles. The String-based and Bundle-based sendEvent overloads also write an error-level
 * log line for each event sent.
 */
package com.pelveria.game.fd.two.analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Iterator;

import lib.core.json.JsonException;
import lib.core.json.JsonObject;

public class FirebaseAnalyticsHelper {

    private static FirebaseAnalyticsHelper sInstance = null;
    /**
     * Static so the static senders can reach it; only the constructor sets it.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    private Context mContext;

    private FirebaseAnalyticsHelper(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Stores each JSON value with toString. For example, {"level":3} becomes key level with "3".
     * Empty input, parse errors or any other exception give null.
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

    /**
     * Creates the instance once. The first context initializes FirebaseAnalytics and its
     * application context is kept; later contexts are ignored.
     */
    public static FirebaseAnalyticsHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalyticsHelper(context);
            sInstance.mContext = context.getApplicationContext();
        }
        return sInstance;
    }

    /**
     * Maps an ad type to a click event name. Types 7, 3, 9, 10, 4 and 2 each have one; any other
     * type logs nothing.
     */
    public static void sendAdClickEvent(int type) {
        if (mFirebaseAnalytics != null) {
            String eventKey = "";
            if (type == 7) {
                eventKey = "Finish_double_ad_click";
            } else if (type == 3) {
                eventKey = "Finish_Hint_ad_click";
            } else if (type == 9) {
                eventKey = "Live_empty_ad_click";
            } else if (type == 10) {
                eventKey = "Play_adtime_ad_click";
            } else if (type == 4) {
                eventKey = "Store_200_ad_click";
            } else if (type == 2) {
                eventKey = "Finish_interstitial_ad_click";
            }
            if (!TextUtils.isEmpty(eventKey)) {
                mFirebaseAnalytics.logEvent(eventKey, null);
            }
        }
    }

    /**
     * Empty names are skipped. Params go through formatBundle, so bad JSON logs the event with a
     * null Bundle.
     */
    public static void sendEvent(String eventName, String paramsJson) {
        if (mFirebaseAnalytics != null && !TextUtils.isEmpty(eventName)) {
            mFirebaseAnalytics.logEvent(eventName, formatBundle(paramsJson));

            Log.e("app_bug", "firebase event:" + eventName + " paramsJson:" + paramsJson);
        }
    }

    public static void sendNotifyEvent(String type, String object, String information) {
        if (mFirebaseAnalytics != null) {
            // The event is named by type. The name entry is always set from object, and the type
            // entry only when information is non-empty.
            Bundle params = new Bundle();
            params.putString("name", object);
            if (!TextUtils.isEmpty(information)) {
                params.putString("type", information);
            }
            mFirebaseAnalytics.logEvent(type, params);
        }
    }

    /**
     * Unlike the String overload, this one does not check the name and passes the Bundle
     * unchanged.
     */
    public static void sendEvent(String eventName, Bundle bundle) {
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(eventName, bundle);

            Log.e("app_bug", "firebase event:" + eventName + " bundle:" + bundle);
        }
    }

    public static void sendEvent(String tag, Bundle bun, String key, String value) {
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.setUserProperty(key, value);
            mFirebaseAnalytics.logEvent(tag, bun);

            Log.e("app_bug", "firebase event:" + tag + " bundle:" + bun + " userPropertyKey(" +
                    key + "):" + value);
        }
    }
}
