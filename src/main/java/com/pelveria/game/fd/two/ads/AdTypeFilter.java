/*
 * Lazily created singleton that checks whether an ad type code is in a fixed allow list of 7, 4,
 * 9, 3, 11 and 31.
 */
package com.pelveria.game.fd.two.ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AdTypeFilter {
	private Activity activity;
	private List<Integer> allowedAdTypes;
	private static AdTypeFilter instance;
	private static final Object lock = new Object();

	private AdTypeFilter(Activity activity) {
		this.activity = activity;

		allowedAdTypes = new ArrayList<Integer>();
		allowedAdTypes.add(7);
		allowedAdTypes.add(4);
		allowedAdTypes.add(9);
		allowedAdTypes.add(3);
		allowedAdTypes.add(11);
		allowedAdTypes.add(31);
	}

	/**
	 * The Activity from the first call is kept. Later calls return that same instance and ignore
	 * their argument.
	 */
	public static AdTypeFilter getInstance(Activity activity) {
		synchronized (lock) {
			if (instance != null) {
				return instance;
			} else {
				instance = new AdTypeFilter(activity);
				return instance;
			}
		}
	}

	public boolean isAdTypeAllowed(int adType) {
		return (allowedAdTypes != null && allowedAdTypes.contains(adType));
	}

}
