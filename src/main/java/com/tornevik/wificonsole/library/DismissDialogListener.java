/*
 * Click listener that only dismisses the clicked dialog, whatever button the which value names.
 */
package com.tornevik.wificonsole.library;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final SendReportActivity activity ;
	DismissDialogListener(SendReportActivity activity){ this.activity=activity;}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
