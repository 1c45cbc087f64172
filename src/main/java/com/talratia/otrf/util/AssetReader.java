package com.talratia.otrf.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads assets from application's APK.
 */
public final class AssetReader extends ErrorState
{
	/**
	 * Constructor.
	 */
	AssetReader()
	{
	}

	/**
	 * Reads an asset of the application's APK file and returns it in byte array.
	 *
	 * @param context Application's context
	 * @param filename Asset to read
	 * @return Asset content in byte array. In case of an error, the bytes read so far are returned
	 */
	private byte[] readAsset(final Context context, final String filename)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try
		{
			byte[] buffer = new byte[500];
			AssetManager assets = context.getAssets();
			InputStream stream = assets.open(filename);
			
			// Reading data
			for (int howmuch = stream.read(buffer); howmuch > 0; howmuch = stream.read(buffer))
			{
				baos.write(buffer, 0, howmuch);
			}
			stream.close();
		}
		catch (Exception e)
		{
			// On failure the bytes read so far are still returned. Only errorCode -100 tells them
			// apart from a complete asset.
			errorCode = -100;
			errorMessage = e.getMessage();
		}
		return baos.toByteArray();
	}

}
