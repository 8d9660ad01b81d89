/*
 * Holds string resource ids as int constants, while the texts themselves live in the app's
 * resources and are fetched by passing an id to calls such as Context.getString. The 51 ids run
 * from 0x7f070000 to 0x7f070032 with no gaps and no repeats, though they are listed out of numeric
 * order. Each value has to match the id the build gives the string of the same name, and a stale
 * one fetches a different string or throws Resources.NotFoundException.
 */
package com.tornevik.wificonsole.library;

/**
 * As compile-time constants, these values are copied into each class that reads them, so changing
 * one here requires recompiling those classes.
 */
public final class StringResources {
	/**
	 * Entries are ordered neither by name nor by value, so checking a new id for clashes means
	 * scanning the whole list.
	 */
	public static final int app_name=0x7f07002c;
	public static final int auth_google_play_services_client_facebook_display_name=0x7f070007;
	public static final int auth_google_play_services_client_google_display_name=0x7f070006;
	public static final int cast_notification_connected_message=0x7f07000b;
	public static final int cast_notification_connecting_message=0x7f07000a;
	public static final int common_android_wear_notification_needs_update_text=0x7f07000f;
	public static final int common_android_wear_update_text=0x7f07001c;
	public static final int common_android_wear_update_title=0x7f07001a;
	public static final int common_google_play_services_api_unavailable_text=0x7f070028;
	public static final int common_google_play_services_enable_button=0x7f070018;
	public static final int common_google_play_services_enable_text=0x7f070017;
	public static final int common_google_play_services_enable_title=0x7f070016;
	public static final int common_google_play_services_error_notification_requested_by_msg=0x7f070011;
	public static final int common_google_play_services_install_button=0x7f070015;
	public static final int common_google_play_services_install_text_phone=0x7f070013;
	public static final int common_google_play_services_install_text_tablet=0x7f070014;
	public static final int common_google_play_services_install_title=0x7f070012;
	public static final int common_google_play_services_invalid_account_text=0x7f070022;
	public static final int common_google_play_services_invalid_account_title=0x7f070021;
	public static final int common_google_play_services_needs_enabling_title=0x7f070010;
	public static final int common_google_play_services_network_error_text=0x7f070020;
	public static final int common_google_play_services_network_error_title=0x7f07001f;
	public static final int common_google_play_services_notification_needs_update_title=0x7f07000e;
	public static final int common_google_play_services_notification_ticker=0x7f07000d;
	public static final int common_google_play_services_sign_in_failed_text=0x7f07002a;
	public static final int common_google_play_services_sign_in_failed_title=0x7f070029;
	public static final int common_google_play_services_unknown_issue=0x7f070023;
	public static final int common_google_play_services_unsupported_text=0x7f070025;
	public static final int common_google_play_services_unsupported_title=0x7f070024;
	public static final int common_google_play_services_update_button=0x7f070026;
	public static final int common_google_play_services_update_text=0x7f07001b;
	public static final int common_google_play_services_update_title=0x7f070019;
	public static final int common_google_play_services_updating_text=0x7f07001e;
	public static final int common_google_play_services_updating_title=0x7f07001d;
	public static final int common_open_on_phone=0x7f070027;
	public static final int common_signin_button_text=0x7f070008;
	public static final int common_signin_button_text_long=0x7f070009;
	public static final int create_calendar_message=0x7f070005;
	public static final int create_calendar_title=0x7f070004;
	public static final int hello_world=0x7f07002d;
	public static final int menu_settings=0x7f07002e;
	public static final int title_activity_home_screen=0x7f07002f;
	public static final int wallet_buy_button_place_holder=0x7f07002b;


	public static final int action_settings=0x7f070031;
	public static final int database_access_information=0x7f070030;

	/**
	 * The four lowest ids, 0x7f070000 to 0x7f070003, sit in this last group, which also holds the
	 * highest, 0x7f070032 for sweep_config_prompt.
	 */
	public static final int decline=0x7f070003;
	public static final int store_picture_message=0x7f070001;
	public static final int store_picture_title=0x7f070000;
	public static final int sweep_config_prompt=0x7f070032;
	public static final int accept=0x7f070002;
	public static final int cast_notification_disconnect=0x7f07000c;

}
