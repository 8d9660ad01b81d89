/*
 * Holds the access point filter settings (radio band, managed state, SSID words, channel list) and
 * the display toggles, and applies them to lists of WifiAp. Most setters compare old and new
 * values and, on a real change, notify registered FilterListeners unless notification is
 * suspended. filterAPs keeps each AP for which matchesAP passes all four criteria: SSID, radio,
 * channel and managed state. saveState pushes a copy onto a static undo stack shared by every
 * instance, and undo or restoreState pops it and copies it back.
 */
package com.tornevik.wificonsole.system;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.scan.WifiAp;

import java.util.ArrayList;
import java.util.Stack;

public class Filters {
	
	/**
	 * Holds an ApRadioType ordinal.
	 */
	private int apRadioType;
	
	/**
	 * Holds an ApManageType ordinal.
	 */
	private int apManageType;
	
	private boolean filterAllAPs;
	
	private ArrayList listeners;
	
	private String ssid;
	
	private boolean showTrackingLine;
	
	private boolean showSurveyPoints;
	
	private boolean suspended = false;
	
	private ArrayList channels = new ArrayList();
	
	private boolean changed;
	
	private MainScreenActivity activity;
	
	private static Filters sharedInstance = null;
	
	private static Filters lastApplied = null; 
	
	/**
	 * Static, so states saved from any instance land on the same stack.
	 */
	private static Stack undoStack = null;

	public Filters() {
		this((MainScreenActivity)MainScreenActivity.appContext);
	}
	
	public Filters(MainScreenActivity activity) {
		this.activity = activity;
		
		resetToDefaults();
	}
	
	public Filters(Filters filters) {
		this((MainScreenActivity)MainScreenActivity.appContext);
		
		copyFrom(filters);
	}
	
	private void notifyListeners() {
		// While suspended nothing is delivered and changed stays true; setSuspended(false) later
		// sends a single notification.
		if (!suspended) {
			ArrayList copy = null;
			
			synchronized (this) {
				if (listeners == null) {
					return;
				}
				
				// Cloning under the lock lets listeners add or remove themselves during the
				// callbacks without disturbing the loop. An exception from one listener is ignored
				// so the rest still run.
				copy = (ArrayList)listeners.clone();
			}
			
			for (int i = 0; i < copy.size(); i++) {
				FilterListener listener = (FilterListener)copy.get(i);
				
				try {
					listener.onFiltersChanged(this);
				}
				catch (Exception e) {
				}
			}
			
			// Cleared only after a delivery; with no listener list the early return leaves changed
			// as it was.
			changed = false;
		}
	}
	
	private ArrayList parseChannels(String input) {
		ArrayList channelList = new ArrayList();
		
		if (input == null || input.isEmpty()) {
			return channelList;
		}
		
		// Items are not trimmed and any that fail to parse are dropped, so "1, 6,11" gives [1, 11]
		// because " 6" is rejected.
		String[] arr = input.split(",");
		
		for (String item : arr) {
			try {
				channelList.add(Integer.parseInt(item));
			}
			catch (Exception e) {
			}
		}

		return channelList;
	}
	
	public ArrayList<WifiAp> filterAPs(ArrayList list, boolean isGroupView) {
		return filterAPs(list, isGroupView, false);
	}
	
	public ArrayList<WifiAp> filterAPs(ArrayList list, boolean isGroupView, boolean ignoreFilterSwitch) {
		// With default settings the same list object comes back unfiltered; otherwise a new list
		// is built. A null input gives an empty list, as do filterAllAPs and ignoreFilterSwitch
		// together.
		if (!isDefault()) {
			ArrayList newList = new ArrayList();
			
			if (list != null && !(isFilterAllAPs() && ignoreFilterSwitch)) {
				for (WifiAp ap : (ArrayList<WifiAp>)list) {
					if (matchesAP(ap, isGroupView)) {
						newList.add(ap);
					}
				}
			}
			
			return newList;
		}
		
		return list;
	}
	
	public void clearAll() {
		resetToDefaults();
		
		if (undoStack != null) {
			undoStack.clear();
		}
	}
	
	public void setApRadioType(int apRadioType) {
		boolean isChange = this.apRadioType != apRadioType;
		
		this.apRadioType = apRadioType;
				
		if (isChange) {
			changed = true;
			
			notifyListeners();
		}
	}
	
