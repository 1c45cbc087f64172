package com.talratia.deviceinfo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import com.talratia.resolve.ReceiverInfo;
import com.talratia.resolve.ReceiverQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Collectors regarding the installed apps and install settings.
 */
public final class AppCollector extends DeviceInfoBase {

	AppCollector() {}

	/**
	 * Uses Settings.Global#INSTALL_NON_MARKET_APPS if api >= 17.<BR>
	 * Settings.Secure#INSTALL_NON_MARKET_APPS otherwise. 
	 * 
	 * @return true if installation from unknown sources is allowed.
	 */
	@SuppressWarnings("deprecation")
	private static boolean isUnknownSourcesAllowed(Context context) {
		boolean isUnknownSourcesAllowed = false;

		// Below API 17 the INSTALL_NON_MARKET_APPS key is read from Settings.Secure, from 17 on
		// from Settings.Global.
		if (Build.VERSION.SDK_INT < 17) {
			// A missing setting reads as 0, so the result defaults to false.
			int state = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0);
			isUnknownSourcesAllowed = state > 0;
		} else {
			int state = Settings.Global.getInt(context.getContentResolver(), Settings.Global.INSTALL_NON_MARKET_APPS, 0);
			isUnknownSourcesAllowed = state > 0;
		}

		return isUnknownSourcesAllowed;
	}

	/**
	 * Returns null, not an empty array, when nothing handles ACTION_BOOT_COMPLETED, so callers
	 * must check for null.
	 */
	private static ReceiverInfo[] getBootReceivers(Context context) {
		ArrayList<ReceiverInfo> list = ReceiverQuery.queryReceivers(context, Intent.ACTION_BOOT_COMPLETED);
		int ln;
		if ((ln = list.size()) > 0) {
			final ReceiverInfo[] array = new ReceiverInfo[ln];
			list.toArray(array);
			return array;
		}
		return null;
	}

	private static String[] getInstalledPackageNames(Context context) {
		// Flags 0 asks for basic package info; only the package names are kept, in the order the
		// package manager returns them.
		final List<PackageInfo> info = context.getPackageManager().getInstalledPackages(0);

		final ArrayList<String> packages = new ArrayList<String>(info.size());

		for (PackageInfo iter : info) {
			packages.add(iter.packageName);
		}

		final String[] packagesArray = packages.toArray(new String[packages.size()]);
		return packagesArray;
	}
}
