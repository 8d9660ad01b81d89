/*
 * Supplies the pages of a two-page pager. a(int) builds a fresh fragment on each call, b() reports
 * the page count and c(int) the tab title, with position 0 the chart and 1 the table.
 */
package com.tornevik.wificonsole.library;

import android.support.v4.a.ae;
import android.support.v4.a.aq;
import android.support.v4.a.s;

public class CssPagerAdapter extends aq {

	final ShowCssChartActivity activity ;
	 public CssPagerAdapter(ShowCssChartActivity activity,ae fm) {
	        super(fm);
	        this.activity=activity;
	    }

	    @Override
	    public s a(int position) {
	        switch (position) {
	        case 0:
	            // Each call creates a new fragment, and any state shared between fragments goes
	            // through the activity passed along.
	            return new CssChartFragment(activity);
	        case 1:
	            return new CssTableFragment(activity);

	        }
	        // Any position other than 0 or 1 also gets a table fragment rather than failing.
	        return new CssTableFragment(activity);
	    }

	    @Override
	    public int b() {
	        // get item count - equal to number of tabs
	        return 2;
	              }


	@Override
	public CharSequence c(int position) {
		// Positions other than 0 and 1 keep this empty title.
		String tabTitle="";
        switch (position) {
        case 0:
         	tabTitle="Css Chart";
            break;
        case 1:
        	tabTitle="Css Table";
            break;
        }

   return tabTitle;
	}

	}
