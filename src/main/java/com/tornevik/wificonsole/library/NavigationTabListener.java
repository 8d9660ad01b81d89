/*
 * Keeps the action bar in step: each call to a(position) selects the action bar navigation item at
 * the same position.
 */
package com.tornevik.wificonsole.library;

import android.app.ActionBar;
import android.support.v4.view.cc;

class NavigationTabListener extends cc {
	final SpectrumAnalyzerActivity activity;	
	private final ActionBar bar;
	NavigationTabListener(SpectrumAnalyzerActivity activity, ActionBar bar) {
		this.activity = activity;
		this.bar = bar;
	}
	@Override
	public void a(int position) {
		bar.setSelectedNavigationItem(position);
	}
}
