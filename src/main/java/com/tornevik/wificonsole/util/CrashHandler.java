/*
 * Collects crash diagnostics when an uncaught exception reaches it, then hands the exception on to
 * the previous default handler. uncaughtException builds a text report from the edition, the
 * device info, the exception and its cause's stack trace. It writes that report to a timestamped
 * file in the temp folder and uploads it over FTP, then dumps logcat into a second file with the
 * same timestamp and uploads that too. The static appendLog is a separate helper that appends one
 * line per call to a log file.
 */
package com.tornevik.wificonsole.util;

import android.app.Activity;
import android.os.Environment;
import android.os.StrictMode;
import android.text.format.DateFormat;
import android.util.Log;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.DeviceInfo;
import com.tornevik.wificonsole.system.Edition;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Captured once in the constructor, so it holds whichever handler was default when this object
	 * was built; uncaughtException ends by passing the crash to it.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	private String reportDir;
	private String reportFileName;
	private static String TAG = "CrashReporter";

	public CrashHandler(Activity activity) {

		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

		reportDir = MainScreenActivity.tempFolderPath;
		reportFileName = "crash_report.txt";

	}



	/**
	 * Runs logcat with -d so it dumps the buffer and exits, writing to path through -f. Its stdout
	 * and stderr are merged and echoed, and waitFor blocks until the dump ends. Returns the
	 * finished process, or null if starting or reading failed.
	 */
	private Process runLogcat(String path)	{

		String command = "logcat -d -f " + path;

		Process process = null;

		try	{
			ProcessBuilder	pb	= new ProcessBuilder(command.split(" "));
			pb.redirectErrorStream(true);
			process	= pb.start();


			// echo the output of the logcat process

			BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = output.readLine()) != null)
			{
				System.out.println("logcat: " + line);
			}

			process.waitFor();

		}
		catch (Exception e)
		{
			process = null;
		}

		return process;

	}

	/**
	 * Appends one CRLF-terminated line of the form "<date> - text - message" to wtnLog.txt under
	 * the external temp folder, creating the file first if needed; every failure is printed and
	 * swallowed.
	 */
	public static void appendLog(String text , String message)
	{
		try {

			String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ MainScreenActivity.tempFolder;

			File folder = new File(filePath);

			File logFile = new File(folder,"wtnLog.txt");

			if (!logFile.exists())
			{
				try
				{
					logFile.createNewFile();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if(logFile.exists())
			{
				try
				{
					//BufferedWriter for performance, true to set append to file flag
					FileOutputStream fout = new FileOutputStream(logFile, true);
					OutputStreamWriter owriter = new OutputStreamWriter(fout);
					BufferedWriter buf = new BufferedWriter(owriter);

					try
					{
						buf.write((new Date()) +  " - ");
						buf.write(text + " - ");
						buf.write(message);
						buf.write("\r\n");
					}
					finally
					{
						buf.close();
						owriter.close();
						fout.close();
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		} catch (Exception ex) {

			ex.printStackTrace();

		}
	}

	private boolean uploadReport(File fileUpload)
	{
		boolean success = false;

		try {
			// Lets this thread do network access so the FTP connection, which FtpTransfer opens in
			// its constructor, is not blocked by StrictMode.
			StrictMode.ThreadPolicy tp =
					new StrictMode.ThreadPolicy.Builder().
					permitAll().build();
			StrictMode.setThreadPolicy(tp);

			FtpTransfer ftpSend = new FtpTransfer ();
			// Uploads under the local file's name with an empty remote directory, so the path is
			// relative to the directory the connection starts in; any exception is swallowed here.
			ftpSend.uploadFile(fileUpload.getAbsolutePath(), fileUpload.getName(), "");
		} catch (Exception ex) {
		}

		return success;

	}


	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StackTraceElement[] arr = ex.getStackTrace();

		String report = Edition.getVersion()
				+ " build:" + Edition.getInstance().getBuildDate() + "\n\n";

				report += " Device Information:\n\n";
				report += DeviceInfo.getInstance().getDeviceInfo() + "\n\n";

				report += ex.toString() + "\n\n";
				report += "--------- Stack trace ---------\n\n";
				for (int i = 0; i < arr.length; i++) {
					report += "    " + arr[i].toString() + "\n";
				}
				report += "-------------------------------\n\n";

				// If the exception was thrown in a background thread inside  
				// AsyncTask, then the actual exception can be found with getCause 
				report += "--------- Cause ---------\n\n"; 
				// Only one level of cause is reported; deeper causes are not walked.
				Throwable cause = ex.getCause(); 
				if (cause != null) { 
					report += cause.toString() + "\n\n"; 
					arr = cause.getStackTrace(); 
					for (int i = 0; i < arr.length; i++) { 
						report += "    " +arr[i].toString() + "\n"; 
					} 
				} 
				report += "-------------------------------\n\n";  

				Log.d(TAG, "crash report: " + report);

				// One timestamp names both output files, so a report and its logcat dump can be
				// matched, e.g. <stamp>_crash_report.txt and <stamp>.log.
				String fileDate = (String) DateFormat.format("MMddyyyy_kkmmss", new java.util.Date());
				// write the report to a dated file and upload it
				try {
					String reportFileNameDated = fileDate + "_" + reportFileName;
					File file = new File(reportDir,reportFileNameDated);
					FileOutputStream trace = new FileOutputStream(file, false);
					trace.write(report.getBytes());
					trace.close();
					uploadReport(file);
				} catch (Exception ex1) {
					Log.d(TAG, ex1.getMessage());
				}

				// dump logcat into a dated file and upload it
				try {
					String reportFileNameDated = fileDate + ".log";
					File file = new File(reportDir,reportFileNameDated);
					// The logcat dump is uploaded only when runLogcat returned a process, that is
					// when it ran without an exception.
					Process process = runLogcat(file.getAbsolutePath());
					if(process != null)
						uploadReport(file);
				} catch (Exception ex1) {
					Log.d(TAG, ex1.getMessage());
				}

				// Delegating last lets the earlier handler do its usual work after both files have
				// been written and uploaded.
				defaultHandler.uncaughtException(thread, ex);
	}
}
