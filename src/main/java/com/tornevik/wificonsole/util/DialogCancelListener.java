/*
 * Cancel handler that dismisses the dialog and then calls onDismiss on the StringInputDialog it
 * was built with.
 */
package com.tornevik.wificonsole.util;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
		final StringInputDialog controller;
		
		DialogCancelListener(StringInputDialog _controller) {
			controller = _controller;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			dialog.dismiss();
			controller.onDismiss();
		}
	}
