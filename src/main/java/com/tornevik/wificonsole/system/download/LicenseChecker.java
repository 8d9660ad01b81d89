/*
 * Singleton that records whether a license key was accepted and passes the outcome to
 * Edition.applyEdition. A null key applies true directly. Otherwise the key is decrypted, checked
 * and split on semicolons, and licensed becomes true only when the third field equals the last
 * one-click code and the fourth field, read as epoch milliseconds, is later than now.
 */
package com.tornevik.wificonsole.system.download;

import com.tornevik.wificonsole.system.Edition;
import com.tornevik.wificonsole.util.ConfigDatabase;
import com.tornevik.wificonsole.util.PbeCipher;

import java.util.Date;

public class LicenseChecker {
	private boolean licensed = false;
	private static LicenseChecker instance = null;
	
	private LicenseChecker() {
		licensed = false;
	}
	
	public static LicenseChecker getInstance() {
		if (instance == null)
			instance = new LicenseChecker();
		return instance;
	}
	
	public void applyLicenseKey(String key) {
		if (Edition.getInstance().isPro() && !licensed)
			return;
		
		if (key == null) {
			Edition.getInstance().applyEdition(true);
			return;
		}
		
		try {
			String decryptedText = PbeCipher.decrypt(key);
			
			if (decryptedText != null) {
				int checkIndex = decryptedText.indexOf("check");
				if (checkIndex > 0) {
					// The key passes only when the text one character past "check" equals the
					// decimal length of the text before it. Any exception from malformed input is
					// swallowed and leaves licensed unchanged.
					String hashedCheckText = decryptedText.substring(checkIndex + "check".length() + 1);
					String plainText = decryptedText.substring(0, checkIndex);
					if (hashedCheckText.equalsIgnoreCase((plainText.length()+"")) && plainText != null) {
						String[] tokens = plainText.split(";");
						
						Date expire = new Date(Long.parseLong(tokens[3]));
						
						licensed = tokens[2].equalsIgnoreCase(ConfigDatabase.getInstance().getLastOneClickCode()) && 
								expire.after(new Date()) ;
						Edition.getInstance().applyEdition(!licensed);
						
					}
				}
			}		
		}
		catch (Exception e) {
		}
	}
	
	public boolean isLicensed() {
		return licensed;
	}
}
