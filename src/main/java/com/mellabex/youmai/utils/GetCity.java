/*
 * Starts a location client set up for address lookup and stores the city from each received
 * location in cityName. getCityName stops any earlier client, then builds and starts a new one
 * with a fresh listener and requests a location. It returns cityName as it stands at that moment,
 * and the listener may change the field later.
 */
package com.mellabex.youmai.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class GetCity {

    public LocationClient mLocationClient = null;
	public static String TAG = "LocTestDemo";
	private LocationClient mLocClient;
	private String cityName = "";
	private Context context;
	public GetCity(){
		
	}
	public GetCity(Context context)
	{
		this.context = context;
	}
	
	public String getCityName()
	{
        // Stopping the old client first means repeated calls do not leave earlier clients running.
        if (mLocationClient != null) mLocationClient.stop();
        mLocationClient = new LocationClient(context);    //创建LocationClient
        mLocationClient.registerLocationListener(new MyLocationListenner());    //注册监听函数
		
        
		mLocClient = mLocationClient;
		LocationClientOption option = new LocationClientOption();

		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		option.setPriority(2);
		option.setAddrType("all");
		option.setPoiNumber(10);
		option.disableCache(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
		
		mLocClient.requestLocation();
		return cityName;
		
	}
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			// Only this callback writes cityName; a null location keeps the previous value.
			cityName = location.getCity();
			

		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {

		}
	}
}
