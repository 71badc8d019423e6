// Stand-in for the Baidu location SDK (a location service, not served by any registry here).
package com.baidu.location;

import java.util.List;

/** One located position: coordinates, city, how it was found and the places nearby. */
public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkException = 63;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerError = 167;

	private final double latitude;
	private final double longitude;
	private final String city;
	private final int locType;
	private final List<Poi> poiList;

	public BDLocation(double latitude, double longitude, String city, int locType, List<Poi> poiList) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.locType = locType;
		this.poiList = poiList;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	public int getLocType() {
		return locType;
	}

	public List<Poi> getPoiList() {
		return poiList;
	}
}
