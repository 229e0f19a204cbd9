/*
 * Supplies app-wide settings from the default shared preferences, plus the device's ANDROID_ID.
 * prefs is loaded in onCreate, so the getters work only after the application has been created.
 */
package com.valnetor.masternamequery;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

public class MasterNameApplication extends Application implements SharedPreferences.OnSharedPreferenceChangeListener {
	private SharedPreferences prefs;
	private static final String TAG = MasterNameApplication.class.getSimpleName();
	
	@Override
	public void onCreate() {  
		super.onCreate();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefs.registerOnSharedPreferenceChangeListener(this);
		Log.i(TAG, "onCreated");
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		Log.i(TAG, "onTerminated");
	}

	public void onSharedPreferenceChanged(SharedPreferences arg0, String arg1) {
	}
	
	/**
	 * The timeout is stored as a string and defaults to 60000. A non-numeric value makes parseInt
	 * throw NumberFormatException.
	 */
	public Integer getConnTimeOut(){
		return Integer.parseInt(prefs.getString("timeout", "60000"));
	}

	public String getUrl() {
		return prefs.getString("url", null);
	}
	
	public String getDeviceID(){
		@SuppressWarnings("deprecation")
		String id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
		return id;
	}

	/**
	 * Pads the id with x and cuts it to 24 characters; for example, a 16-character id gives the id
	 * plus eight x. A null id is appended as "null", giving null plus twenty x.
	 */
	public String get24CharDeviceID() {
		StringBuilder sb = new StringBuilder();
		sb.append(getDeviceID());
		sb.append("xxxxxxxxxxxxxxxxxxxxxxxxx");
		return sb.substring(0, 24);
	}
}
