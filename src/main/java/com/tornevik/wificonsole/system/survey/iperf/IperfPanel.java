package com.tornevik.wificonsole.system.survey.iperf;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tornevik.wificonsole.library.MainScreenActivity;

/**
 * UI panel for display and control of ipref test results on a screen.
 */
public class IperfPanel {

  /** Text view for displaying test output */
  final TextView outputView = new TextView(MainScreenActivity.appContext);
  /** Scrolling view for text output display */
  final ScrollView scrollView = new ScrollView(MainScreenActivity.appContext);
  /** Command button to control text display */
  final ToggleButton toggleButton = new ToggleButton(MainScreenActivity.appContext);
  /** Test output */
  StringBuilder outputBuffer = new StringBuilder();

  /**
   * Create execution task for iperf binary,
   * pass test parameters to it, and start the execution thread.
   * @param params iPerf parameters
   */
  public void startTest(String params){
    outputBuffer.setLength(0);

    // IperfPanelTask adds output to this panel's buffer and resets the toggle button when the test
    // finishes or is cancelled.
    IperfTask task = new IperfPanelTask(this, params);
    Log.d("iperf","init_iPerf build task ok");
    // From API 11, execute() runs tasks one at a time. The thread pool executor lets this test run
    // alongside other tasks.
    if (Build.VERSION.SDK_INT >= 11) {
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    } else {
      task.execute();
    }
    Log.d("iperf","init_iPerf execute task ok");

  }



}
