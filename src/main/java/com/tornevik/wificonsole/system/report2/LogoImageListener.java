/*
 * Click handler that asks the owning ReportDialog to open the logo image chooser, and discards any
 * exception the call raises.
 */
package com.tornevik.wificonsole.system.report2;

import android.view.View;

class LogoImageListener implements View.OnClickListener {
    final ReportDialog owner;
    LogoImageListener(ReportDialog owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View arg0){
        //CHECKSTYLE:OFF
        try{
            this.owner.pickLogoImage();
        }catch(Exception e){}
        //CHECKSTYLE:ON
    }
}
