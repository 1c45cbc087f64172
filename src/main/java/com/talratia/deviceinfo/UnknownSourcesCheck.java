package com.talratia.deviceinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

public final class UnknownSourcesCheck {

	/**
	 * Uses Settings.Global#INSTALL_NON_MARKET_APPS.
	 * 
	 * @return true if installation from unknown sources is allowed.
	 */
	@SuppressLint("NewAPI")
	private static boolean isUnknownSourcesAllowed(Context context) {
		boolean isUnknownSourcesAllowed = false;
		// A missing setting reads as 0 (not allowed); any positive value counts as allowed.
		int state = Settings.Global.getInt(context.getContentResolver(), Settings.Global.INSTALL_NON_MARKET_APPS, 0);
		isUnknownSourcesAllowed = state > 0;
		return isUnknownSourcesAllowed;
	}

}
