/*
 * Shows a titled alert with one Ok button whose message is HTML rendered with clickable links. The
 * constructor builds the dialog from an inflated layout but sets no text. showMessage converts the
 * HTML, shows the dialog and then fills the text view. Ok dismisses through
 * LinkDialogClickListener and then calls onOkClicked, an empty hook for subclasses to override.
 */
package com.tornevik.wificonsole.util;

import android.app.AlertDialog;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;

//======================================================================
public class LinkMessageDialog
{
	private String       message;
	private AlertDialog  dialog;
	//======================================================================
	public LinkMessageDialog(MainScreenActivity parentActivity, String title, String message)
	{
		this.message = message;
		LayoutInflater li   = parentActivity.getLayoutInflater();
		View msgLink        = li.inflate(LayoutResources.wificonsole_dlg_clickable_link_msgbox, null);
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(parentActivity);
		builder.setPositiveButton("Ok", new LinkDialogClickListener(this));
		dialog = builder.create();
		dialog.setView(msgLink);
		dialog.setTitle(title);
		// Not cancellable, so the back key does not close it; Ok dismisses it.
		dialog.setCancelable(false);
	}
	//======================================================================
	public void onOkClicked()
	{
	}
	//======================================================================
	public void showMessage()
	{
		Spanned spanned = MiscUtils.fromHtml(message);

		// The dialog is shown before the lookup because an AlertDialog creates its content views
		// on first show.
		dialog.show();

		// Find the view whose id is txtViewInfoDlgClickableLink
		TextView txtViewInfo = (TextView) dialog.findViewById(ResourceIds.txtViewInfoDlgClickableLink);

		// Moving the cursor on each link
		txtViewInfo.setMovementMethod(LinkMovementMethod.getInstance());

		// Set the text with spanned version of html contents.
		txtViewInfo.setText(spanned);
	}
}
