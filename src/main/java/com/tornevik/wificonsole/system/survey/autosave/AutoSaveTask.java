/*
 * Background task that drains a queue of survey points and notes into one named backup through
 * SaveSurveyToSqliteTask. getInstance creates a shared task on first use and replaces it only when
 * forced. Items offered through collectNewPoints, addPoint or queuePoints are kept only while
 * running is true, which runBackup sets after onPreExecute has reset state. The loop writes the
 * queue whenever it holds items and the map mode is loaded, then sleeps for the refresh rate; stop
 * or cancellation ends it and writes what remains.
 */
package com.tornevik.wificonsole.system.survey.autosave;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.widget.Toast;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.MapModeState;
import com.tornevik.wificonsole.system.survey.SaveSurveyToSqliteTask;
import com.tornevik.wificonsole.system.survey.SurveyConfigDialog;
import com.tornevik.wificonsole.system.survey.SurveyNote;
import com.tornevik.wificonsole.system.survey.SurveyPoint;
import com.tornevik.wificonsole.system.survey.outdoor.OutdoorSurveyFragment;
import com.tornevik.wificonsole.util.ProgressManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Periodically saves queued survey data to a backup store.
 * It wraps SaveSurveyToSqliteTask
 */
public class AutoSaveTask extends AsyncTask 
{
	private static AutoSaveTask instance = null;
	
	/**
	 * Gates both the loop and queueing; once false, the loop exits after its current sleep.
	 */
	private boolean running;
	private boolean paused;
	private SaveSurveyToSqliteTask backupWriter;
	private MainScreenActivity activity;
	/**
	 * Millisecond time of the last queueing; collectNewPoints takes only items stamped strictly
	 * later, and 0 means all of them.
	 */
	private long lastSyncTime;
	private ArrayList pendingPoints;
	private String backupName;
	private String status;
	private ProgressManager progressDialog;
	
	/**
	 * The backup name is fixed here, so every flush of this instance writes under the same name.
	 */
	private AutoSaveTask(MainScreenActivity activity)
	{
		this.activity = activity;
		this.progressDialog = new ProgressManager(this.activity,
		"Backing up survey data...");
		this.pendingPoints = new ArrayList();
		reset();
		this.backupName = buildBackupName();
		this.backupWriter = new SaveSurveyToSqliteTask(this.activity);
	}
	
	public static AutoSaveTask getInstance(MainScreenActivity activity)
	{
		return getInstance(activity, false);
	}
	
	/**
	 * Get the instance of the auto save task
	 * @param forceReset forces a complete task refresh
	 */
	public static AutoSaveTask getInstance(MainScreenActivity activity, 
	boolean forceReset)
	{
		if(forceReset || instance == null)
		{
			instance = new AutoSaveTask(activity);
		}
		
		return instance;
	}
	
	/**
	 * Write points to the backup store
	 */
	private void writePoints(ArrayList points)
	{
		// will save all the points to a datastore
		backupWriter.saveSurvey(backupName, points);
	}
	
	/**
	 * Snapshots and clears the queue under its lock, then writes outside it so points can still be
	 * queued during the write.
	 */
	private void flushPending()
	{	
		if(!pendingPoints.isEmpty())
		{
			paused = true;
			
			// get a copy of points
			ArrayList saved;
			synchronized(pendingPoints)
			{
				saved = new ArrayList(pendingPoints);
				pendingPoints.clear();
			}
			
			// save all the new points
			writePoints(saved);
			paused = false;
		}
	}
	
	/**
	 * Construct a backup file name based on the active 
	 * project name and time of creation
	 */
	private String buildBackupName()
	{		
		// No seconds field: SSS is milliseconds, giving 15 digits of month, day, year, hour,
		// minute and milliseconds.
		SimpleDateFormat formatter = 
			new SimpleDateFormat("MMddyyyyHHmmSSS");
		
		String name;
		
		if(SurveyConfigDialog.getInstance().isOutdoorSelected())
		{
			name = OutdoorSurveyFragment.getInstance().createBackupName();
		}
		else
		{
			name = "backup_" + activity.wifiData.getDataStore().getCurrentFloor().getProject() + "_" +
					formatter.format(new Date(System.currentTimeMillis()));
		}
		
		return name;
	}
	
