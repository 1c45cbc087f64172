package com.talratia.otrf.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

public final class PathHelper extends ErrorState
{
	PathHelper() {}

	/**
	 * Gets private data directory of application.
	 *
	 * @param context Application's context
	 * @return Private data directory of application, or an empty string on failure
	 */
	private static String getDataDir(final Context context)
	{
		String dataDir = "";
		PackageManager pm = context.getPackageManager();

		// get application's data directory using context object
		try
		{
			ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
			// Stays "" if the lookup throws, and callers must treat "" as failure.
			dataDir = appInfo.dataDir;
		}
		catch (Exception e)
		{
			Logger.logError("error getting package name " + e.getMessage());
		}

		return dataDir;
	}

	/**
	 * Gets absolute path to external storage.
	 *
	 * @return Absolute path to external storage
	 */
	private static String getExternalStoragePath()
	{
		String path = "";
		File extDir = Environment.getExternalStorageDirectory();
		path = extDir.getAbsolutePath();

		return path;
	}

	/**
	 * Creates application directory under external storage directory.
	 *
	 * @param context Application context
	 * @param subFolder Sub folder to create under package folder
	 *
	 * @return Path of the directory
	 */
	private static String createAppDir(final Context context, final String subFolder)
	{
		String appName = context.getPackageName();
		String store = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/" + appName;
		// subFolder must not be null; empty creates only the package folder. For example, package
		// "a.b" with subFolder "logs" gives <external>/a.b/logs.
		if (!subFolder.isEmpty())
		{
			store = store + "/" + subFolder;
		}
		File dir = new File(store);
		// The result of mkdirs() is ignored, so the path is returned even if nothing was created.
		dir.mkdirs();

		return store;
	}

	/**
	 * Gets dataDir modification time in seconds. Returns number of seconds that have
	 * passed since January 1st , 1970 (UTC) to date dataDir last modified.
	 * @return Number of seconds that have passed since January 1st , 1970 (UTC) to
	 * date dataDir last modified
	 */
	private static long getDataDirModifiedSeconds(Context context)
	{
		long seconds = -1;
		String dataDir = getDataDir(context);
		File filesDir = new File(dataDir);
		// lastModified() gives 0 for a missing path, including the "" from a failed getDataDir(),
		// so the result is 0 then. The division truncates: 1500 ms gives 1.
		seconds = filesDir.lastModified() / 1000;

		return seconds;
	}

	/**
	 * Indicates whether application is debuggable. Uses application's FLAG_DEBUGGABLE flag.
	 *
	 * @param context Application context
	 * @return True if application is debuggable
	 */
	private static boolean isDebuggable(final Context context)
	{
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
