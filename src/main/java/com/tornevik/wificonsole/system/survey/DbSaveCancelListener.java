/*
 * Cancel handler for the upload progress dialog: cancelling calls cancelUpload, which aborts the
 * pending GET request and marks the upload as failed.
 */
package com.tornevik.wificonsole.system.survey;

import android.content.DialogInterface;

class DbSaveCancelListener implements DialogInterface.OnCancelListener
{
	final SaveSurveyToDbTask owner;
	
    DbSaveCancelListener(SaveSurveyToDbTask saveSurveyToDbTask)
    {
      this.owner = saveSurveyToDbTask;
    }
    
    @Override
    public void onCancel(DialogInterface dialog)
    {
      this.owner.cancelUpload(dialog);
    }
}
