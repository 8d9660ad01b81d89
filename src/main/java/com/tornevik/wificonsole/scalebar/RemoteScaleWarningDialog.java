/*
 * Message dialog shown when a scale submit is refused for a remote project; it keeps the
 * submitting listener.
 */
package com.tornevik.wificonsole.scalebar;

import android.content.Context;

import com.tornevik.wificonsole.util.MessageDialog;

class RemoteScaleWarningDialog extends MessageDialog{
	final SubmitScaleListener listener;
	
	RemoteScaleWarningDialog(SubmitScaleListener listener, Context context, String title, String msg){
		super(context, title, msg);
		this.listener = listener;
	}
}
