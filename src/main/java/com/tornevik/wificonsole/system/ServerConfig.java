/*
 * Holds four server settings as a key-to-value map that starts from built-in defaults. The
 * settings are kept in ConfigDatabase as PbeCipher text with a length check. getInstance builds
 * the shared active copy from fileInstance, which is decoded from the stored text or else falls
 * back to the defaults. verifyCopy replaces fileInstance with a copy of the caller and writes its
 * encoding, leaving activeInstance unchanged. Text moves in the toString form "key=value;".
 * computeChecksum appends "check=<length>" before encrypting, and decodeChecked and parseSettings
 * split the text again.
 */
package com.tornevik.wificonsole.system;

import com.tornevik.wificonsole.util.ConfigDatabase;
import com.tornevik.wificonsole.util.PbeCipher;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ServerConfig {
	private static final String[] keys = new String[] { "hostUrl", "user", "passcode", "email"	};
	// NOTE:   Be sure these stay synchronized with the keys above
	private static final String[] defaults = new String[] { "server.example", "sampleuser", "PASSCODE_PLACEHOLDER", "contact@mail.example" };
	
    private static ServerConfig fileInstance;

    // The instance returned from ServerConfig.getInstance()
    private static ServerConfig activeInstance;
		
	private HashMap values;

	private ServerConfig() {
		values = new HashMap();
		for ( int ii = 0; ii < keys.length; ii++ ) {
			values.put(keys[ii], defaults[ii]);
		}
	}

	private ServerConfig(ServerConfig src) {
		this();
		copyFrom(src);
	}

	private ServerConfig(String input) {
		this();
		parseSettings(input);
	}

	public static ServerConfig getInstance() {
		// activeInstance is created once as a separate copy, so setters on it do not change
		// fileInstance or the stored text.
		if (activeInstance == null) {
			activeInstance = new ServerConfig( loadDefaultInstance());
		}
		return activeInstance;
	}
	
	private void copyFrom( ServerConfig src ) {
		values.clear();
		values.putAll(src.values);
	}

	public static ServerConfig createEmpty() {
		ServerConfig serverInfo = new ServerConfig();
		return serverInfo;
	}

	/*
	 * Breaks pieces of serverConfig 2 key, value pair. <br>
	 * 
	 * For key and value delimiters used in serverConfig string see toString()
	 */
	private boolean parseSettings(String serverConfig) {
		boolean success = true;

		// An empty string keeps the defaults and returns true, and null returns false. Any other
		// text first drops every default, so keys missing from it read back as null.
		if (serverConfig != null && !serverConfig.isEmpty()) {
			//	clear default value
			values.clear();

			String[] deliminated_settings = serverConfig.split(";");

			if (deliminated_settings != null) {
				for (String setting : deliminated_settings) {
					// Split at the first "=" only, so "a=b=c" keeps "b=c" and "a=" keeps an empty
					// value; values holding ";" are still cut apart.
					String[] valuePair = setting.split("=", 2); // key=value

					if (valuePair != null && valuePair.length == 2) {
						values.put(valuePair[0], valuePair[1]);
					}
				}
			}

		} else if (serverConfig == null) {
			success = false;
		}

		return success;
	}

	private static ServerConfig loadDefaultInstance() {
		if (fileInstance == null) {
			fileInstance = loadFromSettings();
		}
		// This is reached when nothing is stored or the stored text fails to decode, so the
		// defaults are used.
		if ( fileInstance == null ) {
			fileInstance = new ServerConfig();
		}
		return fileInstance;
	}
	
	private static ServerConfig loadFromSettings() {
	  	ServerConfig serverInfo = null;
	  	String encoding = ConfigDatabase.getInstance().getLastOneClickCfg();
	 	if ( encoding != null && !encoding.isEmpty() ) {
	 		serverInfo = new ServerConfig();
	 		if ( !serverInfo.loadEncoded(encoding)) {
	 			serverInfo = null;
	 		}
	 	}
		return serverInfo;
	}

	private boolean verifyRemote() {
	  	boolean updated = false;
	 	
	 	String encoding = computeChecksum();
	 	if ( encoding != null && !encoding.isEmpty() ) {
	 		// computeChecksum gives an empty string on failure; in that case nothing is written
	 		// and false is returned.
	 		updated = ConfigDatabase.getInstance().setLastOneClickCfg(encoding);
	 	}
		return updated;
	}
	
	public boolean loadEncoded( String encoding ) {
 		String config = decodeChecked(encoding);
	  	if( config != null ) {
	  		// Parsing goes through a temporary instance, so a decoded empty string yields the four
	  		// defaults.
	  		copyFrom(new ServerConfig(config));
	  	}
	  	return config != null;
	}
	
	public void setHostUrl(String hostUrl) {
		values.put("hostUrl", hostUrl);
	}

	public void setUser(String user) {
		values.put("user", user);
	}

	public boolean verifyCopy() {
		fileInstance = new ServerConfig();
		fileInstance.copyFrom(this);
		return fileInstance.verifyRemote();
	}
	
	public String getHostUrl() {
		return (String) values.get("hostUrl");
	}

	public void setPasscode(String passcode) {
		values.put("passcode", passcode);
	}

	public String getUser() {
		return (String) values.get("user");
	}

	public void setEmail(String email) {
		values.put("email", email);
	}

	public String getPasscode() {
		return (String) values.get("passcode");
	}

	public String decodeChecked(String encoding) {
		String decoding = null;
		try {
			String decrypted = PbeCipher.decrypt(encoding);
			if( decrypted != null ) {
				int dex = decrypted.lastIndexOf("check");
				// Worked case: "user=a;check=7" gives dex 7 and dexSt "7" after skipping "check=",
				// and verify is "user=a;" with length 7, so verify is returned. A mismatch returns
				// null, and text with no marker past index 0 is returned whole.
				if ( dex > 0 ) {
					String dexSt = decrypted.substring(dex + ("check").length() + 1);
					String verify = decrypted.substring(0,dex);
					if ( !dexSt.equalsIgnoreCase("" + verify.length()) ) {
						return decoding;
					}
					return verify;
				}
			}
			decoding = decrypted;
		} catch (Exception e) {
		}
		return decoding;
	}
	
	public String getEmail() {
		return (String) values.get("email");
	}
	public String computeChecksum() {
		String text = toString();
		String encoding = "";
		try {
			// The suffix records the length of the plain text so that decodeChecked can test it
			// after decryption.
			encoding = PbeCipher.encrypt(text + "check" + "=" + text.length());
		} catch (Exception e) {
		}
		return encoding;
	}

	public boolean isAdminUser() {
		// True only when the user equals the default user value, ignoring case.
		return "sampleuser".equalsIgnoreCase(getUser());
	}
	
	public boolean isSupportEmail() {
		return "contact@mail.example".equalsIgnoreCase(getEmail());
	}

	/**
	 * Composes the ServerConfig's information delimited by "=" and ";".<br>
	 * Each setting should be separated with a ";" for parsing usage
	 */
	public String toString() {
		String output = "";
		Set keys = values.keySet();
		for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();			
			output += key + "=" + (String)values.get(key) + ";" ;
		}

		return output;
	}
	
}
