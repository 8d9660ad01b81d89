/*
 * Extends cc and, in its a(int) override, selects the action bar navigation item whose index
 * equals the given position, so incoming positions must follow the action bar's item order.
 */
package com.tornevik.wificonsole.library;

import android.app.ActionBar;
import android.support.v4.view.cc;

class ChartPageChangeListener extends cc  {

	final ShowCssChartActivity activity ;
	private final ActionBar actionBar;
	ChartPageChangeListener(ShowCssChartActivity activity,ActionBar actionbar){ 
		this.activity=activity;
		this.actionBar=actionbar;
	}

		@Override
		public void a(int position) {
			actionBar.setSelectedNavigationItem(position);
		}

}
