/*
 * Checks whether this device holds an issued license by comparing a record fetched from the server
 * by Android ID with one stored in the local DeviceDatabase. Run as an AsyncTask, the first string
 * argument picks either a full refresh or a local-only check. refreshStatus records both outcomes
 * in static flags shared by every instance and read through the static getters, and brings the
 * local record's issued value in line with the server's. saveIssuedFlag and markIssued write the
 * local record's issued value directly.
 */
package com.tornevik.wificonsole.util.verification;

import android.os.AsyncTask;
import android.provider.Settings;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.Edition;
import com.tornevik.wificonsole.util.DeviceRegistration;
import com.tornevik.wificonsole.util.idsync.RetrieveIdTask;
import com.tornevik.wificonsole.util.license.DeviceDatabase;

public class DeviceVerificationTask extends AsyncTask{

	private static String TAG = "DeviceVerification";
	// 设备是否已经支付flag
	private static boolean localVerified = false;
	/**
	 * Both flags start false and change only inside refreshStatus.
	 */
	private static boolean serverVerified = false;
	public static boolean isLocalVerified() {
		return localVerified;
	}
	public static boolean isServerVerified(){
        return serverVerified;
    }

	/**
	 * Returns null without any server call when no Android ID is available; otherwise returns
	 * whatever RetrieveIdTask.fetchDeviceLicense gives back.
	 */
	private LicenseInfo loadLicenseFromId(){
		String deviceId = getAndroidId();
		if(deviceId == null || deviceId.isEmpty() ) return null;
		LicenseInfo info = RetrieveIdTask.fetchDeviceLicense(deviceId);
		return info;
	}
	
	/**
	 * Returns null when there is no Android ID, no open database or no matching record, or when
	 * anything along the way throws.
	 */
	private LicenseInfo loadLocalLicense(){
		LicenseInfo info = null;
		try{
			String deviceId = getAndroidId();
			if(deviceId != null && deviceId.length() > 0 ){
				if(DeviceDatabase.getInstance().getDatabase() != null){
					DeviceDatabase dd = DeviceDatabase.getInstance();
					if(dd != null){ 
						info = dd.findDevice(deviceId);    			
					}
				}
			}
		}catch(Exception ex){
		}
		return info;
	}
	
	/* *************************************** */
	/* ************ AsyncTask ********************** */
	@Override
	protected Object doInBackground(Object... params) {
		// execute("...") on this raw task passes an Object[], which can't be cast to String[].
		return runRequest(java.util.Arrays.copyOf(params, params.length, String[].class));
	} 
	/**
	 * params[0] must be present. Any value other than the two names does nothing, and the result
	 * is always null.
	 */
	protected String runRequest(String...params) {
		if(params[0].equalsIgnoreCase("isDeviceRegistered")){
			refreshStatus();
		}else if(params[0].equalsIgnoreCase("isDeviceVerified_local")){
			checkLocalLicense();
		}
		return null;
	}
	
	/**
	 * Both flags are set from the records as loaded, before any syncing. The return value is true
	 * when the server license is issued, or when the server returned nothing and the local flag is
	 * set.
	 */
	public boolean refreshStatus(){
		boolean res = false;
		try {
			LicenseInfo serverLicense = loadLicenseFromId();
			LicenseInfo localLicense = loadLocalLicense();		
			
			localVerified = isLocalLicenseIssued(localLicense);
			serverVerified = isServerLicenseIssued(serverLicense);
			
			// When both records exist and their issued values differ, the local record takes the
			// server value, is saved, and localVerified is recomputed. A failed save keeps the
			// flag computed from the old local value.
			if(serverLicense != null){
				if(localLicense != null){
					if(serverLicense.getIssued() != localLicense.getIssued()){
						localLicense.setIssued(serverLicense.getIssued());
						DeviceDatabase dd = DeviceDatabase.getInstance();
						try{
							dd.updateDevice(localLicense);
							Edition.getInstance().scheduleEditionRefresh();
							this.localVerified = isLocalLicenseIssued( localLicense );
						}catch(Exception ex){
							
						}
					}
				}else{
					// With no local record, only a server issued value of exactly 1, together with
					// a true result from DeviceRegistration.checkRegistration, sets localVerified.
					if(serverLicense.getIssued() == 1){
						
						boolean registered = DeviceRegistration.checkRegistration();
						if(registered == true) {
							Edition.getInstance().scheduleEditionRefresh();
							localVerified = true;
						}
					}
				}			
			}
			
			// Example: no server record and a local issued value of 1 gives true. Server 0 and
			// local 1 gives false, since local is first synced to 0.
			if(serverVerified || (serverLicense == null && this.localVerified ) ){
				res = true;
			}
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
		return res;
	}
	public boolean isServerLicenseIssued(LicenseInfo serverLicense) {
		return serverLicense != null && serverLicense.isIssued();
	}
	/**
	 * 更改本地license文件的payed标志
	 */
	public boolean saveIssuedFlag(boolean payed){
		// True only when a local record for this device was found and updateDevice returned
		// without throwing; true is stored as 1 and false as 0.
		boolean ret = false;
		String deviceId = getAndroidId();
		if(deviceId != null && deviceId.length() > 0 ){
			if(DeviceDatabase.getInstance().getDatabase() != null){
				DeviceDatabase dd = DeviceDatabase.getInstance();
				if(dd != null){ 
					LicenseInfo dev = dd.findDevice(deviceId);
					if(dev != null){
						dev.setIssued(payed?1:0);
						try{
							dd.updateDevice(dev);
							ret = true;
						}catch(Exception ex){
							
						}
					}
				}
			}
		}
		return ret;
	}

	public boolean checkLocalLicense(){
		LicenseInfo localLicense = loadLocalLicense();
		return this.isLocalLicenseIssued(localLicense);
	}
	
	/**
	 * A null record counts as not issued.
	 */
	public boolean isLocalLicenseIssued(LicenseInfo localLicense){
		return localLicense != null && localLicense.isIssued();
    }
	public boolean markIssued(){
		return saveIssuedFlag(true);
	}
	
	// Misc
	private String getAndroidId() {
		// Null when appContext is unavailable or the lookup throws; callers treat null or empty as
		// having no ID.
		String androidId = null;
		try{
			androidId = Settings.Secure.getString( MainScreenActivity.appContext.getContentResolver(), Settings.Secure.ANDROID_ID ); 
		}catch(Exception ex){
			
		}
		return androidId;
	} 
	
}
