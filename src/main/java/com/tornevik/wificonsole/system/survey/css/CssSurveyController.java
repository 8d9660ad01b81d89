package com.tornevik.wificonsole.system.survey.css;

import android.content.Intent;
import android.os.Handler;
import android.view.WindowManager;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ShowCssChartActivity;
import com.tornevik.wificonsole.system.survey.css.cache.CssDataCache;
import com.tornevik.wificonsole.system.survey.css.cache.CssRecorder;
import com.tornevik.wificonsole.util.MessageDialog;

import java.text.SimpleDateFormat;

public class CssSurveyController
{
	protected MainScreenActivity activity;
	private Handler handler;
	private Runnable pollRunnable;
	private CssRecorder recorder;
	static SimpleDateFormat timeFormat = new SimpleDateFormat("MM/dd/yy HH:mm");
	
   public CssSurveyController(MainScreenActivity ctx)
   {
      activity = ctx;
      this.handler = new Handler();
      this.pollRunnable = new CssExpiryChecker(this);
      this.recorder = new CssRecorder();
   }
   
   // log the current position and schedule the next poll
   void schedulePoll()
   {
      // Logs first, then reposts the poll. Frequency is in minutes: a value of 2 gives 1000 × 60 ×
      // 2 = 120000 ms.
      logCurrentPosition();
      
      // schedule the next delayed callback
      this.handler.postDelayed(this.pollRunnable, (int)(1000L * 60L * CssSettings.getInstance().getFrequency()));      
   }
   
   final void saveSurveyData()
   {
      activity.wifiData.exportSurveyCsv();
      
      MessageDialog dialog = new MessageDialog(activity, "Continuous Site Survey has been stopped and saved!");
      dialog.show();
   }      

   private void resetStorage() // called to reset continuous survey data
   {
      CssRecordBuffer cssBuffer = CssRecordBuffer.getInstance();
      
      // reset state
      cssBuffer.startRecording();
   }
   
   private void markSurveyInactive()
   {
      CssSettings.getInstance().setActive(false);      
   }
   
   // stop scanning
   public void stopSurvey(boolean alertMessage)
   {
      // Order: settings disabled, pending poll removed, then the cache stop time and recorder
      // stop; the save prompt comes last and only when alertMessage is true.
      CssSettings.getInstance().disableAll();
      
      // remove the scheduled poll callback
      this.handler.removeCallbacks(this.pollRunnable);
      
      // stop the survey processing
      this.markSurveyInactive();
      
      // mark the end time
      CssDataCache.getInstance().markStop();
      
      // stop the recorder
      this.recorder.stop();
      
      // re-enable the options menu
      this.activity.optionsMenu.setCssMenuState(true);
      
      // keep the display on
      this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      
      // prompt user to save data
      if (alertMessage)
         new CssUploadTask(this, this.activity, "Continuous Site Survey Stopped!", "Do you want to save the current WiFi data?").show();      
   }
   
   public void startSurvey()
   {
      // No-op while already recording, so a second call neither double-posts the poll nor reopens
      // the chart. The first poll runs after 100 ms.
      if (CssSettings.getInstance().isRecording() == false)
      {
         // allow the display to turn off
         this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
         
         // enable the continuous site survey recording
         CssSettings.getInstance().setRecording(true);
         
         // schedule survey polling loop
         this.handler.postDelayed(this.pollRunnable, 100);
         
         // open the CSS Chart View
         this.openChart();   
      }      
   }
   
   public void openChart()
   {
      Intent intent;

      // go to charting screen
      intent = new Intent(activity, ShowCssChartActivity.class);
      // Buffers are reset only for an active survey, but the data cache is always cleared, so
      // earlier AP rows disappear from the table.
      this.activity.startActivity(intent);
      
      // if an active survey is running, we will reset the buffers
      if (CssSettings.getInstance().isActive())
         this.resetStorage();
      
      // reset continuous logging data cache
      CssDataCache.getInstance().reset();
      
      // start the recorder
      this.recorder.start();
   }

	/**
	 * Records the map view's current X/Y into the wifi data position log.
	 */
	public void logCurrentPosition()
   {
		activity.wifiData.scanView.requestSurvey(activity.mainView.offsetX, activity.mainView.offsetY);
   }

}
