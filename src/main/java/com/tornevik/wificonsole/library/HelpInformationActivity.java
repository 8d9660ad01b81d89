package com.tornevik.wificonsole.library;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Core class for providing the help information. All the help information is
 * stored in the assets directory of the library. The help will be accessed
 * by using a web view which embeds the files from assets folder.
 * 
 */
public class HelpInformationActivity extends Activity {
	boolean loaded = false;
	String pendingUrl = null;

	WebView webView;

	private static final String helpUrls[] = {"file:///android_asset/help/index.html"};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.wificonsole_helpscreen);
		// The sensor-landscape constant exists only from API level 9.
		if (Build.VERSION.SDK_INT >= 9) {
	     setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		webView = (WebView) this.findViewById(ResourceIds.webViewForHelp);
		webView.getSettings().setJavaScriptEnabled(true);
		// This is the same URL as helpUrls[0]: the help index packaged in the app's assets folder.
		webView.loadUrl("file:///android_asset/help/index.html");
		webView.setWebViewClient(new HelpWebViewClient(this));

	}	

}
