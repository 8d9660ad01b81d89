/*
 * Redraws the heatmap view after a zoom, reusing the existing bitmap with the new matrix.
 */
package com.tornevik.wificonsole.heatmap;

class InvalidateRunnable implements Runnable{
    final HeatMapMapListener owner;

    InvalidateRunnable(HeatMapMapListener heatMapMapListener) {
        this.owner = heatMapMapListener;
    }

    @Override
    public void run() {
        owner.owner.invalidate();
    }
}
