package com.talratia.resolve;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Resolves the receivers of a broadcast action into ReceiverInfo objects.
 */
public final class ReceiverQuery
{
	public static ArrayList<ReceiverInfo> queryReceivers(final Context context, final String action)
	{
		PackageManager packageManager = context.getPackageManager();
		// GET_RESOLVED_FILTER fills each ResolveInfo's filter. An action with no receivers gives
		// an empty list here, so the result is empty rather than null.
		List<ResolveInfo> resolveInfo = packageManager.queryBroadcastReceivers(new Intent(action), PackageManager.GET_INTENT_FILTERS | PackageManager.GET_RESOLVED_FILTER);
		int count = resolveInfo.size();
		ArrayList<ReceiverInfo> receivers = new ArrayList<ReceiverInfo>(count);
		for (int i = 0; i < count; i++)
		{
			receivers.add(new ReceiverInfo(resolveInfo.get(i)));
		}
		return receivers;
	}
}
