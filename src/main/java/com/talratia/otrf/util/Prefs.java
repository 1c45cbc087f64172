package com.talratia.otrf.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class Prefs extends ErrorState
{

	/**
	 * Persists a string to preferences storage.
	 *
	 * @param context Application context
	 * @param key Key to store under
	 * @param value Value to store
	 * @param name Name of preferences file
	 */
	private static void putString(final Context context, final String key,
		final String value, final String name)
	{
		// Mode 0 is MODE_PRIVATE, so only this application can read the file.
		SharedPreferences prefs = context.getSharedPreferences(name, 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		// commit() writes synchronously, and its success result is ignored.
		editor.commit();
	}

	/**
	 * Gets a string from preferences storage.
	 *
	 * @param context Application context
	 * @param key Key to search
	 * @param name Name of preferences file
	 * @return Preference value corresponding to key, or an empty string
	 */
	private static String getString2(final Context context, final String key, final String name)
	{
		SharedPreferences p = context.getSharedPreferences(name, 0);
		// A missing key and a stored empty string both give "". A key stored with another type
		// makes getString throw ClassCastException.
		String value = p.getString(key, "");

		return value;
	}

	/**
	 * Persists an integer to preferences storage.
	 *
	 * @param context Application context
	 * @param key Key to store under
	 * @param value Value to store
	 * @param name Name of preferences file
	 */
	private static void putInt(final Context context, final String key,
		final int value, final String name)
	{
		SharedPreferences prefs = context.getSharedPreferences(name, 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * Gets an integer from preferences storage.
	 *
	 * @param context Application context
	 * @param key Key to search
	 * @param name Name of preferences file
	 * @return Preference value corresponding to key, or -1
	 */
	private static int getInt2(final Context context, final String key, final String name)
	{
		SharedPreferences p = context.getSharedPreferences(name, 0);
		// A missing key gives -1, the same as a stored -1.
		int value = p.getInt(key, -1);

		return value;
	}
}
