package com.talratia.otrf.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.talratia.otrf.shell.ShellCommands;

import java.util.UUID;

/**
 * Util methods for getting various device information.
 */
public final class DeviceInfo extends ErrorState
{
	/** Prefix for default device ID. */
	private static String prefix = "TRF";

	/** Default device ID. */
	private static String defaultDeviceId = "123456789012345";

	/**
	 * Calls ShellCommands.isOutputEmpty() with a command.
	 *
	 * @param command Command to execute
	 * @return Result of the call, or false if it threw an exception
	 */
	private static boolean isOutputEmpty(final String command)
	{
		boolean valid = false;
		// Any exception becomes false, so false does not distinguish a failure from a negative
		// result.
		try { valid = ShellCommands.isOutputEmpty(command); } catch (Exception e) {}

		return valid;
	}

	/**
	 * Calls ShellCommands.isStillRunning() with a command.
	 *
	 * @param command Command to execute
	 * @return Result of the call, or false if it threw an exception
	 */
	private static boolean isStillRunning(final String command)
	{
		boolean valid = false;
		// As in isOutputEmpty(), an exception and a negative result both give false.
		try { valid = ShellCommands.isStillRunning(command); } catch (Exception e) {}

		return valid;
	}

	/**
	 * Gets SDK version of the operating system.
	 *
	 * @return Current SDK version
	 */
	private static int getSdkVersion()
	{
		return Build.VERSION.SDK_INT;
	}

	/**
	 * Gets the release version string of the operating system.
	 *
	 * @return A string with current release version
	 */
	private static String getRelease()
	{
		return Build.VERSION.RELEASE;
	}

	/**
	 * Gets the incremental build version string of the operating system.
	 *
	 * @return A string with current build version
	 */
	private static String getIncremental()
	{
		return Build.VERSION.INCREMENTAL;
	}

	/**
	 * Gets serial number of the device, or null before Gingerbread.
	 *
	 * @return Serial number from operating system
	 */
	private static String getSerialOrNull()
	{
		// Build.SERIAL is read only from API 9 (Gingerbread) on; older systems get null.
		return (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) ? null : Build.SERIAL;
	}

	/**
	 * Gets device ID or serial number from operating system or uses a default one.
	 *
	 * @return Non-null value that is used as device ID
	 */
	private static String getDeviceId2(final Context context)
	{
		String deviceId = null;
		// The order is telephony device ID, then serial, then the fixed default, so the result is
		// never null. getDeviceId() needs READ_PHONE_STATE, and a SecurityException is not caught
		// here.
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = telephonyManager.getDeviceId();
		if (null != deviceId)
		{
			Logger.logInfo("Device ID - " + deviceId);
		}
		else
		{
			// try to get the device serial number
			deviceId = getSerialOrNull();
			if (null != deviceId)
			{
				Logger.logInfo("Device Serial No. - " + deviceId);
			}
			else
			{
				Logger.logInfo("Device ID - using default");
				// Every device without an ID or serial gets this same value, so such devices
				// cannot be told apart.
				deviceId = defaultDeviceId;
			}
		}
		return deviceId;
	}

	/**
	 * Creates a random UUID value. Returns the value.
	 *
	 * @return Random UUID value
	 */
	private static String randomUuid()
	{
		return UUID.randomUUID().toString();
	}
}
