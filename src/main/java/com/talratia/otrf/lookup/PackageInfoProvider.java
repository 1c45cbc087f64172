/*
 * Returns the PackageInfo the Android package manager gives for a package name, queried with flags
 * 65535, or null for an unknown package. Each thread caches its last name and result in static
 * thread-local slots and answers a repeated name from that cache.
 */
package com.talratia.otrf.lookup;

import android.content.Context;
import android.content.pm.PackageManager;

final class PackageInfoProvider
	extends ValueProvider
{
	private static ThreadLocal<String> name;
	private static ThreadLocal<Object> info;
	static 
	{
		name = new ThreadLocal<String>();
		info = new ThreadLocal<Object>();
	}
	
	public PackageInfoProvider(Context context)
	{
		super(context);
	}

	@Override
	public synchronized final Object lookup(String packageName)
	{
		Object result = null;
		if(packageName.equals(name.get()))
		{
			result = info.get();
			return result;
		}
		PackageManager pm = context.getPackageManager();
		try
		{
			result = pm.getPackageInfo(packageName, 65535);
			
			name.set(packageName);
			info.set(result);
		}
		catch(PackageManager.NameNotFoundException nameNotFoundException)
		{
			
		}
		
		return result;
	}
	

}