	public void copyFrom(Filters filters) {
		apRadioType = filters.getApRadioType();
		
		apManageType = filters.getApManageType();
		
		filterAllAPs = filters.isFilterAllAPs();
		
		ssid = filters.getSsid();
		
		showTrackingLine = filters.isShowTrackingLine();
		showSurveyPoints = filters.isShowSurveyPoints();
		
		// The channel list is copied rather than shared; listeners, activity and suspended are
		// left as they are on this instance.
		channels = new ArrayList(filters.channels);
		
		changed = filters.changed;
	}

	public synchronized void addListener(FilterListener listener) {
		if (listeners == null) {
			listeners = new ArrayList(0);
		}
		
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	public void setSsid(String ssid) {
		// The label maps null and empty to "All", so replacing null with "" is no change. The
		// comparison ignores case, so "Lab" to "LAB" does not notify either.
		String lastSsid = getSsidLabel();
		
		boolean wasUnset = isSsidUnset();
		
		this.ssid = ssid;
		
		if (wasUnset != isSsidUnset() || !lastSsid.equalsIgnoreCase(getSsidLabel())) {
			changed = true;
			
			notifyListeners();
		}
	}
	
	public void setChannels(ArrayList channelList) {
		boolean isChanged = false;
		
		if (channelList != null) {
			// Elements are compared in order, so the same channels in a different order count as a
			// change; a null argument is ignored.
			if (channelList.size() == channels.size()) {
				for (int i = 0; i < channelList.size(); i++) {
					Object newChannel = channelList.get(i);
					if (newChannel == null ? channels.get(i) != null : !newChannel.equals(channels.get(i))) {
						isChanged = true;
						
						break;
					}
				}
			}
			else {
				isChanged = true;
			}
			
			if (isChanged) {
				channels.clear();
				
				// Contents are replaced in place, so a list previously returned by getChannels
				// sees the new values.
				channels.addAll(channelList);
				
				changed = true;
				
				notifyListeners();
			}
		}
	}
	
	public void setFilterAllAPs(boolean isFilterAll) {
		setFilterAllAPs(isFilterAll, false);
	}
	
	public void setFilterAllAPs(boolean isFilterAll, boolean testing) {
		// testing forces a notification even when the value is unchanged; changed is left as it is
		// here.
		boolean isChange = filterAllAPs ^ isFilterAll;
		
		filterAllAPs = isFilterAll;
		
		if (isChange || testing) {
			notifyListeners();
		}
	}
	
	public boolean matchesAP(WifiAp ap) {
		return matchesAP(ap, true);
	}
	
	public boolean matchesSsid(WifiAp ap, boolean isGroupView) {
		// Comma-separated filter words are matched case-insensitively as substrings, and any word
		// in any considered member passes. "lab,guest" matches an SSID of "Guest-5G". In group
		// view every member of ap.group is checked; otherwise only ap itself, or the sole member
		// of a one-element group.
		boolean result = isSsidEmpty();
		
		if (!result) {
			result = false;
			
			String[] filterWord = getSsid().split(",");
			
			for (WifiAp item : (ArrayList<WifiAp>)ap.group) {
				if (isGroupView || item == ap) {
					for (String word : filterWord) {
						if (item.ssid.toUpperCase().contains(word.toUpperCase())) {
							result = true;
							break;
						}
					}
				}
				else {
					if (ap.group.size() == 1) {
						for (String word : filterWord) {
							if (item.ssid.toUpperCase().contains(word.toUpperCase())) {
								result = true;
								break;
							}
						}
					}
				}
			}
		}
		
		return result;
	}
	
	public boolean matchesFilters(WifiAp ap, boolean isGroupView, boolean ignoreFilterFlag) {
		boolean result = false;
				
		// filterAllAPs rejects everything only when the caller sets ignoreFilterFlag, which
		// matchesAP never does. The && chain stops at the first failing check, so the settings
		// lookup in matchesManage runs only after the other three pass.
		if (!(isFilterAllAPs() && ignoreFilterFlag)) { 
			result = matchesSsid(ap, isGroupView) &&
						matchesRadio(ap, isGroupView) &&
						matchesChannels(ap, isGroupView) &&
						matchesManage(ap, isGroupView);
		}
		
		return result;
	}
	
	public void setApManageType(int apManageType) {		
		boolean isChange = this.apManageType != apManageType;
		
		this.apManageType = apManageType;
		
		if (isChange) {
			changed = true;
			
			notifyListeners();
		}
	}
	
	public synchronized void removeListener(FilterListener listener) {
		if (listeners != null) {
			if (listeners.contains(listener)) {
				listeners.remove(listener);
			}
		}
	}
	
	public void setChannelsFromString(String input) {
		setChannels(parseChannels(input));
	}
	
	public ArrayList<WifiAp> filterAPs(ArrayList list) {
		return filterAPs(list, false, false);
	}
	
	public void resetToDefaults() {
		apRadioType = Integer.valueOf(ApRadioType.AP_RADIO_BOTH.ordinal());
		
		apManageType = Integer.valueOf(ApManageType.AP_MANAGE_BOTH.ordinal());
		
		filterAllAPs = false;
		
		ssid = "";
		
		showTrackingLine = true;
		
		showSurveyPoints = true;
		
		channels.clear();
		
		changed = false;
	}
	
	public void setShowSurveyPoints(boolean showSurveyPoints) {
		boolean isChange = this.showSurveyPoints ^ showSurveyPoints; 
		this.showSurveyPoints = showSurveyPoints;
		
		// The tracking line always follows the survey points toggle; changed is not set by this
		// setter.
		showTrackingLine = showSurveyPoints;
		
		if (isChange) {
			notifyListeners();
		}
	}
	
	public boolean matchesChannels(WifiAp ap, boolean isGroupView) {
		boolean result = isChannelsEmpty();
		
		if (!result) {
			for (WifiAp item : (ArrayList<WifiAp>)ap.group) {
				if (isGroupView || item == ap) {
					if (getChannels().contains(item.channel)) {
						result = true;
						
						break;
					}
				}
				else {
					if (ap.group.size() == 1) {
						if (getChannels().contains(item.channel)) {
							result = true;
							
							break;
						}
					}
				}
			}
		}
		
		return result;
	}
	
	public int getApRadioType() {
		return apRadioType;
	}
	
	public void setSuspended(boolean suspended) {
		boolean oldSuspended = this.suspended; 
		this.suspended = suspended;
		
		// Only a suspended-to-active transition notifies, delivering anything changed while
		// suspended in one call.
		if (oldSuspended && !this.suspended) {
			notifyListeners();
		}
	}
	
	public boolean matchesRadio(WifiAp ap, boolean isGroupView) {
		int apRadioType = getApRadioType();

		boolean result = isRadioBoth();

		if (!result) {
			for (WifiAp item : (ArrayList<WifiAp>)ap.group) {
				if (isGroupView || item == ap) {
					int channelIndex = item.channel;
					// Channels below 15 count as 2.4 GHz and channels above 15 as 5 GHz; channel
					// 15 matches neither band.
					if (channelIndex < 15 && apRadioType == ApRadioType.AP_RADIO_24G.ordinal()) {
						result = true;
					} 
					else if (channelIndex > 15 && apRadioType == ApRadioType.AP_RADIO_5G.ordinal()) {
						result = true;
					} 
					else {
						result = false;
					}

					if (result) {
						break;
					}
				}
				else {
					if (ap.group.size() == 1) {
						int channelIndex = item.channel;
						if (channelIndex < 15 && apRadioType == ApRadioType.AP_RADIO_24G.ordinal()) {
							result = true;
						} 
						else if (channelIndex > 15 && apRadioType == ApRadioType.AP_RADIO_5G.ordinal()) {
							result = true;
						} 
						else {
							result = false;
						}

						if (result) {
							break;
						}
					}
				}
			}
		}

		return result;
	}
	
	public void restoreState(boolean notifyChanges) {
		// An absent or empty stack leaves the settings untouched; undo restores without notifying
		// listeners.
		if (undoStack != null && !undoStack.isEmpty()) {
			Filters oldFilters = (Filters)undoStack.pop();
			
			copyFrom(oldFilters);
			
			if (notifyChanges) {
				notifyListeners();
			}
		}
	}
	
	public String getApRadioLabel() {
		String label = "2.4/5 GHz";

		if (apRadioType == ApRadioType.AP_RADIO_24G.ordinal()) {
			label = "2.4 GHz only";
		}
		else if (apRadioType == ApRadioType.AP_RADIO_5G.ordinal()) {
			label = "5 GHz only";
		}
		
		return label;
	}
	
	public boolean matchesManage(WifiAp ap, boolean isGroupView)
	{
		int apManageType = getApManageType();

		boolean result = isManageBoth();

		if (!result) {
			for (WifiAp item : (ArrayList<WifiAp>)ap.group) {
				if (isGroupView || item == ap) {
					String oui = activity.appSettings.findApMac(item.bssid);
					// An OUI lookup returning "not found" marks the AP unmanaged; any other string
					// counts as managed.
					if (!oui.equalsIgnoreCase("not found") && apManageType == ApManageType.AP_MANAGED.ordinal()) {
						result = true;
					}
					else if (oui.equalsIgnoreCase("not found") && apManageType == ApManageType.AP_UNMANAGED.ordinal()) {
						result = true;
					}
					else {
						result = false;
					}

					if (result) {
						break;
					}
				}
				else {
					if (ap.group.size() == 1) {
						String oui = activity.appSettings.findApMac(item.bssid);
						if (!oui.equalsIgnoreCase("not found") && apManageType == ApManageType.AP_MANAGED.ordinal()) {
							result = true;
						}
						else if (oui.equalsIgnoreCase("not found") && apManageType == ApManageType.AP_UNMANAGED.ordinal()) {
							result = true;
						}
						else {
							result = false;
						}

						if (result) {
							break;
						}
					}
				}
			}
		}

		return result;
	}
	
	public boolean isFiveGhz() {
		// Both band predicates are true under AP_RADIO_BOTH.
		return apRadioType == ApRadioType.AP_RADIO_5G.ordinal() || apRadioType == ApRadioType.AP_RADIO_BOTH.ordinal(); 
	}
	
	public boolean matchesAP(WifiAp ap, boolean isGroupView) {
		return matchesFilters(ap, isGroupView, false);
	}
	
	public boolean is24GHz() {
		return apRadioType == ApRadioType.AP_RADIO_24G.ordinal() || apRadioType == ApRadioType.AP_RADIO_BOTH.ordinal();
	}
	
	public int getApManageType() {
		return apManageType;
	}
	
	public String getApManageLabel() {
		String label = "Managed APs only";

		if (apManageType == ApManageType.AP_MANAGED.ordinal()) {
			label = "Managed APs only";
		}
		else if (apManageType == ApManageType.AP_UNMANAGED.ordinal()) {
			label = "Unmanaged/Rogue APs only";
		}
		else {
			// Any value other than managed or unmanaged, including AP_MANAGE_BOTH, gets the "Both"
			// label.
			label = "Both Managed and Unmanaged/Rogue APs";
		}

		return label;
	}
	
	public boolean isFilterAllAPs() {
		return filterAllAPs;
	}
	
	public String getFilterAllAPsLabel() {
		return filterAllAPs ? "Yes" : "No";
	}
	
	public String getSsid() {
		return ssid;
	}
	
	public String getSsidLabel() {
		return ssid == null || ssid.isEmpty() ? "All" : ssid;
	}

	public boolean isSsidUnset() {
		return ssid == null || ssid.isEmpty();
	}	
	
	public ArrayList getChannels() {
		return channels;
	}
	
	public String channelsToString() {
		String s = "";
		
		int pos = 0;
		
		// [1, 6, 11] gives "1,6,11", with no comma after the last entry; an empty list gives "",
		// which getChannelsLabel shows as "All".
		for (int c : (ArrayList<Integer>)channels) {
			s += c;
			
			if (pos < channels.size() - 1) {
				s += ",";
			}
			
			pos++;
		}
		
		return s;
	}
	
	public String getChannelsLabel() {
		String s = channelsToString();
		
		return s.isEmpty() ? "All" : s;
	}
	
	public boolean isShowTrackingLine() {
		return showTrackingLine;
	}
	
	public boolean isChanged() {
		return changed;
	}

	public boolean isShowSurveyPoints() {
		return showSurveyPoints;
	}
	
	public boolean isSsidEmpty() {
		return isSsidUnset();
	}	
	
	public boolean isChannelsEmpty() {
		return channels.isEmpty();
	}
	
	public boolean isRadioBoth() {
		return apRadioType == ApRadioType.AP_RADIO_BOTH.ordinal();
	}
	
	public boolean isManageBoth() {
		return apManageType == ApManageType.AP_MANAGE_BOTH.ordinal();
	}
	
	public boolean isDefault() {
		// filterAllAPs and the display toggles are not part of this test, so filterAPs returns the
		// list untouched whenever these four are at their defaults.
		return isSsidEmpty() &&
				isChannelsEmpty() && 
				isRadioBoth() &&
				isManageBoth();
	}
	
	public void saveState() {
		if (undoStack == null) {
			undoStack = new Stack();
		}
		
		// A copy is pushed, so later edits to this instance do not alter the saved state.
		undoStack.push(new Filters(this));
	}
	
	public void undo() {
		restoreState(false);
	}
	
	@Override
	public String toString() {
		return "Filters [apRadioType=" + apRadioType + ", apManageType="
				+ apManageType + ", filterAllAPs=" + filterAllAPs
				+ ", showTrackingLine=" + showTrackingLine
				+ ", showSurveyPoints=" + showSurveyPoints + ", SSID=" + ssid
				+ ", channels=" + channels + "]";
	}
	
}
