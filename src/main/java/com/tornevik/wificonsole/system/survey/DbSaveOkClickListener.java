/*
 * OK-button handler for the upload-success dialog; pressing OK re-enables map zoom, as the cancel
 * path in DbSaveDismissListener also does.
 */
package com.tornevik.wificonsole.system.survey;

import android.content.DialogInterface;

import com.tornevik.wificonsole.system.MapModeState;

class DbSaveOkClickListener implements DialogInterface.OnClickListener
{
	final SaveSurveyToDbTask owner;
	
    DbSaveOkClickListener(SaveSurveyToDbTask saveSurveyToDbTask)
    {
      this.owner = saveSurveyToDbTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
      MapModeState.getInstance().setZoomEnabled(true);
    }		
}
