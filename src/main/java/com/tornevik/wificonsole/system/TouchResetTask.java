/*
 * Disarms the map tap gate; handleTouch posts it one second after an arming tap.
 */
package com.tornevik.wificonsole.system;

class TouchResetTask
	implements Runnable
{
	final FloorMapController owner;

	TouchResetTask(FloorMapController FloorMapController)
	{
		owner = FloorMapController;
	}

	public void run()
	{
		owner.setMapReady(false);
	}
}
