package com.talratia.deviceinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.Formatter;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class NetworkInfoReader extends DeviceInfoBase {

	/**
	 * @return true if the mobile network is connected.
	 */
	private static boolean isConnected(Context context) {
		boolean isConnected = false;		
		final ConnectivityManager man = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// A missing ConnectivityManager or missing mobile network info leaves the result false.
		if (man == null) {
			// do nothing.
		} else {
			final NetworkInfo mobile = man.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);			

			if (mobile == null) {
				// do nothing.
			} else {
				isConnected = mobile.isConnected();
			}
		}
		
		return isConnected;
	}
	
	

	/**
	 * Returns true only when mobile network info exists and reports roaming; false otherwise.
	 */
	private static boolean isRoaming(Context context) {
		boolean isRoaming = false;
		final ConnectivityManager man = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (man == null) {
			// do nothing.
		} else {
			final NetworkInfo mobile = man.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);			

			if (mobile == null) {
				// do nothing.
			} else {
				isRoaming = mobile.isRoaming();
			}
		}
		return isRoaming;
	}

	/**
	 * @return the address of the first non-loopback interface address, or "" if none was found.
	 */
	private static String getMessage() {
		final StringBuilder sb = new StringBuilder();

		try {
			// Interfaces and addresses are visited in the order the system returns them; the first
			// non-loopback address wins, IPv4 or IPv6.
			for (final Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {

				final NetworkInterface intf = en.nextElement();
				for (final Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					final InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						// The address's textual form is appended as returned by getHostAddress.
						sb.append(inetAddress.getHostAddress());
						return sb.toString();
					}
				}
			}

		} catch (SocketException e) {
			// The exception is only logged; the empty string is returned.
			AppLogger.info("No information about current wifi could be found");
		}

		return sb.toString();
	}
}
