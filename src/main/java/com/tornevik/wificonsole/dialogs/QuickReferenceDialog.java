/*
 * Shows a fixed help dialog. Each call builds a new cancelable Dialog, fills its text view from an
 * HTML string and wires OK to a listener that dismisses it.
 */
package com.tornevik.wificonsole.dialogs;

import android.app.Dialog;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.TextView;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.util.MiscUtils;

public class QuickReferenceDialog {

	private MainScreenActivity activity;

	public QuickReferenceDialog(MainScreenActivity mainScreenActivity)  {
		this.activity = mainScreenActivity;
	}
	

	public void showQuickReference () {

		Dialog dialog = new Dialog(this.activity);
		dialog.setContentView(LayoutResources.wificonsole_quick_reference);
		dialog.setTitle("Quick Reference");
		dialog.setCancelable(true);
		((Button)dialog.findViewById(ResourceIds.btnOkForQuickReferenceDlg)).setOnClickListener(new QuickReferenceOkListener(this,dialog));
		TextView quickRefText = (TextView)dialog.findViewById(ResourceIds.QuickReferenceValue);

		// The text is HTML. After fromHtml, the &#8226 entities show as bullets and each <br/>
		// becomes a line break.
		String refString = "<br/>&#8226  Long tap on the screen to show the System Menu.<br/>"
						+ "&#8226  Touch & drag AP icons to move them around.<br/>"
						+ "&#8226  Tap on an AP icon to see its details.<br/>"
						+ "&#8226  Tap on a survey point to see its details.<br/>"
						+ "&#8226  Tap on the ruler to set the map scale and metric.<br/>"
						+ "&#8226  Tap on a point on the screen, then tap on the note icon to place a note on the tapped point.<br/><br/>"
						+ "&#8226  During a survey, long tap on the last survey point to remove it.<br/><br/>"
						+ "&#8226  When heatmap is on, a heatmap indicator will show. Tap on it to configure the heatmap.<br/><br/>"
						+ "&#8226  To zoom in/out or shift the screen, tap the screen lock icon on the top menu bar.<br/><br/><br/>"
						+ "Please find more details in the User Guide.<br/>"; 
		quickRefText.setClickable(true);
		// LinkMovementMethod lets taps on link spans inside the text act on them.
		quickRefText.setMovementMethod(LinkMovementMethod.getInstance());
		// append keeps any text the layout already gives this view and adds the help after it.
		quickRefText.append(MiscUtils.fromHtml(refString));
		
		// While the activity is finishing, the dialog is built but never shown.
		if (!this.activity.isFinishing())
			dialog.show();

	}

	
}
