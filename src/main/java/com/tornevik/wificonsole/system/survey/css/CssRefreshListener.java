/*
 * Single callback; CssChart implements it to add and drop chart series to match the AP selector.
 */
package com.tornevik.wificonsole.system.survey.css;

public abstract interface CssRefreshListener
{
  public abstract void onRefresh();
}
