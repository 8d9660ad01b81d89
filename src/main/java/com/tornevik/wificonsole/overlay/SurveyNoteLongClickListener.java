/*
 * Long-press handler on a note icon that asks for confirmation before removing the note through
 * RemoveNoteDialog.
 */
package com.tornevik.wificonsole.overlay;

import android.view.View;

import com.tornevik.wificonsole.system.DeploymentPanel;

class SurveyNoteLongClickListener implements View.OnLongClickListener {

    final SurveyNotesPainter painter;

    SurveyNoteLongClickListener(SurveyNotesPainter painter) {
        this.painter = painter;
    }

    @Override
    public boolean onLongClick(View v) {
        DeploymentPanel data = painter.activity.wifiData;
        // An empty note list opens no dialog. Returning true consumes the long press in both
        // cases, so no click follows.
        if (data.noteList.size() > 0) {
            String message = "Are you sure to remove the note?";
            RemoveNoteDialog dialog = new RemoveNoteDialog(this, painter.activity, message, v);
            dialog.show();
        }
        return true;
    }

}
