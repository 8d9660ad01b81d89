/*
 * Cancel handler: it only dismisses the picker, so the fragment's selectedDate and the target
 * field keep their values.
 */
package com.tornevik.wificonsole.dialogs;

import android.content.DialogInterface;

class StopTimeCancelListener implements DialogInterface.OnClickListener {
	
	final StopTimeDialogFragment fragment;

	StopTimeCancelListener(StopTimeDialogFragment f)
	{
		this.fragment=f;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
	}

	
}
