/*
 * Base for providers that map a key, such as a package name, to an object through lookup, keeping
 * the Android context given at construction. The private helpers run a path resolver on a found
 * value and return an empty string when the value or the resolver is null.
 */
package com.talratia.otrf.lookup;

import android.content.Context;

public abstract class ValueProvider
{
	protected Context context;
	public ValueProvider(Context context)
	{
		this.context = context;
	}
	
	private String resolveKey(PathResolver pathResolver, String expression, String key)
	{
		String result = "";
		Object value = lookup(key);
		if(value == null)
		{
			return result;
		}
		result = applyResolver(pathResolver, value, expression);
		return result;
	}

	private static String applyResolver(PathResolver pathResolver, Object lookupValue, String expression)
	{
		String result = "";
		if (pathResolver != null)
		{
			result = pathResolver.evaluate(lookupValue, expression);
		}
		return result;
	}

	public abstract Object lookup(String key);
}
