/*
 * Click handler that asks the owning ReportDialog to launch the front-page image picker, and
 * ignores any exception the launch throws.
 */
package com.tornevik.wificonsole.system.report2;

import android.view.View;

class FrontPageImageListener implements View.OnClickListener {
    final ReportDialog owner;
    FrontPageImageListener(ReportDialog owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View arg0){
        //CHECKSTYLE:OFF
        try{
            this.owner.pickFrontPageImage();
        }catch(Exception e){}
        //CHECKSTYLE:ON
    }
}
