/*
 * Handles a click by asking the owning iPerf dialog to save its results. Unlike the FTP listeners,
 * this one does not swallow failures: it logs them under the IperfSettingClick tag and shows a
 * long toast.
 */
package com.tornevik.wificonsole.system.survey.iperf;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

class IperfSettingClickListener implements View.OnClickListener {
    private final IPerfSurveyDialog owner;

    IperfSettingClickListener(IPerfSurveyDialog ownerModel) {
        this.owner = ownerModel;
    }

    /**
     * Clicking calls the owner's saveResults; exceptions are logged and reported to the user.
     */
    @Override
    public void onClick(View v) {
        try {
            this.owner.saveResults();
        } catch (Exception exc) {
            Log.e("IperfSettingClick", "Saving survey results failed", exc);
            Toast.makeText(v.getContext(), "Saving results failed", Toast.LENGTH_LONG).show();
        }
    }
}
