/*
 * Reports whether a Wi-Fi or mobile network is connected and available, using ConnectivityManager
 * network types 1 (Wi-Fi) and 0 (mobile).
 */
package com.mellabex.youmai.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetCheck {
	
	public static boolean isNetWorkAvailable;
	
	public static boolean isNetConnectting(Context context){
		
		boolean isNetConnectting = false;
		
		ConnectivityManager mConnectivityManager = (ConnectivityManager)context.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo wNetworkInfo = mConnectivityManager.getNetworkInfo(1);
		NetworkInfo mNetWorkInfo = mConnectivityManager.getNetworkInfo(0);
		// The result is true only when at least one network is connected and at least one is
		// available. Wi-Fi is checked first; for example, with no Wi-Fi info and mobile connected
		// and available, the mobile type name is printed and the result is true.
		if (wNetworkInfo != null || mNetWorkInfo != null)
		{
			if ((wNetworkInfo != null && wNetworkInfo.isConnected()) || (mNetWorkInfo != null && mNetWorkInfo.isConnected()))
			{
				if (wNetworkInfo != null && wNetworkInfo.isAvailable())
				{
					isNetConnectting = true;
				}
				else if (mNetWorkInfo != null && mNetWorkInfo.isAvailable())
				{
					System.out.println(mNetWorkInfo.getTypeName());
					isNetConnectting = true;
					
				}
				else
				{
					
					isNetConnectting = false;
				}
			}
			
		}
		else
		{
			isNetConnectting = false;
			
		}
		
		return isNetConnectting;
		
	}
}
