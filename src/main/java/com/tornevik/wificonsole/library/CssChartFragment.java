/*
 * Inflates the CSS chart layout, publishes it in the static ShowCssChartActivity.snapshotView,
 * hands its chart RelativeLayout to chartFragmentTwo and raises snapshotRequested.
 */
package com.tornevik.wificonsole.library;

import android.os.Bundle;
import android.support.v4.a.s;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class CssChartFragment extends s {

	final ShowCssChartActivity activity ;
	public CssChartFragment(ShowCssChartActivity activity){ this.activity=activity;}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The static field keeps only the view from the latest onCreateView call, and each new
		// view replaces the previous one.
		com.tornevik.wificonsole.library.ShowCssChartActivity.snapshotView = inflater.inflate(LayoutResources.wificonsole_css_chart, container, false);
		
		// findViewById yields null when the layout lacks cssGraphViewChart, and null passes the
		// cast, while a view of another type makes the cast throw. This runs before the flag
		// below, so the container is already set when ChartRefreshRunnable calls
		// chartFragmentTwo.start().
		activity.chartFragmentTwo.setContainer((RelativeLayout) com.tornevik.wificonsole.library.ShowCssChartActivity.snapshotView.findViewById(ResourceIds.cssGraphViewChart));
		// Arms the polling in ChartRefreshRunnable, which also waits for
		// chartFragmentOne.isViewCreated().
		activity.snapshotRequested=true;
		
		return com.tornevik.wificonsole.library.ShowCssChartActivity.snapshotView;
		}
	
}
