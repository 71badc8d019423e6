// Stand-in for the Baidu location SDK (a location service, not served by any registry here).
package com.baidu.location;

/** Told of each position that a started LocationClient finds. */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
