/*
 * Singleton that picks the pro or free (Lite) edition from the local license check, sets the
 * activity title to match and enforces the Lite survey point limit. It does this with reminder
 * dialogs and a capped point count. After startup, applyEdition is the single place that switches
 * edition. refreshEdition and the EditionRefresher posted by scheduleEditionRefresh both re-run
 * the local check and pass in its inverse. All UI work goes through MainScreenActivity.appContext,
 * so the instance must not be created before that context is set.
 */
package com.tornevik.wificonsole.system;

import android.content.Context;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.library.StringResources;
import com.tornevik.wificonsole.system.download.LicenseChecker;
import com.tornevik.wificonsole.util.CrashHandler;
import com.tornevik.wificonsole.util.LinkMessageDialog;
import com.tornevik.wificonsole.util.verification.DeviceVerificationTask;

public class Edition {
	
	private static String logTag = "Edition";
	
	private static boolean unlimited = false;
	
	// Title used in the pro edition
	private static String proAppName = "Examplesoft Mobile";
	
	/**
	 * Copied into buildDate at construction and shown in the About footer.
	 */
	private static String buildStamp = "02132019";
	
	private static String version = "6.2.2";
	
	private static int liteSurveyLimit = 5;			// This is the upper bound limit of survey points for the lite version
	
	/**
	 * The limit is concatenated in when the class loads, so this text holds the value
	 * liteSurveyLimit had at that moment.
	 */
	private static String liteReminderHtml = "<html><center><font color=#ffffff>This Lite edition supports up to " + liteSurveyLimit + " survey points .<br/>" + 
			"<br/>" + 
			"You may continue to collect survey points, but only the first " + liteSurveyLimit + " points will be saved.<br/>" + 
			"<br/>" + 
			"If you are interested in a PRO version, please visit our website at <br/> <br/>" + 
			"</font><font color=#00afff><a href='http://www.examplesoft.example/wireless-lan-optimization/wlan-optimization-solution/wi-fi-site-survey/'> http://examplesoft.example</a></font><br/>" + 
			"</center></html>";
	
	private Edition2 edition = Edition2.EDITION_FREE;
	
	private String title;
	
	private static Edition instance = null;
	
	private String buildDate;

	private Edition() {
		CrashHandler.appendLog(logTag, "Start Edition");
		Context context = MainScreenActivity.appContext;
		
		// Starts from the app_name resource; Lite appends " Lite" to it while pro replaces it
		// entirely.
		title = context.getResources().getString(StringResources.app_name);
		
		DeviceVerificationTask deviceVerificationTask = new DeviceVerificationTask();
		
		// A passing local license selects pro; any other outcome falls to free.
		if (deviceVerificationTask.checkLocalLicense()) {
			edition = Edition2.EDITION_PRO;
			
			title = proAppName;
		}
		else {
			edition = Edition2.EDITION_FREE;
			
			title += " Lite";
		}
		
		if (context != null) {
			((MainScreenActivity)context).setTitle(title);
		}
		
		CrashHandler.appendLog(logTag, "Set Title to " + title);
		
		buildDate = buildStamp;
	}
	
	public static Edition getInstance() {
		if (instance == null) {
			instance = new Edition();
		}
		
		return instance;
	}
	
	/**
	 * Quotes the feature title inside the message that showUnsupportedFeature displays to Lite
	 * users.
	 */
	private final String buildUnsupportedMessage(String title) {
		String message = "<html><center><font color=#ffffff>" + 
		"\"" + title + "\" is an advanced feature not supported in this Lite edition." + 
		"<br/><br/>" + 
		"If you are interested in a PRO version, please visit <br/> <br/>" + 
				"</font><font color=#00afff><a href='http://www.examplesoft.example/wireless-lan-optimization/wlan-optimization-solution/wi-fi-site-survey/'> http://examplesoft.example</a></font><br/>" + 
		"</center></html>";
		
		return message; 
	}
	
	public static String getVersion()
	{
		return version;
	}
	
	public static boolean isUnlimited() {
		return unlimited;
	}
	
	public static int getLiteSurveyLimit() {
		return liteSurveyLimit;
	}
	
	private void showReminder()
	{
		MainScreenActivity activity = (MainScreenActivity)MainScreenActivity.appContext;
		// Savers call this from background tasks too: the dialog is built on the main thread.
		activity.runOnUiThread(() -> {
		LinkMessageDialog dialog = new LinkMessageDialog(activity, "Reminder", liteReminderHtml);  
		
		dialog.showMessage();
		});
	}
	
