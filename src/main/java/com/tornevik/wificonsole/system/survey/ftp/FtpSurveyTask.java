/*
 * Runs one FTP throughput measurement as an Android AsyncTask and keeps its results. start()
 * executes the task once while it is still PENDING; doInBackground goes through runInBackground
 * and getResults to runTest, which writes a zero-filled local file of the configured size, times
 * its upload, then times a transfer back under a second local name, storing each time and KB/s
 * figure in the FtpThroughputStats singleton. lastResults caches that stats array, so getResults
 * runs the test itself only while the cache is empty. The pre- and post-execute hooks show the
 * progress message and record the end time.
 */
package com.tornevik.wificonsole.system.survey.ftp;

import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.widget.Toast;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.MapModeState;
import com.tornevik.wificonsole.util.ConfigDatabase;
import com.tornevik.wificonsole.util.FtpTransfer;
import com.tornevik.wificonsole.util.MiscUtils;
import com.tornevik.wificonsole.util.ProgressManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * This is the FTP client for an active survey.
 * 
 */

public class FtpSurveyTask extends AsyncTask<String, String, String>  {
	/**
	 * Keeps the client info
	 */
	private FtpConfig settings=null;
	
	/**
	 * The main activity
	 * 
	 */
	protected MainScreenActivity activity;
		
	/**
	 * True only while runInBackground is executing; it blocks a second run and is what isRunning
	 * reports.
	 */
	private boolean running = false;
	
	private ProgressManager progressHelper=null;
	
	/**
	 * Snapshot of the stats array after the last run; null before any run and when a run failed
	 * before the snapshot was taken.
	 */
	private double lastResults[]=null;
	
	/**
	 * Creates a new FTP client task using the MainScreenActivity ;appContext". 
	 */
	public FtpSurveyTask() {
		// Casts the static application context, so that context must be a MainScreenActivity.
		this((MainScreenActivity) MainScreenActivity.appContext);
	}
	
	/**
	 * Creates a new FTP client task.
	 *  
	 * @param act The main activity
	 */
	public FtpSurveyTask(MainScreenActivity act) {
		this.activity = act;
		settings=FtpConfig.getInstance();	
		running = false;
		progressHelper = new ProgressManager(activity, "Running FTP ...");
	}
	
