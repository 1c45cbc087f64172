package com.talratia.otrf.util;

import android.annotation.SuppressLint;
import android.os.Build;

public final class DeviceSerial
{
	/**
	 * Gets serial number of the device.
	 *
	 * @return Serial number from operating system
	 */
	@SuppressLint("NewApi")
	private static String getSerial()
	{
		// Build.SERIAL exists only from API 9 on. The lint suppression hides that, and there is no
		// runtime check here.
		return Build.SERIAL;
	}
}
