package com.tornevik.wificonsole.system.survey.iperf;

import android.os.AsyncTask;
import android.util.Log;

import com.tornevik.wificonsole.library.MainScreenActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

/**
 * Runs the selected iperf binary in the background and publishes its output as progress. Reading
 * stops once twice the configured duration has passed.
 */
public class IperfTask extends AsyncTask<Void, String, String> {
  /** Timer that stops reading output after a timeout */
  private Timer timeoutTimer;
  /** Process executes the iperf command */
  protected Process process = null;
  /** Flag for timed out test
   */
  boolean timedOut = false;
  /** Output result data
   */
  private String  output;
  /** Command parameters */
  private String  params;

  /** Flag - assets were read
   */
  private static boolean binariesLoaded = false;


  /**
   * Default constructor.
   */
  public IperfTask() {
    // Delegates so that the default parameter string is defined in one place.
    this(defaultParams());
  }

  /** Constructor for creating a new test task with a set of
   * given parameters.
   * If null, all parameters are set to default values.
   * @param params iPerf parameters
   */
  public IperfTask(String params) {
    // A null params falls back to defaultParams(), so runIperf() always has a string to split.
    if (params != null) {
      this.params = params;
    } else {
      this.params = defaultParams();
    }
    output = "";

    // binariesLoaded is static, so the asset copy runs at most once per process after it succeeds.
    // A failed load leaves it false, and the next task tries again.
    if (!binariesLoaded) {
      loadBinaries();
    }
  }

  /**
   * The same name is used for the copied asset and for the executable path.
   */
  private static String binaryNameFor(int version) {
    return IPerfConfig.isIperf3Version(version) ? "iperf3" : "iperf";
  }

  /**
   * Copy iperf exe files from assets to filesystem
   * so that it can be executed as an internal command.
   */
  private void loadBinaries() {
    InputStream is = null;
    FileInputStream fis = null;

    try {
      // copy the binaries
      MainScreenActivity activity = (MainScreenActivity) MainScreenActivity.appContext;
      // Each asset is written to the app data directory and marked executable before the next one
      // is opened.
      for (String assetName : getAssetNames()) {
        is = activity.getResources().getAssets().open(assetName);
        if (!copyAsset(is, assetName)) {
          throw new IOException("copy failed: " + assetName);
        }
        // Opening the copied file throws if no file was written, which skips setting
        // binariesLoaded.
        fis = new FileInputStream("/data/data/com.tornevik.wificonsolelite/" + assetName);
        File file = new File("/data/data/com.tornevik.wificonsolelite/" + assetName);
        fis.close();
        Log.d("iperf", "iperf  exe file exists " + (file.exists() ? "yes" : "no"));
      }
      // Only reached when every asset was copied and reopened without an exception.
      binariesLoaded = true;
      Log.d("iperf", "iperf loadIperf ok");
    }
    catch(Exception e) {
      Log.d("iperf", "iperf load error: "+e);
    }

    Log.d("iperf", "iperf loadIperf ends");
  }


  /**
   * Read the process output in blocks of characters and publish each
   * block as progress, until the end of the stream or a timeout.
   *
   * @param reader The buffered reader from which to pull the data
   */
  private void readCharOutput(BufferedReader reader){
    // Blocks are read 1024 characters at a time, so a published chunk need not end on a line
    // boundary.
    char[] buffer = new char[1024];
    StringBuffer sb = new StringBuffer();
    int readCount = 0;
    try {
      // The timeout flag is checked only between reads; the timer does not interrupt a read that
      // is blocked on the process.
      startTimeout();
      // Read the response one block at a time
      while (!isTimedOut()) {
        readCount = reader.read(buffer);
        // A count of zero, or -1 at end of stream, ends the loop.
        if (readCount > 0){
          sb.append(buffer, 0, readCount);
          publishProgress(sb.toString());
          // The buffer is emptied after each publish, so each progress value holds only the new
          // block.
          sb.delete(0, sb.length());
        }
        else
          break;
      }
    } catch (IOException e) {
      publishProgress("\nError running iperf test: " + e.getMessage());
      e.printStackTrace();
    }
    finally {
      // In finally so the timer is cancelled and timedOut cleared both on normal end and on
      // IOException.
      cancelTimeout();
    }
  }

