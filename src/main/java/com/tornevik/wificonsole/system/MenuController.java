/*
 * Keeps the action bar menu in step with the survey, scan and CSS states by looking items up by id
 * and setting their title, icon, visibility and enabled flag. setupMenuItems sets the first
 * layout. The state methods then change groups of items together: applySurveyState calls
 * setCssMenuState and setSurveyMode, and updateViewsSubmenu refreshes the Views submenu before it
 * opens. Several methods reach shared state through MainScreenActivity.appContext, which must hold
 * a MainScreenActivity or the cast throws.
 */
package com.tornevik.wificonsole.system;

import android.view.Menu;
import android.view.MenuItem;

import com.tornevik.wificonsole.library.DrawableIds;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.system.survey.css.CssSettings;
import com.tornevik.wificonsole.util.ConfigDatabase;

public class MenuController {

	private Menu menu;

	public MenuController(Menu theMenu) {
		super();
		menu = theMenu;
	}

	/**
	 * Sets up the menu items by configuring their visibility and action properties.
	 */
	public void setupMenuItems() {
		int screenSizeAction;
		// Screens narrower than 1024 pixels let Android move these ten items into the overflow
		// when space runs out. For example, a width of 800 gives SHOW_AS_ACTION_IF_ROOM and a
		// width of 1280 gives SHOW_AS_ACTION_ALWAYS.
		if (DeviceInfo.getInstance().getPixelWidth() < 1024) {
			screenSizeAction = MenuItem.SHOW_AS_ACTION_IF_ROOM;
		} else {
			screenSizeAction = MenuItem.SHOW_AS_ACTION_ALWAYS;
		}

		menu.findItem(ResourceIds.menuAdvisedAP).setShowAsAction(screenSizeAction);
		menu.findItem(ResourceIds.menuAdvisedChannel).setShowAsAction(screenSizeAction);
		menu.findItem(ResourceIds.menuViews).setShowAsAction(screenSizeAction);
		menu.findItem(ResourceIds.menuStartStopWiFiScan).setShowAsAction(screenSizeAction);
		menu.findItem(ResourceIds.menuStartStopSurvey).setShowAsAction(screenSizeAction);
		menu.findItem(ResourceIds.menuFloorList).setShowAsAction(screenSizeAction);
		menu.findItem(ResourceIds.menuStartStopCSS).setShowAsAction(screenSizeAction);
		menu.findItem(ResourceIds.menuReport).setShowAsAction(screenSizeAction);
		menu.findItem(ResourceIds.menuActiveSurvey).setShowAsAction(screenSizeAction);
		menu.findItem(ResourceIds.menuProject).setShowAsAction(screenSizeAction);

		menu.findItem(ResourceIds.menuStartStopWiFiScan).setVisible(false);
		menu.findItem(ResourceIds.menuStartStopCSS).setVisible(false);
		menu.findItem(ResourceIds.menuFloorList).setVisible(false);
		
		Edition.getInstance().updateMenus(true);
	}

	public void setItemTitle(int menuId, String txt) {
		// Any exception is swallowed, such as the one thrown when an unknown id makes findItem
		// return null, so a failed title update does not reach the caller.
		try {
			menu.findItem(menuId).setTitle(txt);
		} catch (Exception e) {
			// Eat the exception
		}
	}

	public void setItemVisible(int menuId, boolean enable) {
		try {
			menu.findItem(menuId).setVisible(enable);
		} catch (Exception e) {
			// Eat the exception
		}
	}

	/*
	 * When a sub-menu is about to be opened, update the menu item visibilities based on options that were set
	 */
	public void updateViewsSubmenu(MenuItem superMenuItem) {
		// Check that this is for the Views menu
		if (superMenuItem.getItemId() == ResourceIds.menuViews) {
			MenuItem item = superMenuItem.getSubMenu().findItem(ResourceIds.submenugraph);
			if (item != null) {
				ConfigDatabase configDb = ConfigDatabase.getInstance();
				// The graph entry appears only when a ConfigDatabase instance exists and its test
				// flag is on.
				item.setVisible(configDb != null ? configDb.isTestOn() : false);
			}

			updateCssChartItem();
		}
	}

