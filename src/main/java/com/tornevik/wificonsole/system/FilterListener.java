/*
 * Callback that Filters invokes with itself after a filter setting changes.
 */
package com.tornevik.wificonsole.system;

public interface FilterListener {
	
	void onFiltersChanged(Filters settings);

}