  /**
   * Copy asset to filesystem
   */
  private boolean copyAsset(InputStream is, String assetName) {
    boolean result = false;
    OutputStream os = null;

    try {
      // Write the input stream to a binary file
      os = new FileOutputStream("/data/data/com.tornevik.wificonsolelite/" + assetName, false);
      byte[] buffer = new byte[1024];
      int length;
      while ((length = is.read(buffer)) > 0) {
        os.write(buffer, 0, length);
      }
      is.close(); os.close();

      // Mark it executable
      Process process;
      // 744 gives the owner read, write and execute, and everyone else read only.
      String command = "/system/bin/chmod 744 /data/data/com.tornevik.wificonsolelite/" + assetName;
      process = Runtime.getRuntime().exec(command);
      // Waits for chmod so the file is executable before runIperf() starts it.
      process.waitFor();
      result = true;
    } catch (Exception e) {
      output = output.concat("\nError running iperf test: " + e.getMessage());
      Log.d("iperf", "iperf copy error: " + e);
    } finally {
      try { is.close(); } catch (IOException e) { e.printStackTrace(); }
      if (os != null) {
        try { os.close(); } catch (IOException e) { e.printStackTrace(); }
      }
    }
    return result;
  }

  /**
   * Read output from AsyncTask
   * @param reader BufferedReader to read iperf output response
   */
  private void readLineOutput(BufferedReader reader) {

    StringBuffer sb = new StringBuffer();
    String str = null;

    // Read the response 1 line at a time
    Log.d("IperfTest","info iperf test - task bufferReaderForIPerf3 waiting...");
    try {
      startTimeout();
      // Each line is published as soon as it arrives, with its newline restored.
      while (!isTimedOut() && (str = reader.readLine()) != null) {

        // store next line
        sb.append(str + "\n");
        publishProgress(sb.toString());
        Log.d("IperfTest","info iperf test - task bufferReaderForIPerf3:" + str);
        sb.delete(0, sb.length());
      }
      Log.d("IperfTest","info iperf test - task bufferReaderForIPerf3 ends");

    } catch (Exception e) {
      publishProgress("\nError running iperf test: " + e.getMessage());
      Log.d("IperfTest","info iperf test - task bufferReaderForIPerf3 error: " + e.getMessage());
      e.printStackTrace();
    } finally {
      cancelTimeout();
    }
  }

  private String[] getAssetNames() {
    return new String[] { "iperf", "iperf3" };
  }

  private static String defaultParams() {
    return "-c iperf.he.net -t 20 -i 2 -u -b 100K -f K";
  }

  private void readOutput(BufferedReader reader) {
    // iperf3 output is read line by line, iperf2 output in character blocks.
    if (IPerfConfig.getInstance().isIperf3()) {
      readLineOutput(reader);
    } else {
      readCharOutput(reader);
    }
  }

  /**
   * Get the name of the current test binary, depending on the iPerf version
   * selected by the user.
   * @return The filesystem name of the test binary.
   */
  public static String getBinaryName() {
    return binaryNameFor(IPerfConfig.getInstance().getIperfVersion());
  }

  /**
   * Start the timer that causes the test to stop if it takes
   * twice as long as the test should run.
   */
  private void startTimeout(){
    // Example: a 20 second duration gives 20000 ms, doubled to 40000 ms before the timer fires.
    long timeout = 1000 * IPerfConfig.getInstance().getDurationSeconds();

    // twice the test duration
    timeout *= 2;

    timeoutTimer = new Timer();
    timeoutTimer.schedule(new TimeoutTask(this), timeout);
  }

