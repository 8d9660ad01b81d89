package com.tornevik.wificonsole.util;

import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps the console-web session of the saved user alive. Each run posts the session id to the
 * "keepalive" page; once the server reports the session expired, the timer is cancelled.
 */
public class KeepAliveTask extends TimerTask {
	private static final String TAG = "KeepAliveTask";
	private final Timer timer;

	public KeepAliveTask(Timer timer) {
		this.timer = timer;
	}

	@Override
	public void run() {
		try {
			User userInfo = ConfigDatabase.getInstance().getUserInfo();
			if (userInfo == null) {
				return;
			}
			Map<String, String> mapParams = new HashMap<String, String>();
			mapParams.put("sessionId", userInfo.getSessionId());
			String response = HttpPostHandler.post(userInfo.getServletUrl(), "keepalive", mapParams);
			if (response != null) {
				JSONObject json = new JSONObject(response);
				if (!json.optString("success").equalsIgnoreCase("true")
						&& json.optString("error").contains("expired")) {
					Log.d(TAG, "session expired, keep-alive stopped");
					timer.cancel();
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "keep-alive failed: " + e.getMessage());
		}
	}
}
