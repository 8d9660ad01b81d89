package com.tornevik.wificonsole.overlay;

import android.view.View;

import com.tornevik.wificonsole.system.DeploymentPanel;
import com.tornevik.wificonsole.util.ConfirmDialog;

/**
 * On a long press of the last survey point, asks whether to remove it. Only points bound during a
 * survey (bindPoint gets MapModeState.isLoaded()) can be removed, as the Quick Reference says. The
 * press is always consumed, so the click does not fire as well.
 */
class SurveyPointLongClickListener implements View.OnLongClickListener {

    final SurveyPainter painter;

    private final boolean surveying;

    SurveyPointLongClickListener(SurveyPainter painter, boolean surveying) {
        this.painter = painter;
        this.surveying = surveying;
    }

    @Override
    public boolean onLongClick(final View v) {
        DeploymentPanel data = painter.activity.wifiData;
        // removePoint takes the last point off, so only that point's icon offers removal.
        if (surveying && data.getPointCount() > 0 && data.getLastPoint().pointIcon == v) {
            new ConfirmDialog(painter.activity, "Are you sure to remove the survey point?") {
                @Override
                public void onConfirm() {
                    painter.removePoint(v);
                }
            }.show();
        }
        return true;
    }
}
