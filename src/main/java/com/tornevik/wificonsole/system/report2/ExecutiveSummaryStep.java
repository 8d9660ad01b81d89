/*
 * Writes a bold "Active survey configuration" heading, then the table returned by
 * currentSurveyTable, with 5 points of spacing before and 10 after. A DocumentException clears
 * saveSucceeded and is logged; the step cancels itself either way.
 */
package com.tornevik.wificonsole.system.report2;

import android.util.Log;

import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.Chunk;
import com.lowagie.text.DocumentException;

class ExecutiveSummaryStep
  extends QueuedAction
{
  final SurveyPdfWriter survey;

  ExecutiveSummaryStep(SurveyPdfWriter paramSurveyPdfWriter)
  {
    this.survey = paramSurveyPdfWriter;
  }
  
  @Override
  public boolean perform()
  {
    try
    {
      Chunk localg_2 = new Chunk("Active survey configuration", SurveyPdfWriter.boldFont);
      this.survey.addBlock(localg_2);
      PdfPTable localdw = this.survey.currentSurveyTable();
      localdw.setSpacingBefore(5.0F);
      localdw.setSpacingAfter(10.0F);
      this.survey.document.add(localdw);
    }
    catch (DocumentException localk)
    {
      // The failure is only recorded in the flag; later steps still run.
      this.survey.saveSucceeded = false;
      Log.d(SurveyPdfWriter.logTag, "Error in addExecutiveSummarypage: " + localk.getMessage());
    }
    cancel();
    return true;
  }
}
