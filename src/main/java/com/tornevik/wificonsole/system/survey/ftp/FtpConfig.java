/*
 * Holds the active survey's FTP settings as one shared instance: server, folder, credentials,
 * port, transfer file name and size, local folder and repeat mode. Values come from the survey
 * server configuration (loadFromSurvey) or from a saved key=value string in the config database
 * (loadFromProperties and parseConfig). toString produces that same string for saveToProperties,
 * and isDefaultServer picks the source by looking at the server name.
 */
package com.tornevik.wificonsole.system.survey.ftp;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.ServerConfig;
import com.tornevik.wificonsole.util.ConfigDatabase;
import com.tornevik.wificonsole.util.FtpTransfer;

import java.util.HashMap;

public class FtpConfig 
{
	private String serverName;
	private String folderName;
	private String userName;
	private String password;
	private int fileSize;
	private String fileName;
	private String localFolderName;
	private boolean repeatedMode;
	private int port;
	
	private static FtpConfig instance = null;
	
	private FtpConfig()
	{
		resetDefaults();
		repeatedMode = false;
	}
	
	/**
	 * Created on first call, reset to defaults and then seeded from the survey server settings;
	 * later calls return that same object, so every caller sees edits made through the settings
	 * dialog.
	 */
	public static FtpConfig getInstance()
	{
		if (instance == null)
		{
			instance = new FtpConfig();
			instance.loadFromSurvey();
		}
		
		return instance;
	}

	public void setFileSize(int fileSize) 
	{
		this.fileSize = fileSize;
	}

	public void setServerName(String serverName) 
	{
		this.serverName = serverName;
	}

	public void setRepeatedMode(boolean repeatedMode) 
	{
		this.repeatedMode = repeatedMode;
	}
	
	/**
	 * Clears server, folder and credentials to empty strings and restores file name, size, port
	 * and local folder; repeatedMode is left as it was.
	 */
	public void resetDefaults()
	{
		serverName = "";
		folderName = "";
		userName = "";
		password = "";
		fileSize = 102;
		setFileName("speedtest.png");
		port = FtpTransfer.getDefaultPort();
		setLocalFolderName(MainScreenActivity.tempFolderPath);
	}

	public void setPort(int port) 
	{
		this.port = port;
	}

	public void setFolderName(String folderName) 
	{
		this.folderName = folderName;
	}

	public String getServerName() {
		return serverName;
	}

	public void setUserName(String userName) 
	{
		this.userName = userName;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setPassword(String password) 
	{
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * Keeps the previous size when the text is not a number or is zero or negative; for example
	 * "0" or "abc" leave 102 in place.
	 */
	public void parseFileSize(String sFileSize)
	{
		try
		{
			int nFileSize = Integer.parseInt(sFileSize);
			if (nFileSize > 0)
				this.setFileSize(nFileSize);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public String getPassword()
	{
		return password;
	}
	
	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}
	
	public int getFileSize()
	{
		return fileSize;
	}
	
	public void setLocalFolderName(String localFolderName)
	{
		this.localFolderName = localFolderName;
	}
	
	public void parseConfig(String config) 
	{
		HashMap<String, String> keyValues = new HashMap<String, String>();
		try
		{
			// Splits only at commas that begin a known key followed by '=', so a value may itself
			// contain commas: "strFTPServerName=a,b,port=21" gives "strFTPServerName=a,b" and
			// "port=21".
			String[] data = config.split(",(?=(strFTPServerName|strFTPFolderName|strFTPUserName|strFTPPassword|fileSize|port|strFTPFileName|strLocalFolderName|isRepeatedMode)=)");
			for (String s: data)
			{
				// Limit 2 keeps any later '=' inside the value; a piece with no '=' throws here,
				// before any field is assigned, so the config stays unchanged.
				String[] parts = s.split("=", 2);
				keyValues.put(parts[0], parts[1]);
			}

			// Only these five keys are applied, and the other keys in the string are ignored. A
			// bad port number throws after the first four fields have already been set.
			if (keyValues.keySet().contains("strFTPServerName"))
				this.serverName = keyValues.get("strFTPServerName");

			if (keyValues.keySet().contains("strFTPFolderName"))
				this.folderName = keyValues.get("strFTPFolderName");

			if (keyValues.keySet().contains("strFTPUserName"))
				this.userName = keyValues.get("strFTPUserName");

			if (keyValues.keySet().contains("strFTPPassword"))
				this.password = keyValues.get("strFTPPassword");

			if (keyValues.keySet().contains("port"))
				this.port = Integer.parseInt(keyValues.get("port"));
		}
		catch (Exception ex)
		{
		}
	}
	
	public boolean isRepeatedMode()
	{
		return repeatedMode;
	}
	
	public String getFileName()
	{
		return fileName;
	}

	public String getLocalFolderName() {
		return localFolderName;
	}
	
	// The vendor's default server is recognised by its host name
	public boolean isDefaultServer()
	{
		boolean isDefault = false;
		// A null or empty name never counts as default; otherwise the marker may appear anywhere
		// in the name, in any case.
		if (serverName != null && !serverName.isEmpty())
			isDefault = serverName.toLowerCase().contains("examplevendor");
		
		return isDefault;
	}

	/**
	 * Overwrites server, user, password, file name, port and local folder with survey values and
	 * clears the folder; file size and repeat mode are kept.
	 */
	public void loadFromSurvey() 
	{
		// take the default server settings
		this.setServerName(ServerConfig.getInstance().getHostUrl());
		this.setFolderName("");
		this.setUserName(ServerConfig.getInstance().getUser());
		this.setPassword(ServerConfig.getInstance().getPasscode());
		this.setFileName("speedtest.png");
		this.setPort(FtpTransfer.getDefaultPort());
		this.setLocalFolderName(MainScreenActivity.tempFolderPath);
	}

	public int getPort() 
	{
		return port;
	}
	
	public void loadFromProperties()
	{
		try
		{		
			String config = ConfigDatabase.getInstance().getConfig("PROPERTY_ACTIVESURVEY_FTPCFG");
			if (config != null)
			{
				this.parseConfig(config);
			}
		}
		catch (Exception ex)
		{
		}
	}
	
	/**
	 * Returns false when saveConfig reports -1 or throws.
	 */
	public boolean saveToProperties()
	{
		boolean isSaved = false;
		try
		{
			long nUpdated = ConfigDatabase.getInstance().saveConfig("PROPERTY_ACTIVESURVEY_FTPCFG", this.toString());
			if (nUpdated != -1L)
				isSaved = true;
		}
		catch (Exception ex)
		{
		}
		
		return isSaved;
	}
	
	@Override
	public String toString() 
	{
		String output = "";
		
		output += "strFTPServerName=" + serverName;
		output += ",strFTPFolderName=" + folderName;
		output += ",strFTPUserName=" + userName;
		output += ",strFTPPassword=" + password;
		output += ",fileSize=" + fileSize;
		output += ",port=" +port;
		output += ",strFTPFileName=" + fileName;
		output += ",strLocalFolderName=" +localFolderName;
		output += ",isRepeatedMode=" +repeatedMode;
		
		return output;
	}
}
