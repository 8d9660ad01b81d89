/*
 * Radio band filter choice; Filters stores its ordinal as an int.
 */
package com.tornevik.wificonsole.system;

public enum ApRadioType { 
	AP_RADIO_BOTH,
	AP_RADIO_24G,
	AP_RADIO_5G
};
