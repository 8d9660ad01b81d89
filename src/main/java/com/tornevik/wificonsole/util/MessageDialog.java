/*
 * Builds an AlertDialog with a title, a message and one "Ok" button; back and outside touches
 * cannot cancel it. Ok dismisses the dialog and calls onDismissed, which does nothing here and can
 * be overridden.
 */
package com.tornevik.wificonsole.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class MessageDialog {
  private AlertDialog dialog;
  
  private Context context;
  
  public MessageDialog(Context context, String message) {
    this(context, "Message", message);
  }
    
  public MessageDialog(Context context, String title, String message) {
    final MessageDialog controller = this;
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    this.dialog = builder
        .setMessage(message)
        .setTitle(title)
        .setCancelable(false)
        .setNeutralButton("Ok", new MessageDialogOkListener(controller))
        .create();
    this.context = context;
  }

  // Called after the dialog was dismissed with its button
  public void onDismissed() {
  }

  /**
   * Renders the HTML through MiscUtils.fromHtml into a TextView whose links respond to taps, and
   * sets it as the dialog's custom view.
   */
  public void setLinkedText(String linkedMessage) {
    TextView tx = new TextView(this.context);
    tx.setText(MiscUtils.fromHtml(linkedMessage));
    tx.setClickable(true);
    tx.setMovementMethod(LinkMovementMethod.getInstance());
    this.dialog.setView(tx);
  }

  public void show() {
    // A finishing Activity can no longer host a new dialog window, so showing is skipped there.
    if (context instanceof Activity && ((Activity) context).isFinishing()) return;
    this.dialog.show();
  }
}
