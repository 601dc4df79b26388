/*
 * Stand-in for the Baidu location SDK's fix: the values LocationClient fills in (a network fix
 * with a city, no POI).
 */
package com.baidu.location;

public class BDLocation {

	public static final int TypeGpsLocation = 1;
	public static final int TypeNetWorkLocation = 2;

	String time;
	int locType;
	double latitude;
	double longitude;
	float radius;
	String city;

	public String getTime() {
		return time;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public float getSpeed() {
		return 0f;
	}

	public int getSatelliteNumber() {
		return 0;
	}

	public String getAddrStr() {
		return city;
	}

	public String getCity() {
		return city;
	}

	public boolean hasPoi() {
		return false;
	}

	public String getPoi() {
		return null;
	}
}
