/*
 * Lazily created singleton that reports screen size, status bar and toolbar heights, the Android
 * ID and fixed radio calibration values. Display metrics, and a status bar height once it measures
 * non-zero, are cached after the first read. Both are read through MainScreenActivity.appContext
 * cast to the activity, so they need that context to be a live MainScreenActivity.
 * getContentHeight subtracts the toolbar and status bar from the full pixel height.
 */
package com.tornevik.wificonsole.system;

import android.graphics.Rect;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;

import com.tornevik.wificonsole.library.MainScreenActivity;

public class DeviceInfo {

	private static DeviceInfo instance = null;
	
	private static int toolbarHeight = 48;
	
	private static int statusBarHeightDefault = 25; 
	
	private String deviceId = "";
	
	private float noiseFloor = -101;
	
	private float sensitivity = 10;
	
	private float offset = 0;
	
	private String naLabel = "N/A";
	
	private boolean flag = false;
	
	private int cachedStatusBarHeight = 0;

	private DisplayMetrics displayMetrics = null;
	
	private DeviceInfo() {
		try {
			// A failure to read the ID is swallowed, leaving deviceId as the empty string.
			deviceId = Settings.Secure.getString(MainScreenActivity.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		catch (Exception e) {
			
		}
	}
	
	public static DeviceInfo getInstance() {
		if (instance == null) {
			instance = new DeviceInfo();
		}
		
		return instance;
	}

	public DisplayMetrics getDisplayMetrics() {
		// Metrics are captured once and the same object is returned afterwards, so later display
		// changes are not picked up.
		if (displayMetrics == null) {
			Display display = ((MainScreenActivity)MainScreenActivity.appContext).getWindowManager().getDefaultDisplay();
			
			displayMetrics = new DisplayMetrics();
			display.getMetrics(displayMetrics);
		}
		
		return displayMetrics;
	}
	
	public int getToolbarHeight() {
		return toolbarHeight;
	}
	
	public int getStatusBarHeight() {
		// Zero means not yet measured; a zero measurement is never cached, so it is retried on
		// each call.
		if (cachedStatusBarHeight != 0) {
			return cachedStatusBarHeight;
		}
		
		int result = 0;
		
		try {
		    Rect rectgle = new Rect();
		    
		    Window window = ((MainScreenActivity)MainScreenActivity.appContext).getWindow();
		    
		    window.getDecorView().getWindowVisibleDisplayFrame(rectgle);

		    // The top of the window's visible frame is taken as the status bar height.
		    result = rectgle.top;
		}
		catch (Exception e) {
		}
		
		// Falls back to 25 pixels when the read throws or yields 0, as it can before the window is
		// laid out.
		if (result == 0) {
			result = statusBarHeightDefault;
		}
		else {
			cachedStatusBarHeight = result;
		}
		
		return result;
	}
	
	public int getViewWidth() {
		return getPixelWidth();
	}
	
	public int getContentHeight() {
		// Example: a 1920 pixel height, toolbar 48 and status bar 25 give 1847.
		return getPixelHeight() - getToolbarHeight() - getStatusBarHeight();
	}
	
	public int getPixelWidth() {
		DisplayMetrics displayMetrics = getDisplayMetrics();
		
		int result = displayMetrics.widthPixels;
	
		return result;
	}
	
	public int getPixelHeight() {
		DisplayMetrics displayMetrics = getDisplayMetrics();
		
		int result = displayMetrics.heightPixels;
		
		return result;
	}
	
	public String getDeviceId() {
		return deviceId;
	}
	
	public float getNoiseFloor() {
		return noiseFloor;
	}
	
	public float getSensitivity() {
		return sensitivity;
	}
	
	public float getOffset() {
		return offset;
	}
	
	public String getDeviceInfo() {
		String androidOs = "";
		
		try {
			String manufacturer = android.os.Build.MANUFACTURER;
			String phoneModel = android.os.Build.MODEL;
			int androidVersion = android.os.Build.VERSION.SDK_INT;
			String androidVersionRelease = android.os.Build.VERSION.RELEASE;
			String id = getDeviceId();
			String screenViewWidth = getViewWidth() + "";
			String screenViewHeight = getPixelHeight() + "";
			
			// androidOs is assigned only after every value is gathered, so any exception leaves
			// the result empty.
			androidOs = "Manufacturer " + manufacturer + 
					" \n " + "Model " + phoneModel +
					" \n " + "Version " + androidVersion +
					" \n " + "Version Release " + androidVersionRelease +
					" \n " + "Device Id " + id +
					" \n " + "Screen View Width " + screenViewWidth +
					" \n " + "Screen View Height " + screenViewHeight;
		}
		catch (Exception e) {
			
			
		}
		
		return androidOs;
	}
}
