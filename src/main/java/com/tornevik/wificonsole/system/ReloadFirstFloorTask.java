/*
 * Selects floor index 0 when run; reloadFirstFloor posts it 500 ms after dismissing the dialog.
 */
package com.tornevik.wificonsole.system;

final class ReloadFirstFloorTask implements Runnable
{
	final DeploymentInfoDialog owner;

	ReloadFirstFloorTask(DeploymentInfoDialog deploymentInfoDialog) {
		this.owner = deploymentInfoDialog;
	}

	@Override
	public void run() 
	{
 		owner.selectFloor(0);
	}
}
