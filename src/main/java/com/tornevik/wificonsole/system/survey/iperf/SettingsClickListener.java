/*
 * Forwards a click to the owning dialog's openSettings and discards any exception it throws.
 */
package com.tornevik.wificonsole.system.survey.iperf;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {
   final IPerfSurveyDialog owner;

   SettingsClickListener(IPerfSurveyDialog owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View v) {
      try {
         owner.openSettings();
      } catch (final Exception e) {
         // failures of the action are ignored
      }
   }
}
