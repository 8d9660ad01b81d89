/*
 * Handles a tap on a pre-survey point's icon while MapModeState reports loaded. It has the main
 * view perform a click at the point and, on success, marks the point surveyed and hides the icon
 * through the owning SurveyOverlay.
 */
package com.tornevik.wificonsole.overlay;

import android.view.View;
import android.widget.RelativeLayout;

import com.tornevik.wificonsole.system.MapModeState;
import com.tornevik.wificonsole.system.survey.PreSurveyPoint;

class SurveyClickListener implements View.OnClickListener {
    private final PreSurveyPoint surveyItem;
    final SurveyOverlay owner;

    SurveyClickListener(SurveyOverlay surveyOverlay, PreSurveyPoint preSurveyPoint) {
        owner = surveyOverlay;
        this.surveyItem = preSurveyPoint;
    }

    @Override
    public void onClick(View view) {
        try {
            if (MapModeState.getInstance().isLoaded()) {
                RelativeLayout.LayoutParams icon = (RelativeLayout.LayoutParams) this.surveyItem.pointIcon.getLayoutParams();
                // Adding 20 to the icon's top-left margins gives the point handed to
                // performClickAt, the same 20-pixel offset RobotMarker uses.
                if (owner.activity.mainView.performClickAt(
                        icon.leftMargin + 20,
                        icon.topMargin + 20)) {
                    // The point is marked surveyed and hidden only if performClickAt reports success.
                    this.surveyItem.setSurveyed(true);
                    owner.removePoint(view);
                }
            }
        } catch (Exception ex) {
        }
    }
}