  /**
   * Cancel the timeout timer.
   */
  private void cancelTimeout(){
    if (timeoutTimer != null) {
      try {
        timeoutTimer.cancel();
        timeoutTimer.purge();
        timeoutTimer = null;
        // Clearing the flag lets a later read on this task start without a timeout.
        timedOut = false;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * @return true if the test has timed out
   */
  private boolean isTimedOut() {
    return timedOut;
  }

  /**
   * Method for calling the Iperf test on a new thread. The test should already
   * be set up with all the parameters in params.
   *
   */
  protected String runIperf(Void... arg0) {
    // Run the test application
    try
    {
      // Arguments are split on single spaces, so no argument can contain a space, and repeated
      // spaces produce empty arguments.
      String[] arrayParams = params.split(" ");

      // Create array to hold run string, and start it with the iperf command
      List<String> runStr = new ArrayList<String>(Arrays.asList(arrayParams));
      // A leading binary name in params is dropped so it is not passed twice. split always returns
      // at least one element, so get(0) exists.
      if(runStr.get(0).equals(getBinaryName())){runStr.remove(0);} // Remove it if its already there
      runStr.add(0, "/data/data/com.tornevik.wificonsolelite/" + (getBinaryName()));

      // stderr is merged into stdout so iperf's error messages appear in the published output.
      process = new ProcessBuilder().command(runStr).redirectErrorStream(true).start();
      Log.d("IperfTest","info iperf test - iperf3 cmd starts: "+ getBinaryName() + " " + params);

      // Get the output from the command
      BufferedReader bufferReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

      readOutput(bufferReader);
      bufferReader.close();
      // The process is destroyed after reading ends, including when reading stopped on timeout.
      process.destroy();
      Log.d("IperfTest","info iperf test - iperf3 cmd ends");
    } catch (IOException e) {
      publishProgress("\nError running iperf test: " + e.getMessage());
      e.printStackTrace();
      Log.d("IperfTest","debug iperf3 test - iperf3 cmd failed: "+e.getMessage());
    }
    // The result is always null; output reaches callers only through progress updates.
    return null;
  }

  /**
   * Called when the test has completed. Stops the iperf process
   * and waits for it to end.
   */
  public void onTestComplete(String result) {
    // process stays null if the command failed to start.
    if (process != null) {
      process.destroy();
      try
      {
        // Waits so the process has exited before subclasses show the results.
        process.waitFor();
      } catch (InterruptedException e2) {
        e2.printStackTrace();
      }
      // Indicate that the manual test is over
      output = output.concat("\nTest is done.\n\n");
    }
  }

  public void setOutput(String... values) {
    // Only the first value is kept, and each progress update replaces output instead of adding to
    // it.
    this.output = values[0];
  }

  public void setParams(String params) {
    this.params = params;
  }

  /**
   * Log the response lines of the iperf server
   */
  protected void logResponse(String... values){
    Log.d("IperfTest","info iperf test: Response from iPerf server: ");
    Log.d("IperfTest","info iperf test:----------------------------");
    for (String loggable:values) {
      Log.d("IperfTest","info iperf test: "+loggable);
    }
    Log.d("IperfTest","info iperf test:----------------------------");
  }

  public String getOutput(){
    return output;
  }

  @Override
  protected String doInBackground(Void... arg0) {
    // Runs on the background thread. Progress, completion and cancel callbacks run on the UI
    // thread.
    return runIperf(arg0);
  }

  @Override
  public void onCancelled(){
    // Same shutdown as onTestComplete(): destroy the process, then wait for it to exit.
    if (process != null) {
      process.destroy();
      try
      {
        process.waitFor();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    output = output.concat("\nOperation aborted.\n\n");
  }

  @Override
  public void onPostExecute(String result){
    onTestComplete(result);
  }


  @Override
  public void onProgressUpdate(String... values) {
    // Progress chunks go through setOutput() so subclasses can collect them.
    setOutput(values);
  }


}
