/*
 * Managed-state filter choice; Filters stores its ordinal as an int.
 */
package com.tornevik.wificonsole.system;

public enum ApManageType { 
	AP_MANAGE_BOTH,
	AP_MANAGED,
	AP_UNMANAGED
};
