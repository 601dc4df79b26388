/*
 * Stand-in for the Baidu location SDK's client (the real one needs the device's radios and the
 * vendor's service). start() and, once started, requestLocation() each report one network fix
 * to the registered listeners, posted to the main thread's Looper after the option's scan span
 * (at least 1000 ms of real time, as a network fix takes a moment); stop() ends the reports.
 * The fix comes from system properties: "location.city" (default 青岛), "location.lat"
 * (default 36.07), "location.lng" (default 120.38).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		report();
	}

	public void stop() {
		started = false;
	}

	public void requestLocation() {
		if (started) {
			report();
		}
	}

	private void report() {
		// a network fix takes a moment: the report comes after the scan span (at least 1000 ms)
		Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try {
				Thread.sleep(Math.max(1000, option.scanSpan));
			} catch (InterruptedException e) {
				return;
			}
			main.post(this::deliver);
		}).start();
	}

	private void deliver() {
		if (!started) {
			return;
		}
		BDLocation location = new BDLocation();
		location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		location.locType = BDLocation.TypeNetWorkLocation;
		location.city = System.getProperty("location.city", "青岛");
		location.latitude = Double.parseDouble(System.getProperty("location.lat", "36.07"));
		location.longitude = Double.parseDouble(System.getProperty("location.lng", "120.38"));
		location.radius = 100f;
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
	}
}
