package com.talratia.otrf.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks if application has permission to write to external storage.
 */
public final class StorageChecker extends ErrorState
{
	private static boolean hasStoragePermission(final Context context)
	{
		boolean ret = false;
		// During an IPC call this checks the calling process; otherwise it checks this application
		// itself.
		int status = context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
		if (PackageManager.PERMISSION_GRANTED == status)
		{
			ret = true;
		}
		return ret;
	}

}
