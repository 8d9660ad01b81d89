/*
 * Click handler for the stop-time field that asks the owning ReportDialog to open its stop-time
 * picker, ignoring any exception the call throws.
 */
package com.tornevik.wificonsole.system.report2;

import android.view.View;

class StopTimeClickListener implements View.OnClickListener {

    private final ReportDialog owner;
    StopTimeClickListener(ReportDialog owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View arg0)
    {
        //CHECKSTYLE:OFF
        try{
            this.owner.showReportFilter();
        }
        catch(Exception e){}
        //CHECKSTYLE:ON
    }
}
