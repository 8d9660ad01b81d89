package com.tornevik.wificonsole.library;

import android.os.Bundle;
import android.support.v4.a.s;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CssTableFragment extends s {

	final ShowCssChartActivity activity ;
	public CssTableFragment(ShowCssChartActivity activity){ this.activity=activity;}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// chartFragmentOne builds this view, and its isViewCreated() gates the snapshot sequence in
		// ChartRefreshRunnable.
		return activity.chartFragmentOne.onCreateView(inflater, container, savedInstanceState);
		
		}
	
}
