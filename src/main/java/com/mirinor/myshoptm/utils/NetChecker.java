/*
 * Reports whether the device has an active, connected network by asking ConnectivityManager, and
 * logs the outcome under the tag "Net".
 */
package com.mirinor.myshoptm.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetChecker {
	public static boolean checkNetWorkStatus(Context context) {
		boolean result;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		// No active network yields null, which counts as unavailable just like a network that
		// exists but is not connected.
		if(netinfo != null && netinfo.isConnected()) {
			result = true;
			Log.i("Net", "Net Available");
		}
		else {
			result = false;
			Log.i("Net", "Net Unavailable");
		}
		return result;
	}


}
