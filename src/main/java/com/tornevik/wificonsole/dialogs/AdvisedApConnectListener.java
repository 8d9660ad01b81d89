/*
 * Handles a click on the advised-AP dialog's connect toggle. It asks the owning AdvisedApDialog
 * for the chosen access point and passes that AP, with the clicked view, to the activity's report
 * manager to toggle the network. If anything fails, it shows a short toast.
 */
package com.tornevik.wificonsole.dialogs;

import android.view.View;
import android.widget.Toast;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.scan.WifiAp;

class AdvisedApConnectListener implements View.OnClickListener
{
	final AdvisedApDialog advisedApDialog;

	public void onClick(View view)
	{
		try
		{
			// A NullPointerException from the lookup or the toggle is reported as no WiFi
			// detected. Any other exception is reported as a failed connect.
			WifiAp wifiap = advisedApDialog.getSelectedAp(advisedApDialog.dialog);
			if (wifiap != null)
				advisedApDialog.activity.reportManager.toggleNetwork(view, wifiap);
		}
		catch (NullPointerException nullpointerexception)
		{
			MainScreenActivity.showToast(advisedApDialog.activity.getBaseContext(), "No WiFi is detected to connect to", Toast.LENGTH_SHORT);
		}
		catch (Exception exception)
		{
			MainScreenActivity.showToast(advisedApDialog.activity.getBaseContext(), "Could not connect to the selected WiFi", Toast.LENGTH_SHORT);
		}
	}

	AdvisedApConnectListener(AdvisedApDialog advisedApDialog)
	{
		this.advisedApDialog = advisedApDialog;
	}
}
