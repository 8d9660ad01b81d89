/*
 * Message dialog shown when a ruler tap is refused because a site survey is loaded; it keeps the
 * refusing listener.
 */
package com.tornevik.wificonsole.scalebar;

import android.content.Context;

import com.tornevik.wificonsole.util.MessageDialog;

class ScaleChangeWarningDialog extends MessageDialog{
	final ScaleBarClickListener listener;
	
	ScaleChangeWarningDialog(ScaleBarClickListener listener, Context context, String title, String msg){
		super(context, title, msg);
		this.listener = listener;
	}
}
