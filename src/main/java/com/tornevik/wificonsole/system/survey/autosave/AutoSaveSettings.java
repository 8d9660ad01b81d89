package com.tornevik.wificonsole.system.survey.autosave;

/**
 * Settings for saving the survey data automatically
 */
public class AutoSaveSettings 
{
	/**
	 * Created lazily by the first getInstance call and shared from then on.
	 */
	private static AutoSaveSettings instance = null;
	private static int DEFAULT_DAYS = 30;
	/**
	 * In seconds. AutoSaveTask sleeps refreshRate * 1000 ms, so the default waits 120000 ms.
	 */
	private static long DEFAULT_REFRESH = 120;
	private static int DEFAULT_MAX_RECORDS = 20;
	
	private int days = DEFAULT_DAYS;
	private long refreshRate = DEFAULT_REFRESH;
	private int maxRecords = DEFAULT_MAX_RECORDS;
	
	private AutoSaveSettings()
	{
		//prevent instantiation
	}
	
	public static AutoSaveSettings getInstance()
	{
		if(instance == null)
		{
			instance = new AutoSaveSettings();
		}
		
		return instance;
	}
	
	/**
	 * @param value Number of days to keep the records
	 */
	public void setDays(int value)
	{
		// Setters store any value. AutoSaveDialog passes only positive ones.
		days = value;
	}
	
	/**
	 * @param value the refresh rate in seconds
	 */
	public void setRefreshRate(long value)
	{
		refreshRate = value;
	}
	
	/**
	 * @return the number of days to keep the records
	 */
	public int getDays()
	{
		return days;
	}
	
	/**
	 * @param value the number of records to keep
	 */
	public void setMaxRecords(int value)
	{
		maxRecords = value;
	}
	
	/**
	 * @return the refresh rate
	 */
	public long getRefreshRate()
	{
		return refreshRate;
	}
	
	/**
	 * @return the maximum number of records to keep
	 */
	public int getMaxRecords()
	{
		return maxRecords;
	}
}
