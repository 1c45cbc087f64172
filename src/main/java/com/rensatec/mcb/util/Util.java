/*
 * Two static helpers: error logging gated by Constants.TRACE_ALLOWED, and reading the device's
 * Android ID from secure settings.
 */
package com.rensatec.mcb.util;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.rensatec.mcb.Constants;

/* Helpers of the library. */

public class Util
{
  /* Logs an error when traces are allowed */
  public static void logError(String tag, Throwable error)
  {
    if(Constants.TRACE_ALLOWED)
    {
      // A null error is logged with the message "null".
      Log.e(tag, String.valueOf(error), error);
    }
  }


  /* The identifier of the device: its Android id */
  public static String getDeviceUid(Context context)
  {
    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
  }
}
