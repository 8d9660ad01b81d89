/*
 * Forwards a click to the owning dialog's openResultsFile and discards any exception it throws.
 */
package com.tornevik.wificonsole.system.survey.iperf;

import android.view.View;

class OpenClickListener implements View.OnClickListener {
   final IPerfSurveyDialog owner;

   OpenClickListener(IPerfSurveyDialog owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View v) {
      try {
         owner.openResultsFile();
      } catch (final Exception e) {
         // failures of the action are ignored
      }
   }
}