	public void applySurveyState(boolean enableTracking) {
		
		MainScreenActivity mainActivity = (MainScreenActivity) MainScreenActivity.appContext;
		// Scanning starts only if reportManager is not already scanning, so a second call does not
		// restart it; the scan title then offers to stop.
		if (enableTracking && !mainActivity.reportManager.isScanning()) {
			mainActivity.reportManager.beginScanning();
			menu.findItem(ResourceIds.menuStartStopWiFiScan).setTitle("Stop Scan");
		}
		
		// With true, the CSS title becomes "CSS" and the survey item is enabled, and
		// setSurveyMode(true) restores the idle survey layout.
		menu.findItem(ResourceIds.menuStartStopCSS).setEnabled(true);
		setCssMenuState(true);
		setSurveyMode(true);
	}

	public void updateCssChartItem() {
		MenuItem superMenuItem = menu.findItem(ResourceIds.menuViews);
		MainScreenActivity mainActivity = (MainScreenActivity) MainScreenActivity.appContext;
		MenuItem item = superMenuItem.getSubMenu().findItem(ResourceIds.submenuOpenCssChart);
		// The item is shown when CSS auto-start is set or wifiData has a marked point. The Views
		// item must have a submenu that holds this id, or this line throws.
		item.setVisible(CssSettings.getInstance().isAutoStart() || mainActivity.wifiData.hasMarkedPoint());
	}

	public void setCssMenuState(boolean startCss) {
		/*
		 * Change the menu item title of the CSS menu button. Note that if the current state is in a "stopped" state, then the title actually displays the alternative state in which the user can select.
		 */
		menu.findItem(ResourceIds.menuStartStopCSS).setTitle(startCss ? "CSS" : "Stop CSS");
		// The survey item is disabled while CSS runs (startCss false) and enabled again once it
		// stops.
		menu.findItem(ResourceIds.menuStartStopSurvey).setEnabled(startCss);
	}

	public MenuItem getHeatMapItem() {
		return menu.findItem(ResourceIds.menuHeatMap);
	}

	public void setCssItemVisible(boolean enable) {
		menu.findItem(ResourceIds.menuStartStopCSS).setVisible(enable);
	}

	/**
	 * startSurvey true means no survey is running, so the item offers "Site Survey". False shows
	 * "Save Survey" while wifiData is scanning and "Stop Survey" otherwise.
	 */
	public void setSurveyMode(boolean startSurvey) {
		MainScreenActivity mainActivity = (MainScreenActivity) MainScreenActivity.appContext;
		menu.findItem(ResourceIds.menuStartStopWiFiScan).setEnabled(startSurvey);
		MenuItem item = menu.findItem(ResourceIds.menuStartStopSurvey);
		if (!startSurvey) {
			setItemTitle(ResourceIds.menuStartStopSurvey, mainActivity.wifiData.isScanning() ? "Save Survey" : "Stop Survey");
			item.setIcon(mainActivity.wifiData.isScanning() ? DrawableIds.ic_survey_save : DrawableIds.ic_survey_stop);
		} else {
			setItemTitle(ResourceIds.menuStartStopSurvey, "Site Survey");
			item.setIcon(DrawableIds.ic_survey_start);
		}
		// CSS can be reached only during a survey, while the heat map, report, active survey and
		// system submenu show only outside one.
		menu.findItem(ResourceIds.menuStartStopCSS).setVisible(!startSurvey);
		menu.findItem(ResourceIds.menuHeatMap).setVisible(startSurvey);
		menu.findItem(ResourceIds.menuReport).setVisible(startSurvey);
		menu.findItem(ResourceIds.menuActiveSurvey).setVisible(startSurvey);
		menu.findItem(ResourceIds.menuViews).getSubMenu().findItem(ResourceIds.submenuSystemMenu).setVisible(startSurvey);
	}

	public void setFloorListVisible(boolean visible) {
		this.setItemVisible(ResourceIds.menuFloorList, visible);
	}

	public void setMapUnlockIcon(boolean isUnlock) {
		if (isUnlock) {
			menu.findItem(ResourceIds.menuMapUnlock).setIcon(DrawableIds.ic_map_floor_unlock);
		} else {
			menu.findItem(ResourceIds.menuMapUnlock).setIcon(DrawableIds.ic_map_floor_lock);
		}

	}

	public void setHeatMapIcon(boolean isOn) {
		MenuItem item = menu.findItem(ResourceIds.menuHeatMap);
		item.setIcon(isOn ? DrawableIds.ic_heatmap_on : DrawableIds.ic_heatmap_off);
	}

}
