/*
 * Shows a dialog of channel advice computed from the activity's pending scan results. The dialog,
 * its text view and its OK listener are built once in the constructor. Each showAdvisedChannels
 * call recomputes the channel map and best channels and appends the rendered HTML to the same text
 * view. refreshRunnable calls showAdvisedChannels when run, so it can be posted to redisplay the
 * advice.
 */
package com.tornevik.wificonsole.dialogs;

import android.app.Dialog;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.system.DeploymentPanel;
import com.tornevik.wificonsole.system.scan.WifiAp;
import com.tornevik.wificonsole.util.MiscUtils;

import java.util.HashSet;
import java.util.Map;

public class AdvisedChannelsDialog {

	private MainScreenActivity activity;
	private TextView infoView;
	Dialog dialog;

	public Runnable refreshRunnable;

	private Button okButton;

	private Handler handler;

	public AdvisedChannelsDialog(MainScreenActivity activity) {
		super();
		this.refreshRunnable = new AdvisedChannelsRunnable(this);
		this.activity = activity;
		handler = new Handler();
		dialog = new Dialog(this.activity);
		dialog.setContentView(LayoutResources.wificonsole_advised_channels);
		dialog.setCancelable(true);
		infoView = (TextView) dialog.findViewById(ResourceIds.advisedChannelsInfo);
		dialog.setTitle("The Channel(s) You Should Set To");
		okButton = (Button) dialog.findViewById(ResourceIds.btnOkForAdvisedChannelsDlg);
		okButton.setOnClickListener(new AdvisedChannelsOkListener(this));
	}

	public void showAdvisedChannels() {
		final DeploymentPanel deploymentPanel = activity.wifiData;
		Map channelMap = WifiAp.advisedChannels( deploymentPanel.pendingResults );
		HashSet bestChannels = WifiAp.bestChannels( deploymentPanel.pendingResults );

		if (!activity.isFinishing()) {
			dialog.show();
		}

		// The advice is appended rather than set, so a repeat call adds new advice after the text
		// earlier calls left in the view.
		infoView.append(MiscUtils.fromHtml( WiFiViewDialog.buildChannelAdvice( channelMap, bestChannels) ));
		// With no pending results, the dialog still appears, along with a long toast.
		if ( deploymentPanel.pendingResults.size() == 0 ) {
			MainScreenActivity.showToast( activity.getBaseContext(), "No Access Points detected to advise", Toast.LENGTH_LONG );
		}
	}

}
