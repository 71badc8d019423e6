// Stand-in for the Baidu location SDK (a location service, not served by any registry here).
// It reports Android's last known fix, with the city and nearby places from Android's Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** While started, tells its listeners the device's position on the main thread. */
public class LocationClient {
	private final Context context;
	/** Where the city and the places come from. */
	public final Geocoder geocoder;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable locate = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = locate();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			} else {
				started = false;
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
		this.geocoder = new Geocoder(context);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		handler.removeCallbacks(locate);
		started = true;
		handler.post(locate);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(locate);
	}

	public boolean isStarted() {
		return started;
	}

	private BDLocation locate() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = null;
		int type = BDLocation.TypeCriteriaException;
		try {
			fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			type = BDLocation.TypeGpsLocation;
			if (fix == null) {
				fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				type = BDLocation.TypeNetWorkLocation;
			}
		} catch (SecurityException e) {
			fix = null;
		}
		if (fix == null) {
			return new BDLocation(0, 0, null, BDLocation.TypeCriteriaException, null);
		}
		String city = null;
		List<Poi> pois = new ArrayList<Poi>();
		try {
			List<Address> addresses = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 10);
			for (int i = 0; addresses != null && i < addresses.size(); i++) {
				Address address = addresses.get(i);
				if (city == null) {
					city = address.getLocality();
				}
				String name = address.getFeatureName() != null ? address.getFeatureName() : address.getAddressLine(0);
				if (name != null) {
					pois.add(new Poi(String.valueOf(i), name, 1.0 / (i + 1)));
				}
			}
		} catch (IOException e) {
			type = BDLocation.TypeNetWorkException;
		}
		// Returns the platform's raw latitude and longitude and ignores the option's coordinate
		// type, whereas Baidu's SDK converts the result to the chosen type, such as bd09ll or
		// gcj02.
		return new BDLocation(fix.getLatitude(), fix.getLongitude(), city, type, pois);
	}
}
