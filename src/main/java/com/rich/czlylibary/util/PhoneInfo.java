/*
 * Reads phone identifiers and the kind of active network through system services of the context
 * held by AppContext. getImei and getImsi ignore exceptions and then return an empty string, or
 * null when there is no TelephonyManager. getNetworkType sorts the active connection into CMNET,
 * CMWAP, WIFI or OTHER.
 */
package com.rich.czlylibary.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.text.DecimalFormat;

public class PhoneInfo
{

	private static DecimalFormat decimalFormat = new DecimalFormat("#.##");

	@SuppressLint({ "HardwareIds", "MissingPermission" })
	public static String getImei()
	{
		String imei="";
		try{
            // From API 29 (Android 10) the IMEI is not read, and an empty string is returned.
            if(Build.VERSION.SDK_INT>=29){
				return "";
			}
			TelephonyManager telephonymanager;
			telephonymanager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			if(telephonymanager!=null){
				// A null result from the service is returned to the caller unchanged.
				imei=telephonymanager.getDeviceId();
			}else{
				imei=null;
			}
		}catch (Exception e){
		}
		return  imei;
	}

	@SuppressLint({ "HardwareIds", "MissingPermission" })
	public static String getImsi()
	{
		String sim_serial="";
		try{
			TelephonyManager telephonymanager;
			telephonymanager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			if(telephonymanager!=null){
                // As with getImei, a null subscriber id is returned as is.
                sim_serial=telephonymanager.getSubscriberId();
			}else{
				sim_serial=null;
			}

		}catch (Exception e){
		}

		return  sim_serial;
	}


	@SuppressLint({ "HardwareIds", "MissingPermission" })
	public static String getNetworkType()
	{
		 ConnectivityManager manager = (ConnectivityManager) AppContext.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Returns null when there is no ConnectivityManager, and an empty string when there is no
		// active network.
		if (manager == null){
			return null;
		} else{
			NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
			if (activeNetwork == null){
				return "";
			}	else {
				int type = activeNetwork.getType();
				if(type== ConnectivityManager.TYPE_MOBILE) {
					String extraInfo = activeNetwork.getExtraInfo();
					if(extraInfo == null){
						return "";
					}
					// Any mobile extra info other than cmnet, ignoring case, reports CMWAP; null
					// extra info gives an empty string.
					return extraInfo.toLowerCase().equals("cmnet") ? "CMNET" : "CMWAP";
				}else if(type== ConnectivityManager.TYPE_WIFI){
					return "WIFI";
				}else {
					return "OTHER";
				}
			}
		}
	}
}
