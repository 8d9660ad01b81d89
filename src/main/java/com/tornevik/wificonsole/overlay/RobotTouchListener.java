/*
 * Touch listener that RobotMarker binds to the robot icon; it returns false for every event, so
 * the touch stays unconsumed.
 */
package com.tornevik.wificonsole.overlay;

import android.view.MotionEvent;
import android.view.View;

class RobotTouchListener implements View.OnTouchListener {
    final RobotMarker owner;

    RobotTouchListener(RobotMarker robotMarker) {
        owner = robotMarker;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
        }
        return false;
    }
}
