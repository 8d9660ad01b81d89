/*
 * Runs the system ping command on an AsyncTask worker thread, using the host, packet size, echo
 * count and timeout from PingSettings. It parses the output line by line into the ActivePingSurvey
 * singleton. The volatile running flag is set for the span of runTest, so the UI thread can poll
 * isRunning. Cancelling destroys the ping process and waits for it to exit.
 */
package com.tornevik.wificonsole.system.survey.activeping;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class PingTask extends AsyncTask<Void, String, String> {
	private PingSettings config;
	private ActivePingSurvey result;
	private Process pingproc;
	private volatile boolean running;

	public PingTask() {
		this(PingSettings.getInstance());
	}

	public PingTask(PingSettings config) {
		this.config = config;
		this.result = ActivePingSurvey.getInstance();
		running = false;
	}

	private String runPing(String host, String bufferSize, String numEchos, String timeOut) {
		// Passes an argument array, so each trimmed setting reaches ping as its own argument: -c
		// count, -W timeout, -s payload size.
		String[] pingcmd = new String[] { "ping", "-c", numEchos.trim(), "-W", timeOut.trim(),
				"-s", bufferSize.trim(), host.trim() };
		
		String ping_result = "";
		BufferedReader reader = null;
		try {
			// start ping process
			pingproc = Runtime.getRuntime().exec(pingcmd);
			// read output
			reader = new BufferedReader(new InputStreamReader(pingproc.getInputStream()));
			
			String stdout;
			int lineno =0;
			while ((stdout = reader.readLine()) != null) {
						// header line
						if (lineno==0){
							String ip = stdout.split("PING ")[1].split(" ")[0];
						}		
						// first reply line
						if (lineno==1){
							// The reply line starts with the byte count, e.g. "64 bytes from ..."
							// gives "64".
							String datasize = stdout.split(" bytes")[0];
							result.setPacketSize(datasize);
						}
						
						// packet statistics line
					    if (stdout.contains(" packets transmitted")){
							String packetsent = stdout.split(" packets")[0];
							result.setPacketSent(packetsent);
							String packetreceived = stdout.split("transmitted, ")[1].split(" received,")[0];
							String packetreceivedrate = stdout.split("transmitted, ")[1].split(" received,")[1];
							result.setPacketReceived(packetreceived);
							String packetlost = packetreceivedrate.split(" packet ")[0];
							result.addPacketLost(packetlost);
						}
						// round-trip min/avg/max line
						if (lineno==Integer.parseInt(numEchos)+4){
							// e.g. "rtt min/avg/max/mdev = 1.2/3.4/5.6/0.7 ms" splits into 1.2,
							// 3.4, 5.6 and "0.7 ms"; only the first three are used.
							String avgrtt[]= stdout.split(" = ")[1].split("/");
							try{
								result.addMinRTT(avgrtt[0]);
								result.addAvgRTT(avgrtt[1]);
								result.addMaxRTT(avgrtt[2]);
							    }catch (NumberFormatException e){
							    	e.printStackTrace();
							    }catch (Exception e){
							    	e.printStackTrace();
						    }
						}
						
						// Each line overwrites the running stats, so they end up holding the last
						// line read.
						result.setRunningStats(stdout);
				ping_result += stdout;
				lineno ++;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return ping_result;
	}
	
	private void setRunning(boolean running) {
		this.running = running;
	}

	/**
	 * Keeps running true for the whole run. It stamps start and end times on the survey and calls
	 * updateStatus while still running, so the count goes up.
	 */
	protected String runTest(Void... unused) {
		setRunning(true);
		ActivePingSurvey.getInstance().setStartTime(System.currentTimeMillis());
		runPing(config.getHost(), config.getBufferSize(), config.getEchoCount(),config.getTimeout());
		updateStatus();
		Log.d("PingTest", "PingTest count==" + result.getCount());
		ActivePingSurvey.getInstance().setEndTime(System.currentTimeMillis());
		setRunning(false);
		return null;
		
	}

	/**
	 * Returns false without starting while a run is in progress. On API 11 and up it uses the
	 * thread pool, so it can run alongside other AsyncTasks.
	 */
	public boolean start() {
		boolean done = false;
		if (!isRunning()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				execute();
			}
			done = true;
		}
		return done;
	}

	public boolean isRunning() {
		return running;
	}

	public void clearRunning() {
		running = false;
	}

	/**
	 * Increments the survey count during a run and resets it otherwise.
	 */
	public void updateStatus() {
		if (running == true) {
			result.incrementCount();
		} else {
			result.resetCount();
		}
		
	}

	@Override
	protected String doInBackground(Void... unused) {
		return runTest(unused);
		
	}

	public double[] getResults() {
		return result.getStatsArray();
	}
	@Override
	public void onCancelled(){
		if(pingproc!=null){
			pingproc.destroy();
			try {
				pingproc.waitFor();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}	
		}
	}
}
