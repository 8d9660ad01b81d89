/*
 * Runnable that rebuilds and shows the advised-AP dialog by calling showAdvisedAps when run.
 */
package com.tornevik.wificonsole.dialogs;

class AdvisedApRunnable implements Runnable
{
	final AdvisedApDialog advisedApDialog;

	AdvisedApRunnable(AdvisedApDialog advisedApDialog)
	{
		this.advisedApDialog = advisedApDialog;
	}

	public void run()
	{
		advisedApDialog.showAdvisedAps();
	}
}
