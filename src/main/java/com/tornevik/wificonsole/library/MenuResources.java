/*
 * Holds the main screen menu resource id as a compile-time int constant.
 */
package com.tornevik.wificonsole.library;

public final class MenuResources {
	public static final int wificonsole_mainscreen_menu =	0x7f0c0000;
}
