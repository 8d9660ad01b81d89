package com.tornevik.wificonsole.system.report2;

/**
 * Final step: adds the footer, fills in the table of contents and the template tables, closes the
 * document and reports the save.
 */
class ClearTablesStep
  extends QueuedAction
{
  final ProgressCountdown countdown;

  ClearTablesStep(ProgressCountdown paramProgressCountdown)
  {
    this.countdown = paramProgressCountdown;
  }
  
  @Override
  public boolean perform()
  {
    this.countdown.survey.addFooter();
    try
    {
      this.countdown.survey.tableBuilder.fillTocEntries();
      this.countdown.survey.templateTables.renderRows("floorTable");
      this.countdown.survey.templateTables.renderRows("performanceTableExecutiveSummary");
    }
    catch (Exception localException) {}
    this.countdown.survey.document.close();
    this.countdown.survey.onSaveFinished(this.countdown.survey.reportName);
    cancel();
    return true;
  }
}