	public void showUnsupportedFeature(String title) {
		MainScreenActivity activity = (MainScreenActivity)MainScreenActivity.appContext;
		
		// Pro users see nothing, so callers may call this regardless of edition.
		if (isLite()) {
			String message = buildUnsupportedMessage(title);
			
			LinkMessageDialog dialog = new LinkMessageDialog(activity, "Not Supported in this Lite Edition", message);  
			
			dialog.showMessage();
		}
	}
	
	/**
	 * The flag is the inverse of the license result: true means free. The title is rebuilt from
	 * the resource on every call, so repeated calls never stack " Lite" suffixes.
	 */
	public void applyEdition(boolean liteEdition)
	{
		Context context = MainScreenActivity.appContext;
		
		title = context.getResources().getString(StringResources.app_name);
		
		if (!liteEdition) {
			edition = Edition2.EDITION_PRO;
			
			title = proAppName;
		}
		else {
			edition = Edition2.EDITION_FREE;
			
			title += " Lite";
		}
		
		MainScreenActivity activity = (MainScreenActivity)MainScreenActivity.appContext;
		activity.setTitle(title);
		
		// Passing true hides the two advisor menu items whichever edition was applied.
		updateMenus(true);
	}
	
	public void scheduleEditionRefresh() {
		// Runs only when LicenseChecker reports unlicensed; the refresh is posted to the UI thread
		// because applyEdition changes the title and menu.
		if (!LicenseChecker.getInstance().isLicensed()) {
			MainScreenActivity activity = (MainScreenActivity)MainScreenActivity.appContext;
			
			activity.runOnUiThread(new EditionRefresher(this));
		}
	}

	public void updateMenus(boolean isOkayVersion)
	{
		try {
			MainScreenActivity activity = (MainScreenActivity)MainScreenActivity.appContext;
	  		// The advisor items are visible only when isOkayVersion is false; any exception, such
	  		// as a missing options menu, is printed and ignored.
	  		activity.optionsMenu.setItemVisible(ResourceIds.menuAdvisedAP, !isOkayVersion);
	  		
	  		activity.optionsMenu.setItemVisible(ResourceIds.menuAdvisedChannel, !isOkayVersion);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean isVersionNewer(String versionNew)
	{
		boolean isNewer = false;
		
		if (versionNew == null || versionNew.isEmpty())
		{
			return isNewer;
		}
		
		String[] split = version.split("\\.");
		String[] splitNew = versionNew.split("\\.");
		
		for (int i = 0; i < split.length; i++)
		{
			if (i < split.length && i < splitNew.length)
			{
				try {
					Integer x = Integer.parseInt(split[i]);
					Integer y = Integer.parseInt(splitNew[i]);
					
					if (x != y) {
						
						if (y > x)
						{
							isNewer = true;
						}
						
						return isNewer;
					}
				}
				catch (Exception e) 
				{
					return isNewer;
				}
			}
			else
			{
				break;
			}
		}
		
		if (splitNew.length > split.length) {
			isNewer = true;
		}
		
		return isNewer;
	}
	
	public void refreshEdition() {
		DeviceVerificationTask deviceVerificationTask = new DeviceVerificationTask();
		
		boolean isLocal = deviceVerificationTask.checkLocalLicense();
		
		applyEdition(!isLocal);
	}
	
	public final Edition2 getEdition() {
		return edition;
	}
	
	public void showReminderIfOverLimit()	// Edition check edition compliance
	{
		if (isLite())
		{
			MainScreenActivity activity = (MainScreenActivity)MainScreenActivity.appContext;
			// -- Check edition compliance
			if (activity.wifiData.getPointCount() > liteSurveyLimit)
				showReminder();
		}
	}
	public void showReminderAtLimit()	// Edition check edition compliance
	{
		MainScreenActivity activity = (MainScreenActivity)MainScreenActivity.appContext;
		if (isLite())
		{
			if (activity.wifiData.getPointCount() == liteSurveyLimit)
				showReminder();
		}
	}
	
	public int getCappedSurveyPoints() {
		MainScreenActivity activity = (MainScreenActivity)MainScreenActivity.appContext;
		int count = activity.wifiData.getPointCount();
		int cappedCount = count;
		
		// Example: 8 points in Lite report 5, while pro reports 8.
		if (isLite() && count > liteSurveyLimit) {
			cappedCount = liteSurveyLimit;
		}
		
		return cappedCount;
	}
	
	public int getAccessPointCount() {
		MainScreenActivity activity = (MainScreenActivity)MainScreenActivity.appContext;
		
		int count = activity.wifiData.mapResults.size();
		
		return count;
	}
	
	public boolean isLite()
	{
		return edition == Edition2.EDITION_FREE;
	}
	
	public boolean isPro()
	{
		return edition == Edition2.EDITION_PRO;
	}
	
	public String getBuildDate() {
		
		return buildDate;
	}
}
