/*
 * Holds layout resource ids as int constants. In the code here, CssChartFragment reads
 * wificonsole_css_chart and passes it to LayoutInflater.inflate. The 88 ids run from 0x7f030000 to
 * 0x7f030057 with no gaps and no repeats, listed out of numeric order. Each value has to equal the
 * id the build assigns to the layout of that name, and a stale value makes inflate load another
 * layout or throw Resources.NotFoundException.
 */
package com.tornevik.wificonsole.library;

/**
 * These are static final ints set from literals, so they are compile-time constants copied into
 * every class that reads them, and a changed value only takes effect once those classes are
 * recompiled.
 */
public final class LayoutResources {
	/**
	 * Entries are sorted neither by name nor by value, so checking for a free or duplicate id
	 * means scanning the whole list.
	 */
	public static final int wificonsole_deployment_info=0x7f030025;
	public static final int wificonsole_preconfig_email=0x7f030047;
	public static final int wificonsole_advised_aps=0x7f030010;
	public static final int wificonsole_advised_channels=0x7f030011;
	public static final int wificonsole_apinfo=0x7f030013;
	public static final int wificonsole_wlan_properties=0x7f030057;
	public static final int wificonsole_config_sqldb_phpscript_url=0x7f030022;
	public static final int wificonsole_spinner_text=0x7f03004d;
	public static final int wificonsole_apinfo_sub_dlg_networkpass_wep=0x7f030015;
	public static final int wificonsole_apinfo_sub_dlg_networkpass_wpa=0x7f030016;
	public static final int wificonsole_about=0x7f03000f;
	public static final int wificonsole_upload_to_ftp=0x7f030053;
	public static final int progressbar=0x7f030005;
	public static final int wificonsole_helpscreen=0x7f03003f;
	public static final int row_for_common_options_listview=0x7f030007;
	public static final int wificonsole_dlg_site_survey_settings=0x7f030038;
	public static final int row_for_retrieved_surveyrecords_listview=0x7f030009;
	public static final int wificonsole_ping_show=0x7f030046;
	public static final int wificonsole_download_from_server=0x7f030039;

	/**
	 * Blank lines only group entries visually, and lookups are always by field name.
	 */
	public static final int wificonsole_dlg_signalbars=0x7f030036;
	public static final int wificonsole_apfilters=0x7f030012;
	public static final int wificonsole_heatmap_color_bar=0x7f03003e;
	public static final int wificonsole_save_to_pdf=0x7f03004b;
	public static final int wificonsole_config_heatmap_bar_spinner=0x7f03001d;
	public static final int wificonsole_mainscreen=0x7f030042;
	public static final int wificonsol_config_set_interpolated_refreshrate=0x7f03000d;
	public static final int wificonsole_ping=0x7f030045;
	public static final int wificonsole_apinfo_saved=0x7f030014;
	public static final int wificonsole_string_multiplelines=0x7f03004f;
	public static final int wificonsole_forgot_password=0x7f03003d;
	public static final int wificonsole_wifichanneluse=0x7f030055;
	public static final int file_explorer=0x7f030003;
	public static final int wificonsole_outdoor_mapview=0x7f030044;

	public static final int wificonsole_quick_reference=0x7f030048;
	public static final int wificonsole_report_issue=0x7f030049;
	public static final int wificonsole_config_performance_requirement=0x7f03001e;
	public static final int wificonsole_config_cloudcfg_setbystring=0x7f030018;
	public static final int wificonsole_config_css_main=0x7f030019;
	public static final int wificonsole_config_css_settings=0x7f03001a;
	/**
	 * CssChartFragment inflates this layout and casts the view with id
	 * ResourceIds.cssGraphViewChart to RelativeLayout, so that view must stay a RelativeLayout or
	 * a subclass of it.
	 */
	public static final int wificonsole_css_chart=0x7f030023;
	public static final int wificonsole_css_table=0x7f030024;
	public static final int wificonsole_dlg_site_survey_results=0x7f030037;
	public static final int wificonsole_floor_properties=0x7f03003b;
	public static final int wificonsole_export_aplist_from_db=0x7f03003a;
	public static final int wificonsole_login=0x7f030041;
	public static final int wificonsole_wifiview=0x7f030056;
	public static final int wificonsole_detect_rogueaps=0x7f030026;
	public static final int wificonsole_listview_for_retrieved_surveyrecords=0x7f030040;
	public static final int wificonsole_dlg_active_survey_iperf_settings=0x7f03002a;
	public static final int wificonsole_dlg_confirm_surveyfloor_reset=0x7f030030;
	public static final int wificonsole_notification=0x7f030043;
	public static final int wificonsole_dlg_recovery_list=0x7f030033;
	public static final int wificonsole_dlg_set_rogueaps=0x7f030035;

	public static final int wificonsole_upload_to_server=0x7f030054;
	public static final int activity_camera=0x7f030000;
	public static final int activity_main=0x7f030001;
	public static final int dialog_date=0x7f030002;
	public static final int ratingbar=0x7f030006;
	public static final int row_for_file_explorer_listview=0x7f030008;
	public static final int spectrum_chart=0x7f03000a;
	public static final int sweep_config=0x7f03000b;
	public static final int wheel_item_time=0x7f03000c;
	public static final int wificonsole_dlg_active_survey_iperf_results=0x7f030029;

	public static final int wificonsole_dlg_active_survey_ftp_settings=0x7f030028;
	public static final int main=0x7f030004;
	public static final int wificonsol_seekbar_color=0x7f03000e;

	public static final int wificonsole_dlg_active_survey_ftp_results=0x7f030027;

	public static final int wificonsole_checkedtextview=0x7f030017;

	public static final int wificonsole_config_set_scanfreq=0x7f030021;

	public static final int wificonsole_survey_data=0x7f030050;

	public static final int wificonsole_dlg_auto_save=0x7f03002d;
	public static final int wificonsole_dlg_clickable_link_msgbox=0x7f03002e;

	public static final int wificonsole_config_report=0x7f03001f;
	public static final int wificonsole_config_set_scale=0x7f030020;

	public static final int wificonsole_string_input=0x7f03004e;

	public static final int wificonsole_config_heatmap_bar=0x7f03001b;
	public static final int wificonsole_config_heatmap_bar_color_spinner=0x7f03001c;
	public static final int wificonsole_dlg_active_survey_ping_results=0x7f03002b;
	public static final int wificonsole_dlg_active_survey_ping_settings=0x7f03002c;
	public static final int wificonsole_dlg_confirm_save_surveydata=0x7f03002f;
	public static final int wificonsole_dlg_confirmdeleting_surveydata=0x7f030031;
	public static final int wificonsole_dlg_enter_suveydata_csvfilename=0x7f030032;
	public static final int wificonsole_dlg_register=0x7f030034;
	public static final int wificonsole_floorplan_longclick_options=0x7f03003c;
	public static final int wificonsole_save_to_csv=0x7f03004a;
	public static final int wificonsole_save_to_sql=0x7f03004c;
	public static final int wificonsole_survey_notes=0x7f030051;
	public static final int wificonsole_system_menu_list=0x7f030052;

}
