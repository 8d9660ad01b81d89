/*
 * Tests the nine entries of the shared permissions array by comparing each a.a result with
 * PackageManager.PERMISSION_GRANTED. hasAllPermissions only reports the outcome.
 * requestMissingPermissions stops at the first failing entry and passes that entry alone to a.a
 * with code 1, so a caller repeats it until it returns true.
 */
package com.tornevik.wificonsole.system;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.a.a;

public class PermissionHelper {

	/**
	 * The array is scanned from the top, so earlier entries are handled first.
	 */
	public static String[] permissions = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.INTERNET,
        };

	public static boolean hasAllPermissions(android.support.v4.a.x activity) {
		return checkPermissions(activity, permissions);
    }
	
	private static boolean checkPermissions(android.support.v4.a.x context, String... permissions) {
		
        // A null context or array yields true. An exception on one entry is printed and that entry
        // counts as passing.
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                 try {
                	if (a.a(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                    			
                } catch(Exception e) {
                	e.printStackTrace();
                }
            }
        }
        return true;
    }
	
	/**
	 * Requests the first missing permission; returns false if one was missing or the check failed.
	 */
	public static boolean requestMissingPermissions(android.support.v4.a.x activity) {
		if (activity != null) {
            for (String permission : permissions) {
                 try {
                	if (a.a(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                		a.a(activity, new String[] { permission }, 1);
                		return false;
                	}
                } catch(Exception e) {
                	e.printStackTrace();
                	// Unlike checkPermissions, an exception here ends the scan with false.
                	return false;
                }
            }
        }
        return true;
	}
		
}
