package com.talratia.deviceinfo;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

/**
 * Get Wifi information, BSSID, SSID, Capabilities and IP
 * Necessary REQUESTED_PERMISSIONS:<BR>
 * ACCESS_COARSE_LOCATION<BR>
 *
 */
public final class WifiInfoReader extends DeviceInfoBase {

	/**
	 * Finds the scan result of the wifi network the device is connected to.
	 *
	 * @return the matching ScanResult, or null if none was found.
	 */
	private static ScanResult getCurrentScanResult(Context context) {
		// Stays null when there is no WifiManager, no connection info, no BSSID, no scan results,
		// or no scan result with the connected BSSID.
		ScanResult result = null;
		final WifiManager wifiMan = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);

		if (wifiMan == null) {
			AppLogger.info("No WifiManager could be found. Does this device not have wifi?");
		} else {
			final WifiInfo wifiInfo = wifiMan.getConnectionInfo();
	
			if (wifiInfo == null) {
				AppLogger.info("No information about current wifi could be found");
			} else {
				String BSSID = wifiInfo.getBSSID();

				// A null BSSID means the device is not associated with a network.
				if (BSSID == null) {
					AppLogger.info("No wifi network detected");
				} else {
					if (null == wifiMan.getScanResults()) {
						result = null;
						AppLogger.info("No Wifi networks could be detected. Report this");
					} else {
						boolean found = false;

						// The scan list is fetched again here, so it can differ from the one
						// checked for null; matching is by exact BSSID, first match kept.
						for ( ScanResult iter : wifiMan.getScanResults()) {
							if (BSSID.equals(iter.BSSID)) {
								found = true;
								result = iter;
								break;
							}
						}
						if (!found) {
							AppLogger.error("The wifi network was disconnected while gathering it's state");
							result = null; 
						}
					}
				}
			}
		}
		return result;
	}

	// Logs and returns the capabilities string of the given scan result.
	private static String getWifiCapabilities(ScanResult wifiSnapShot) {

		// Logged at warning level on every call; wifiSnapShot must not be null.
		AppLogger.warning("wifi: %s::%s capabilities: %s",
				wifiSnapShot.BSSID, wifiSnapShot.SSID, wifiSnapShot.capabilities);
		return wifiSnapShot.capabilities;
	}

	/**
	 * Runs relating to Wifi: ACCESS_WIFI_STATE
	 *
	 * @return String, the wifi IP address. Or "" if unavailable.
	 */
	private static String getWifiIpAddress(Context context) {
		final WifiManager wifiMan = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		String ipaddress = "";
		if (wifiMan == null) {
			AppLogger.info("No WifiManager could be found. Does this device not have wifi?");
		} else {
			final WifiInfo wifiInfo = wifiMan.getConnectionInfo();
			if (wifiInfo == null) {
				AppLogger.info("No information about current wifi could be found");
			} else {
				final int ps = wifiInfo.getIpAddress();
				ipaddress = Formatter.formatIpAddress(ps);
			}
		}
		return ipaddress;
	}
}