	// runs on the background thread
	protected Integer runBackup(String... params)
	{
		// Starts by queueing every existing point and note, since lastSyncTime is 0; each flushing
		// pass publishes a count message, writes, then publishes an empty string.
		running = true;
		lastSyncTime = 0;
		collectNewPoints();
		AutoSaveSettings settings = 
		AutoSaveSettings.getInstance();
		
		while(running)
		{			
			if(!pendingPoints.isEmpty() && 
				!paused && MapModeState.getInstance().isLoaded())
			{
				int writeCount = pendingPoints.size();
				String msg = "backing up " +  writeCount 
				 + " survey points...";
				publishProgress(new String[]{msg});
				flushPending();
				publishProgress(new String[]{""});
			}
			
			try 
			{
				// Refresh rate is in seconds, so 120 sleeps 120000 ms; an interruption ends the
				// loop.
				Thread.sleep(settings.getRefreshRate() * 1000);
			} 
			catch (Exception e) 
			{
				running = false;
			}
		}
		
		return 0;
	}
	
	/**
	 * Queue all points and notes changed since the last sync
	 */
	public void collectNewPoints()
	{
		// only queue points while the task is running
		if(running)
		{
			// Points and notes share one list, so a single queuePoints call moves lastSyncTime
			// once for both.
			ArrayList newPoints = new ArrayList();
			
			for(Iterator i=activity.wifiData.surveyPoints.iterator(); 
					i.hasNext(); /**/)
			{
				SurveyPoint surveyPoint = (SurveyPoint) i.next();
				
				if(surveyPoint.timestamp > lastSyncTime)
				{
					newPoints.add(surveyPoint);
				}
			}
			
			for(Iterator i=activity.wifiData.noteList.iterator(); 
					i.hasNext(); /**/)
			{
				SurveyNote note = (SurveyNote) i.next();
				
				if(note.timestamp > lastSyncTime)
				{
					newPoints.add(note);
				}
			}
			
			queuePoints(newPoints);
		}
	}
	
	/**
	 * Through queuePoints this also moves lastSyncTime to now, so a later collectNewPoints skips
	 * items stamped at or before it.
	 */
	public void addPoint(SurveyPoint sp)
	{
		if(running && sp != null)
		{
			ArrayList newPoints = new ArrayList();
			newPoints.add(sp);
			queuePoints(newPoints);
		}
	}
	
	protected void onFinished(Integer result) 
	{
		running = false;
		progressDialog.advance();
		status = "Backup is finished";
	}
	
	/**
	 * Queue points to be backed up
	 */
	public void queuePoints(ArrayList points)
	{
		if(running)
		{
			// Set even when points is empty, so it marks the last offer rather than the newest
			// item.
			lastSyncTime = System.currentTimeMillis();
			synchronized(pendingPoints)
			{
				pendingPoints.addAll(points);
			}
		}
	}
	
	/**
	 * Leaves backupName and the writer alone; because onPreExecute calls it, anything queued
	 * before execute is discarded.
	 */
	public void reset()
	{
		status = "";
		running = false;
		paused = false;
		lastSyncTime = 0;
	
		if(pendingPoints != null)
		{
			pendingPoints.clear();
		}
	}
    
    protected void onBackupProgress(String... progress) 
    {
    	// An empty string is runBackup's post-write marker.
    	if(progress[0].isEmpty())
    	{
    		// update progress bar
    		progressDialog.advance();
    	}
    	else
    	{
    		// update progress details
    		progressDialog.showMessage();
    		progressDialog.setMessage2(progress[0]);
    	}
    } 	

	/**
	 * Writes the remaining queue on the caller's thread; when not running, nothing is written.
	 */
	public void stop()
	{
		// stop the task
		if(running)
		{
			running = false;
			flushPending();
		}
	}
	
	@Override
    protected void onCancelled() 
    {
    	stop();
    }

	/**
	 * Opens the settings database for reading only to test it, closing it at once; a
	 * SQLiteException gives a toast and false.
	 */
	public boolean checkDatabase() 
	{
		boolean result = false;
		SQLiteDatabase db = null;
		
		try {
			db = activity.appSettings.getReadableDatabase();
		} catch (SQLiteException e) {
			MainScreenActivity.showToast(
					activity.getBaseContext(),
					"Error: Unable to open SQLite DB",
					Toast.LENGTH_SHORT);
		}
		
		if (db != null) {
			db.close();
			result = true;
		}
		
		return (result);
	}
	
	@Override
	protected void onProgressUpdate(Object... values) 
	{
    	this.onBackupProgress((String[])values);
	}
	
	@Override
	protected void onPostExecute(Object result)
	{
		this.onFinished((Integer)result);
	}
	
	@Override
	protected void onPreExecute()
	{
		this.reset();
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return runBackup((String[])params);
	}
}
