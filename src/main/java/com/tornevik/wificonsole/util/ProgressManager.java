package com.tornevik.wificonsole.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * An indeterminate progress dialog that any thread may drive: every call is posted to the UI
 * thread. The dialog is built on the first showMessage.
 */
public class ProgressManager {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Context context;
	private String message;
	private ProgressDialog dialog;

	public ProgressManager(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	public void showMessage() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (dialog == null) {
					dialog = new ProgressDialog(context);
					dialog.setIndeterminate(true);
					dialog.setCancelable(false);
				}
				dialog.setMessage(message);
				try {
					dialog.show();
				} catch (Exception e) {
					// The activity is gone; there is nothing to show on.
				}
			}
		});
	}

	/**
	 * Replaces the text shown under the progress wheel, now or at the next showMessage.
	 */
	public void setMessage2(final String text) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				message = text;
				if (dialog != null) {
					dialog.setMessage(text);
				}
			}
		});
	}

	/**
	 * Ends the step: the dialog is dismissed. Safe after it was dismissed already.
	 */
	public void advance() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (dialog != null && dialog.isShowing()) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
					}
				}
			}
		});
	}

	public void cancel() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (dialog != null && dialog.isShowing()) {
					try {
						dialog.cancel();
					} catch (Exception e) {
					}
				}
			}
		});
	}
}
