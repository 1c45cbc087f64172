package com.talratia.deviceinfo;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

/**
 * Get Telephony information: SIM serial number, subscriber ID and operator code.
 * Necessary REQUESTED_PERMISSIONS:<BR>
 * ACCESS_COARSE_LOCATION<BR>
 *
 */
public final class TelephonyInfo extends DeviceInfoBase {


	/**
	 * Gives the current sim serial number
	 * Necessary permission: READ_PHONE_STATE<BR>
	 *
	 * @return String, containing the sim's serial number or ""
	 */
	private static String getSimSerialNumber(Context context) {
		// "" is returned only without a TelephonyManager; otherwise its value is passed on as is
		// and can be null.
		String imsi = "";

		final TelephonyManager mTelephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 

		if (mTelephonyMgr == null) {
			AppLogger.info("No TelephonyManager was found");
		} else {
			imsi = mTelephonyMgr.getSimSerialNumber();
		}
		return imsi;
	}
	/**
	 * Gives the current network's subscriber ID
	 * Necessary permission: READ_PHONE_STATE<BR>
	 * 
	 * @return The network's subscriber ID or ""
	 */
	private static String getSubscriberId(Context context) {
		// "" is returned only without a TelephonyManager; otherwise its value is passed on as is
		// and can be null.
		String imsi = "";

		final TelephonyManager mTelephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 

		if (mTelephonyMgr == null) {
			AppLogger.info("No TelephonyManager was found");
		} else {
			imsi = mTelephonyMgr.getSubscriberId();
		}
		return imsi;
	}

	/**
	 * Returns the SIM operator code, followed by the GSM location area code
	 * when it is requested, permitted and known.
	 *
	 * Necessary Permission: ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION
	 *
	 * @param context
	 * @param locationPermission whether the location area code may be read
	 * @return the operator code, or "" if unavailable
	 */
	private static String getOperatorCode(Context context, boolean locationPermission) {
		String values = "";
		final TelephonyManager mTelephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

		if (mTelephonyMgr == null) {
			AppLogger.info("No TelephonyManager was found");
		} else {
			final String simOperator = mTelephonyMgr.getSimOperator();
			// Holds the location area code from getLac; 0 means none was read, and then nothing is
			// appended.
			int cid = 0;
			// Only GSM phones are asked for a cell location, since the result is cast to
			// GsmCellLocation.
			if (mTelephonyMgr.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
				
				// Both the caller's flag and a granted location permission are needed; either one
				// missing is logged with the same message.
				if (locationPermission) {
					if (hasLocationPermission(context)) {
						final GsmCellLocation cellLocation = (GsmCellLocation) mTelephonyMgr.getCellLocation();
		
						if (cellLocation != null) {
							cid = cellLocation.getLac();
						}
					} else {
						AppLogger.info("Required Permissions for getting 'location area code' were not granted (ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION)");
					}
				} else {
					AppLogger.info("Required Permissions for getting 'location area code' were not granted (ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION)");
				}

			} else {
				// do nothing.
			}
			// Operator code and area code are joined with no separator: operator "310260" and area
			// code 1234 give "3102601234".
			if (simOperator != null && simOperator.equals("") == false) {
				values = values + simOperator;
			}
			if (cid != 0) {
				values = values + Integer.toString(cid);
			}
		}
		
		return values;
	}
	private static boolean hasLocationPermission(Context context) {
		// Coarse is checked first, fine only when coarse is not granted; either one is enough.
		int result = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);

		if (result != PackageManager.PERMISSION_GRANTED) {
			result = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
		}
		return result == PackageManager.PERMISSION_GRANTED;
	}
}
