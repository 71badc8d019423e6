/*
 * Holds two static helpers: one returns whatever c.a() yields, and the other turns a
 * TelephonyManager network type code into a generation label. The label helper first asks
 * m.a().g(), and a true result gives "WIFI" whatever code was passed.
 */
package com.baidu.location.h;

import android.telephony.TelephonyManager;

public final class d {

    public static k a() {
        return c.a();
    }

    // Maps a mobile network type to its generation, or "WIFI" when Wi-Fi is in use.
    public static String a(int dataNetworkState) {
        String network;
        // The Wi-Fi check comes first, so the type code is only looked at when m.a().g() is false.
        if (m.a().g()) {
            network = "WIFI";
        } else {
            switch (dataNetworkState) {
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_GPRS:
                network = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
                network = "3G";
                break;
            // LTE is the only code that maps to "4G".
            case TelephonyManager.NETWORK_TYPE_LTE:
                network = "4G";
                break;
            // Any code not listed above, such as NETWORK_TYPE_UNKNOWN, gives "unknown".
            default:
                network = "unknown";
                break;
            }
        }
        return network;
    }
}