	/**
	 * Writes a file of size KB filled with zero bytes, in chunks of at most min(10, size) KB;
	 * returns true only if every write and the flush succeeded and the file exists afterwards.
	 */
	private boolean createTestFile(String fileName, int size) {
		OutputStream out=null; 
		File file=null;
		boolean res=false;
		boolean written=false;
		try {
			// Zero or negative sizes become 1 KB.
			if (size<=0){
				size=1;
			}
			int sizeInBytes=size*1024;
			file = new File(fileName);
			file.createNewFile();
			out = new BufferedOutputStream( new FileOutputStream(file, false ) );
			// Example: size 25 gives 25600 bytes and a 10240-byte chunk limit, written as 10240,
			// 10240 and 5120 bytes.
			int maxSize=Math.min(10, size)*1024;
			int length=0;
			while (sizeInBytes>0){
				length=(sizeInBytes<maxSize) ? sizeInBytes : maxSize;
				sizeInBytes=sizeInBytes-length;
				byte[] buff=new byte[length];
				out.write(buff);
			}
			out.flush();
			written=true;
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			try {
				if (out!=null){
					out.close();
				}
				// the file only counts as created when it was written without errors
				if (written && file!=null){
					res=file.exists();
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}		
		return res;
		
	}
	
	private void runTest(){
		String fileName=settings.getFileName();
		String fileUpload="t1_"+fileName;
		// The tag is stored in ConfigDatabase, so this name stays the same across runs while the
		// stored tag exists.
		String fileDownload="t"+getRandomTag()+"_"+fileName;
		int port=settings.getPort();
		String filePath=(new File(settings.getLocalFolderName(), fileDownload)).getAbsolutePath();
		// The created local file is the upload source and has the same name as the remote file.
		boolean fileCreated=createTestFile(filePath,settings.getFileSize());
				
		if (!fileCreated){
			String msg = "Active Survey by FTP failed: unable to create "+filePath;
			MainScreenActivity.showToast(activity.getBaseContext(), msg, Toast.LENGTH_LONG);
		}else{
			try {
						// Lifts StrictMode checks on the current thread so the network calls below
						// are not rejected by a thread policy.
						StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
						StrictMode.setThreadPolicy(policy);
						
						FtpTransfer ftp=new FtpTransfer(FtpConfig.getInstance().getServerName(), settings.getUserName(), settings.getPassword(),
								settings.getFolderName(), port);
						boolean uploaded=false;
						try{
							uploaded=ftp.measureWrite(filePath, fileDownload, "", port, settings.getFileSize());
							if (uploaded){
								double seconds=ftp.getTransferSeconds();
								// Throughput is file size in KB over seconds: 512 KB in 2.0 s
								// gives 256 KB/s; a zero time records 0 instead of Infinity.
								double throughput = (seconds > 0) ? settings.getFileSize() / seconds : 0;
								FtpThroughputStats.getInstance().setUploadThroughput(throughput);
								FtpThroughputStats.getInstance().setUploadTime(seconds);
							}
							
						}catch(Exception e){
							e.printStackTrace();
						}
						try{
							// The second transfer uses a separate local path, t1_ plus the file
							// name, and runs only after a successful upload.
							filePath=(new File(settings.getLocalFolderName(), fileUpload)).getAbsolutePath();
							if (uploaded && ftp.transferFile(filePath, fileDownload,"", port, true)){
								double seconds=ftp.getReadSeconds();
								double throughput = (seconds > 0) ? settings.getFileSize() / seconds : 0;
								FtpThroughputStats.getInstance().setDownloadThroughput(throughput);
								FtpThroughputStats.getInstance().setDownloadTime(seconds);
							}
						}catch(Exception e){
							e.printStackTrace();
						}						
						
						// Taken even when a transfer failed, in which case that direction keeps
						// whatever values the stats singleton already held.
						lastResults=FtpThroughputStats.getInstance().getAllResults();												
					} catch (Exception e) {
						e.printStackTrace();
						String msg = "Active Survey by FTP error: " + e.getMessage();
						MainScreenActivity.showToast(activity.getBaseContext(), msg, Toast.LENGTH_LONG);
					}						
		}
	}
	
	private String getRandomTag(){
		String rand;
		try{
			ConfigDatabase cd = ConfigDatabase.getInstance();
			rand=cd.getConfig("PROPERTY_ACTIVESURVEY_FTPFILE_RANDOMSTR");
			if (rand==null){
				rand=MiscUtils.randomAlphanumeric(4);
				cd.saveConfig("PROPERTY_ACTIVESURVEY_FTPFILE_RANDOMSTR", rand);
			}
		}catch(Exception e){
			// Any failure reading or saving the stored tag falls back to a fixed tag.
			rand="1234";
		}
		return rand;
	}
	
	
	/**
	 * Called on task completion
	 */
	protected void onTaskFinished(final String message) {
		// Pairs with the start time stamped when polling begins, giving the range shown in the
		// report.
		FtpThroughputStats.getInstance().setEndTime(System.currentTimeMillis());
		if(progressHelper!=null && !MapModeState.getInstance().isLoaded()) {
			progressHelper.advance();
		}
	}
	
	/**
	 * Called on task progress update
	 */
	protected void updateProgress(final String... progress) {
		// Shows only the first progress string, so at least one must be passed.
		progressHelper.setMessage2(progress[0]);
	}
	
	public boolean isRunning() {
		return running;
	}
	
	/**
	 * Runs the task in the background.
	 */
	protected String runInBackground(String... param) {
		if (!running) {
			running=true;	
			// Clearing the cache forces getResults to run a fresh test instead of returning the
			// previous array.
			lastResults=null;
			getResults();
			running = false;
		}			
		return null;
	}
	
	
	/**
	 * Begins the FTP test.
	 * 
	 * @return Returns true if the test has been started, or false if the test was not
	 * started because it was already running.
	 */
	public boolean start() {
	
		boolean res = false;
		// An AsyncTask instance can execute only once, so after the first start this returns
		// false; from Honeycomb on, the thread pool executor lets it run in parallel with other
		// AsyncTasks.
		if (!isRunning() && getStatus() == AsyncTask.Status.PENDING) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				execute();
			}
			res = true;
		}
		
		return res;
	}
	/**
	 * Clears the running flag.
	 */
	public void stop() {
		// Only clears the flag; a transfer already in progress is not interrupted.
		this.running = false;
	}
	
	
	/**
	 * Returns the results of the test, running the test first if it has not been run yet.
	 * 
	 * @return The results collected in the throughput statistics.
	 */
	public double[] getResults() {
		// Runs the test on the calling thread when nothing is cached; returns null if the local
		// file could not be created or the run threw before the snapshot.
		if(lastResults==null) { // the test wasn't run yet
			runTest();			
		}
		return lastResults;
	}
	
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	
	@Override
	protected String doInBackground(String... param) {		
		return runInBackground(param);
	}
	
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	
	@Override
	protected void onPostExecute(String result) {
		onTaskFinished(result);
	}
	
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The progress message is skipped when the activity is finishing, a map is loaded, or the
		// test runs in repeated mode.
		if (progressHelper != null && !activity.isFinishing() && !MapModeState.getInstance().isLoaded() && 
				!settings.isRepeatedMode()) {
			progressHelper.showMessage();
		}
	}
	
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onProgressUpdate(Progress[])
	 */
	
	@Override
	protected void onProgressUpdate(String... progress) {
		updateProgress(progress);
	}
	
}
