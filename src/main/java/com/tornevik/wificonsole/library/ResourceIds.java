/*
 * Republishes the integer view identifiers generated in R.id as public static final int fields of
 * the final class ResourceIds, so other code can refer to a view id through ResourceIds instead of
 * R.id. Each field takes the name of the R.id entry it copies. The class has no methods and no
 * instance state. When any field is first read, Java class initialization assigns every field from
 * R.id in the order written, unless the R.id entry is itself a compile-time constant, in which
 * case the compiler inlines that value at each use. Banner comments split the first part by
 * screen, and from APFilterbutton1 onward the fields run in ASCII order of their names.
 */
package com.tornevik.wificonsole.library;

/**
 * Every member is a static final, so callers use it as ResourceIds.btnPingSave, and nothing can
 * reassign a field after initialization. The file depends on the resource set: if an id name on
 * the right is removed or renamed in the resources, R.id loses that field and this class stops
 * compiling, so a resource rename has to be repeated here in the R.id reference. Java rejects two
 * fields with the same name, so check every section before adding an id, not only the sorted
 * block.
 */
public final class ResourceIds {
/*=========================================== wificonsole_config_edittext_layout ==================================================*/	
	public static final int labelSetFilterSSID = R.id.labelSetFilterSSID; 
	/**
	 * View.findViewById returns null when the searched hierarchy holds no view with this id. A
	 * lookup from the wrong layout therefore fails at run time, never at compile time, because
	 * every value here is just an int.
	 */
	public static final int editTextFilterSSID = R.id.editTextFilterSSID;  
/*=========================================== wificonsole_config_aplayer_layout ==================================================*/
	public static final int radioGroupForApInfo = R.id.radioGroupForApInfo; 
	/**
	 * Java attaches no meaning to the banner above these fields. Nothing in this file ties a field
	 * to a particular layout file, so the grouping is only a reading aid, and the XML is the place
	 * to confirm where an id is used.
	 */
	public static final int textViewRSSI = R.id.textViewRSSI; 
	public static final int textViewFrequency = R.id.textViewFrequency; 
	public static final int textViewTimeDifference = R.id.textViewTimeDifference; 
	/**
	 * The field always repeats the exact id name, whether it is written as btnOkForApInfoDlg or
	 * btn_showAPHeatmap. Searching the project for that string finds the declaration in the
	 * resources as well as this field.
	 */
	public static final int btnOkForApInfoDlg = R.id.btnOkForApInfoDlg; 
	public static final int btn_showAPHeatmap = R.id.btn_showAPHeatmap; 
/*=========================================== wificonsole_config_filterlayer_layout ==================================================*/
	public static final int APFilterradio0 = R.id.APFilterradio0; 
	public static final int APFilterradio1 = R.id.APFilterradio1; 
	public static final int APFilterradio2 = R.id.APFilterradio2; 
	public static final int APFilterradioGroup2 = R.id.APFilterradioGroup2; 
	public static final int APFilterradio3 = R.id.APFilterradio3; 
	public static final int APFilterradio4 = R.id.APFilterradio4; 
	public static final int APFilterradio5 = R.id.APFilterradio5; 
	/**
	 * The checkbox ids share one int namespace with the radio ids around them. A single handler
	 * that switches on View.getId() can tell all of them apart, because distinct id names always
	 * map to distinct values.
	 */
	public static final int APFiltercheckBox1 = R.id.APFiltercheckBox1; 
	public static final int APFiltercheckBox2 = R.id.APFiltercheckBox2; 
	public static final int APFilterradioGroup1 = R.id.APFilterradioGroup1; 
/*=========================================== wificonsole_config_filterlayer_layout ==================================================*/
	public static final int labelSetFilterChannel = R.id.labelSetFilterChannel; 
	public static final int editTextFilterChannel = R.id.editTextFilterChannel; 	
/* ===========================================linearLayoutDlgactivePingSurveyResults  =========================================================*/
	public static final int btnPingSave = R.id.btnPingSave; 
	/**
	 * A single id stands for both start and stop. Any switching of label or state has to happen in
	 * the code that looks the view up, because the id itself stays fixed for the life of a build.
	 */
	public static final int btnPingStartStop = R.id.btnPingStartStop; 
	public static final int btnPingSetting = R.id.btnPingSetting; 
	public static final int btnPingOpen = R.id.btnPingOpen; 
	public static final int btnPingCancel = R.id.btnPingCancel;
	
	/**
	 * Each results table comes with its own title id, which gives four ids per panel: accumulated
	 * title and table, then stats title and table. The ftp and iperf sections repeat this four-id
	 * shape under their own prefixes.
	 */
	public static final int activePingAccumulatedTableTitle = R.id.activePingAccumulatedTableTitle;
	public static final int activePingResultsAccumulatedTable = R.id.activePingResultsAccumulatedTable; 
	public static final int activePingStatsTableTitle = R.id.activePingStatsTableTitle; 
	public static final int activePingResultsStatsTable = R.id.activePingResultsStatsTable; 	
	/**
	 * Title and value ids come in pairs here for Host, PacketSize, Send and Receive. The
	 * linearLayoutactivePing ids further down use the suffixes Host, PacketSize, PacketSend and
	 * PacketReceive. Code that pairs a container with its title by building names as strings has
	 * to allow for the extra Packet in the last two.
	 */
	public static final int activePingHostTitle = R.id.activePingHostTitle;
	public static final int activePingHost = R.id.activePingHost;	
	public static final int activePingPacketSizeTitle = R.id.activePingPacketSizeTitle; 
	public static final int activePingPacketSize = R.id.activePingPacketSize; 
	
	public static final int activePingSendTitle = R.id.activePingSendTitle; 
	public static final int activePingSend = R.id.activePingSend;
	public static final int activePingReceiveTitle = R.id.activePingReceiveTitle; 
	public static final int activePingReceive = R.id.activePingReceive;

	public static final int activePingResultsStatsText = R.id.activePingResultsStatsText; 	
	/**
	 * Both a relativeLayout id and a linearLayout id exist for the ping survey results, and they
	 * hold different values. Code must use the one whose view it means, because a lookup by one
	 * never finds the view carrying the other.
	 */
	public static final int relativeLayoutDlgactivePingSurveyResults=R.id.relativeLayoutDlgactivePingSurveyResults;
	public static final int linearLayoutactivePingHost = R.id.linearLayoutactivePingHost; 
	public static final int linearLayoutactivePingPacketSize = R.id.linearLayoutactivePingPacketSize; 
	public static final int linearLayoutactivePingPacketSend = R.id.linearLayoutactivePingPacketSend; 
	public static final int linearLayoutactivePingPacketReceive = R.id.linearLayoutactivePingPacketReceive; 
	public static final int linearLayoutDlgactivePingSurveyResults = R.id.linearLayoutDlgactivePingSurveyResults; 
	

	
	// id for save ping setting 
	public static final int active_ping_setting_btn_save = R.id.active_ping_setting_btn_save; 
	public static final int active_ping_setting_btn_cancel = R.id.active_ping_setting_btn_cancel; 
	/**
	 * active_ping_test_type_peroid and active_ping_test_type_onetime must match the resource names
	 * character for character. Changing the spelling on either side of the assignment without
	 * changing the resource breaks compilation.
	 */
	public static final int active_ping_test_type_peroid = R.id.active_ping_test_type_peroid; 
	public static final int active_ping_test_type_onetime = R.id.active_ping_test_type_onetime; 
	/**
	 * Each ping setting has a _text id and an _edit id: host, buffer, echo and timeout. For buffer
	 * the text id is active_ping_setting_buffer_size_text while the edit id is
	 * active_ping_setting_buffer_edit. A helper that derives one name from the other by string
	 * replacement would miss that pair.
	 */
	public static final int active_ping_setting_host_text = R.id.active_ping_setting_host_text; 
	public static final int active_ping_setting_host_edit = R.id.active_ping_setting_host_edit; 
	public static final int active_ping_setting_buffer_size_text = R.id.active_ping_setting_buffer_size_text; 
	public static final int active_ping_setting_buffer_edit = R.id.active_ping_setting_buffer_edit; 
	public static final int active_ping_setting_echo_text = R.id.active_ping_setting_echo_text; 
	public static final int active_ping_setting_echo_edit = R.id.active_ping_setting_echo_edit; 
	public static final int active_ping_setting_timeout_text = R.id.active_ping_setting_timeout_text; 
	public static final int active_ping_setting_timeout_edit = R.id.active_ping_setting_timeout_edit;
	
//	 spinner_for active ping
	public static final int active_ping_btn_spinner_down = R.id.active_ping_btn_spinner_down; 
	public static final int active_ping_test_type_radiogroup = R.id.active_ping_test_type_radiogroup; 
	public static final int active_ping_test_type_text = R.id.active_ping_test_type_text; 
/* =========================================== linearLayoutDlgactiveFtpSurveyResults =========================================================*/
	// id for edit ftp setting   
	public static final int active_ftp_radiogroup_setting_default = R.id.active_ftp_radiogroup_setting_default; 
	public static final int active_ftp_radiogroup_setting_customized = R.id.active_ftp_radiogroup_setting_customized; 
	public static final int active_ftp_radiogroup_setting = R.id.active_ftp_radiogroup_setting; 
	public static final int active_ftp_setting_test_setting_text = R.id.active_ftp_setting_test_setting_text;
	public static final int active_ftp_setting_customized_layout = R.id.active_ftp_setting_customized_layout;
	/**
	 * Folder name, port number, server name, user name, password and file size each come as a
	 * _text and _edit pair with the same stem. This is more regular than the ping buffer pair, so
	 * a stem such as active_ftp_setting_port_number yields both ids.
	 */
	public static final int active_ftp_setting_folder_name_text = R.id.active_ftp_setting_folder_name_text; 
	public static final int active_ftp_setting_folder_name_edit = R.id.active_ftp_setting_folder_name_edit; 
	public static final int active_ftp_setting_port_number_text = R.id.active_ftp_setting_port_number_text; 
	public static final int active_ftp_setting_port_number_edit = R.id.active_ftp_setting_port_number_edit;
	
	public static final int active_ftp_setting_server_name_text = R.id.active_ftp_setting_server_name_text;  
	public static final int active_ftp_setting_server_name_edit = R.id.active_ftp_setting_server_name_edit; 
	
	public static final int active_ftp_setting_user_name_text = R.id.active_ftp_setting_user_name_text;
	public static final int active_ftp_setting_user_name_edit = R.id.active_ftp_setting_user_name_edit;
	
	/**
	 * Only the view id is held here. Any text typed into the password edit lives in the view, and
	 * this class stores no content of any kind.
	 */
	public static final int active_ftp_setting_password_text = R.id.active_ftp_setting_password_text; 
	public static final int active_ftp_setting_password_edit = R.id.active_ftp_setting_password_edit;
	
	public static final int active_ftp_setting_file_size_text = R.id.active_ftp_setting_file_size_text; 
	public static final int active_ftp_setting_file_size_edit = R.id.active_ftp_setting_file_size_edit;
	
	public static final int active_ftp_setting_test_mode_text = R.id.active_ftp_setting_test_mode_text;
	/**
	 * The ftp test-mode group has onetime and repeat button ids, like the iperf mode ids further
	 * down. Reading the group before any button is checked gives -1, which matches neither field,
	 * so the caller has to pick a default.
	 */
	public static final int active_ftp_radiogroup_mode = R.id.active_ftp_radiogroup_mode; 	
	public static final int active_ftp_radiogroup_mode_onetime = R.id.active_ftp_radiogroup_mode_onetime; 
	public static final int active_ftp_radiogroup_mode_repeat = R.id.active_ftp_radiogroup_mode_repeat; 
	
	/**
	 * These save and cancel ids belong to the ftp settings and differ from the panel buttons
	 * below. For example, active_ftp_setting_btn_save and btnFtpSave are different values, and a
	 * handler checking one will not fire for the other.
	 */
	public static final int active_ftp_setting_btn_cancel = R.id.active_ftp_setting_btn_cancel; 
	public static final int active_ftp_setting_btn_save = R.id.active_ftp_setting_btn_save;
	
	// ftp_panel
	public static final int btnFtpOpen = R.id.btnFtpOpen;
	public static final int btnFtpStartStop = R.id.btnFtpStartStop;
	public static final int btnFtpSetting = R.id.btnFtpSetting;
	public static final int btnFtpSave = R.id.btnFtpSave;
	public static final int btnFtpCancel = R.id.btnFtpCancel;
	
	public static final int activeFtpAccumulatedTableTitle = R.id.activeFtpAccumulatedTableTitle;
	public static final int activeFtpResultsAccumulatedTable = R.id.activeFtpResultsAccumulatedTable;
	public static final int activeFtpStatsTableTitle = R.id.activeFtpStatsTableTitle;
	public static final int activeFtpResultsStatsTable = R.id.activeFtpResultsStatsTable;	
	/**
	 * The ftp panel has FileSize and Server title/value pairs, with linearLayoutactiveFtpServer
	 * and linearLayoutactiveFtpFileSize as their container ids. The server value id is
	 * activeFtpServerName, not activeFtpServer, so searching by stem alone misses it.
	 */
	public static final int activeFtpFileSizeTitle = R.id.activeFtpFileSizeTitle;
	public static final int activeFtpFileSize = R.id.activeFtpFileSize;
	
	public static final int activeFtpServerTitle = R.id.activeFtpServerTitle;
	public static final int activeFtpServerName = R.id.activeFtpServerName;
	public static final int activeFtpResultsStatsText = R.id.activeFtpResultsStatsText;
	
	/**
	 * relativeLayoutDlgactiveFtpSurveyResults is declared here.
	 * linearLayoutDlgactiveFtpSurveyResults, which the section banner names, sits in the sorted
	 * block below, next to linearLayoutDlgactiveIPerfSurveyResults.
	 */
	public static final int relativeLayoutDlgactiveFtpSurveyResults = R.id.relativeLayoutDlgactiveFtpSurveyResults; 
	public static final int linearLayoutactiveFtpServer = R.id.linearLayoutactiveFtpServer;
	public static final int linearLayoutactiveFtpFileSize=R.id.linearLayoutactiveFtpFileSize;
	
	
	
/* ===========================================linearLayoutDlgactiveIPerfSurveyResults  =========================================================*/
	
	public static final int btnIPerfSave = R.id.btnIPerfSave; 
	public static final int btnIPerfStartStop = R.id.btnIPerfStartStop; 
	public static final int btnIPerfSetting = R.id.btnIPerfSetting; 
	public static final int btnIPerfOpen = R.id.btnIPerfOpen; 
	public static final int  btnIPerfCancel= R.id.btnIPerfCancel;
	
	// View    
	public static final int activeIPerfAccumulatedTableTitle = R.id.activeIPerfAccumulatedTableTitle; 
	public static final int activeIPerfResultsAccumulatedTable = R.id.activeIPerfResultsAccumulatedTable;
	public static final int activeIPerfStatsTableTitle = R.id.activeIPerfStatsTableTitle;
	public static final int activeIPerfResultsStatsTable=R.id.activeIPerfResultsStatsTable;
	public static final int activeIPerfHostTitle=R.id.activeIPerfHostTitle;
	public static final int activeIPerfResultsStatsText=R.id.activeIPerfResultsStatsText;
	public static final int relativeLayoutDlgactiveIPerfSurveyResults=R.id.relativeLayoutDlgactiveIPerfSurveyResults;
	
/* ===========================================active_iperf_config_layout  =========================================================*/
	// id for Iperf Setting   
	
	public static final int active_iperf_radiogroup_iperf_version=R.id.active_iperf_radiogroup_iperf_version; 
	public static final int active_iperf_radiobutton_version_iperf2=R.id.active_iperf_radiobutton_version_iperf2; 
	public static final int active_iperf_radiobutton_version_iperf3=R.id.active_iperf_radiobutton_version_iperf3; 
	public static final int active_iperf_version_txt=R.id.active_iperf_version_txt; 
	/**
	 * The two client-address text ids end in _w and _b. They are separate values, and a lookup by
	 * one never returns the view carrying the other.
	 */
	public static final int active_iperf_text_client_address_w=R.id.active_iperf_text_client_address_w; 
	public static final int active_iperf_text_client_address_b=R.id.active_iperf_text_client_address_b; 
	
	/**
	 * Several port ids exist: active_iperf_edittext_port, active_iperf_text_server_port, and a
	 * separate active_iperf_port declared further down. All three hold different values, so code
	 * that reads the port must use the one its layout assigns to the field.
	 */
	public static final int active_iperf_edittext_address=R.id.active_iperf_edittext_address; 
	public static final int active_iperf_text_server_address=R.id.active_iperf_text_server_address; 
	public static final int active_iperf_edittext_port=R.id.active_iperf_edittext_port; 
	public static final int active_iperf_text_server_port=R.id.active_iperf_text_server_port; 
	/**
	 * The window-size pair is spelled active_iperf_text_windows_size and
	 * active_iperf_edittext_windows_size. Both names must match the resources exactly, like every
	 * field here.
	 */
	public static final int  active_iperf_text_windows_size=R.id.active_iperf_text_windows_size; 
	public static final int active_iperf_edittext_windows_size = R.id.active_iperf_edittext_windows_size; 
	
	public static final int active_iperf_edittext_duration=R.id.active_iperf_edittext_duration; 
	public static final int active_iperf_text_duration=R.id.active_iperf_text_duration;
	public static final int active_iperf_text_bandwidth=R.id.active_iperf_text_bandwidth;
	public static final int active_iperf_edittext_bandwidth=R.id.active_iperf_edittext_bandwidth;
	/**
	 * The _tcp and _udp ids carry "radiogroup" in their names, as does the group id
	 * active_iperf_radiogroup_testtype. Only the layout decides which of them is a group and which
	 * a button, so check the XML before passing one to RadioGroup.check, which expects a child
	 * button id.
	 */
	public static final int active_iperf_radiogroup_testtype_tcp=R.id.active_iperf_radiogroup_testtype_tcp;
	public static final int active_iperf_radiogroup_testtype_udp=R.id.active_iperf_radiogroup_testtype_udp;
	public static final int active_iperf_test_type_text=R.id.active_iperf_test_type_text;
	public static final int active_iperf_radiogroup_testtype=R.id.active_iperf_radiogroup_testtype;
	/**
	 * active_iperf_radiobutton_cdirection_client and active_iperf_radiobutton_direction_server
	 * belong by name to the direction choice, whose group id active_iperf_radiogroup_direction
	 * follows below. Both spellings must stay as the resources have them.
	 */
	public static final int active_iperf_radiobutton_cdirection_client=R.id.active_iperf_radiobutton_cdirection_client;
	public static final int active_iperf_radiobutton_direction_server=R.id.active_iperf_radiobutton_direction_server;
	/**
	 * The reverse-mode checkbox id is independent of the direction radio ids. Its checked state is
	 * read from the view, and nothing in this class combines it with the direction choice.
	 */
	public static final int active_iperf_checkbox_reverse_mode=R.id.active_iperf_checkbox_reverse_mode;

	public static final int active_iperf_direction_type=R.id.active_iperf_direction_type;
	public static final int active_iperf_radiogroup_direction=R.id.active_iperf_radiogroup_direction;
	
	public static final int active_iperf_port=R.id.active_iperf_port;
	
	/**
	 * active_iperf_btn_spinner_down and active_ping_btn_spinner_down have parallel names but
	 * different values. Each panel has to look up its own, or the lookup returns null in the other
	 * panel's hierarchy.
	 */
	public static final int active_iperf_btn_spinner_down=R.id.active_iperf_btn_spinner_down;
	
	public static final int active_iperf_setting_btn_save=R.id.active_iperf_setting_btn_save;
	public static final int active_iperf_setting_btn_cancel=R.id.active_iperf_setting_btn_cancel;

	/**
	 * The iperf mode group repeats the ftp mode pattern, with repeat and onetime button ids under
	 * active_iperf_radiogroup_mode. Reading the group before any check gives -1, which matches
	 * neither.
	 */
	public static final int active_iperf_radiogroup_mode_repeat=R.id.active_iperf_radiogroup_mode_repeat;
	public static final int active_iperf_radiogroup_mode_onetime=R.id.active_iperf_radiogroup_mode_onetime;
	public static final int active_iperf_radiogroup_mode=R.id.active_iperf_radiogroup_mode;
	
	public static final int active_iperf_text_test_mode=R.id.active_iperf_text_test_mode;
	
	/**
	 * Three ids belong to the interval control: a label text, a value text and the seekbar. The
	 * seekbar and the value text are separate views, so keeping the displayed value in step with
	 * the seekbar's progress is up to whatever listener the code attaches.
	 */
	public static final int  active_iperf_seekbartxt_time_intervel= R.id.active_iperf_seekbartxt_time_intervel;
	public static final int active_iperf_seekbartxt_time_intervel_value= R.id.active_iperf_seekbartxt_time_intervel_value;
	
	public static final int active_iperf_seekbar_time_intervel= R.id.active_iperf_seekbar_time_intervel;
	
	
/* ===========================================linearLayoutForRogueApDetails  =========================================================*/
	public static final int linearLayoutForRogueApDetails=R.id.linearLayoutForRogueApDetails;
	/**
	 * scrollViewForRecoveryList, linearLayoutForRecoveryList and linearLayoutForRecoveryListButton
	 * are distinct ids. The btnRecovery ids (Config, Delete, Recover, SelectAll) are declared in
	 * the sorted block below.
	 */
	public static final int scrollViewForRecoveryList=R.id.scrollViewForRecoveryList;
	public static final int linearLayoutForRecoveryList = R.id.linearLayoutForRecoveryList;
	public static final int linearLayoutForRecoveryListButton = R.id.linearLayoutForRecoveryListButton;
	public static final int btnRemoveForWiFiDeploymentInfoDlg=R.id.btnRemoveForWiFiDeploymentInfoDlg;
	public static final int btnFinishForWiFiDeploymentInfoDlg=R.id.btnFinishForWiFiDeploymentInfoDlg;
	public static final int btnUploadAllForWiFiDeploymentInfoDlg=R.id.btnUploadAllForWiFiDeploymentInfoDlg;
	public static final int btnReloadForWiFiDeploymentInfoDlg=R.id.btnReloadForWiFiDeploymentInfoDlg;
	public static final int btnOkForWiFiDeploymentInfoDlg=R.id.btnOkForWiFiDeploymentInfoDlg;
	public static final int btnSelectAllApsOnThePopup = R.id.btnSelectAllApsOnThePopup;
	
	/**
	 * radioGroupForDeploymentInfo is a group id like radioGroupForApInfo and
	 * radioGroupForWiFiViewAps. Each is a different value, so a shared listener can tell which
	 * group fired by comparing the group's getId() with these fields.
	 */
	public static final int radioGroupForDeploymentInfo=R.id.radioGroupForDeploymentInfo;
	
	
/* ===========================================wificonsole_config_bandselection_layout  =========================================================*/
	public static final int spinner_heatmap_bar_selected = R.id.spinner_heatmap_bar_selected; 
	public static final int seekbar_heatmap_bar_low_value = R.id.seekbar_heatmap_bar_low_value; 
	public static final int wificonsole_config_heatmap_bar = R.id.wificonsole_config_heatmap_bar; 
	public static final int spinner_heatmap_bar_color = R.id.spinner_heatmap_bar_color; 
	public static final int spinnerBandSelection = R.id.spinnerBandSelection;
	public static final int txt_high_max_value = R.id.txt_high_max_value;
	/**
	 * When a layout holding ids such as heatmap_bar_spinner_txt and heatmap_bar_spinner_img is
	 * inflated more than once, as happens for list or spinner rows, each copy carries the same two
	 * ids. A lookup has to start from the copy wanted, because searching a larger hierarchy
	 * returns the first match.
	 */
	public static final int heatmap_bar_spinner_txt = R.id.heatmap_bar_spinner_txt;
	public static final int heatmap_bar_spinner_img = R.id.heatmap_bar_spinner_img;
	public static final int btn_heatmap_bar_ok = R.id.btn_heatmap_bar_ok;
/* ===========================================wificonsole_config_bandselection_layout  =========================================================*/ 
	 public static final int set_scale_metric = R.id.set_scale_metric; 
	 /**
	  * UnitTypeRadio_Meter and UnitTypeRadio_Foot are button ids, and their group id
	  * UnitTypeRadioGroup is in the sorted block below. Nothing in this file relates their values
	  * to one another.
	  */
	 public static final int UnitTypeRadio_Meter = R.id.UnitTypeRadio_Meter;  
	 public static final int UnitTypeRadio_Foot = R.id.UnitTypeRadio_Foot;
	 /**
	  * radioGroupSetScaleMode and its buttons radioSetScaleModeDirect and radioSetScaleMode2Points
	  * are separate values. setScaleLL1, setScaleLL2 and setScaleOptions are independent of them,
	  * so any showing or hiding of those views when the mode changes has to be coded explicitly.
	  */
	 public static final int radioGroupSetScaleMode = R.id.radioGroupSetScaleMode; 
	 public static final int radioSetScaleModeDirect = R.id.radioSetScaleModeDirect; 
	 public static final int radioSetScaleMode2Points = R.id.radioSetScaleMode2Points; 
	 public static final int setScaleOptions = R.id.setScaleOptions; 
	 public static final int setScaleLL1 = R.id.setScaleLL1; 
	 public static final int editTextScale = R.id.editTextScale; 
	 public static final int setScaleLL2 = R.id.setScaleLL2;
	 public static final int set_scale_method = R.id.set_scale_method; 
	 public static final int btnSubmitScale = R.id.btnSubmitScale;  
	 /**
	  * heatMapColorBartable is spelled with a lower-case "table". The related
	  * heatMapColorBarLayout in the sorted block is a different id with a different value.
	  */
	 public static final int heatMapColorBartable = R.id.heatMapColorBartable; 
	 public static final int txt_low_min_value = R.id.txt_low_min_value; 
	 public static final int txt_low_max_value = R.id.txt_low_max_value; 
	 
	 public static final int txt_high_min_value = R.id.txt_high_min_value; 
	 /**
	  * heatmapTypeRadio_Survey is declared here, while heatmapTypeRadio_AP and the group
	  * heatmapTypeRadioGroup are in the sorted block. All three must be changed together if the
	  * group's buttons are renamed in the resources.
	  */
	 public static final int heatmapTypeRadio_Survey = R.id.heatmapTypeRadio_Survey; 
	
	 /**
	  * setting_btn_connectAP, btn_spinner_ap, edittext_associatedAP and text_associatedAP hold
	  * four distinct ids. btn_spinner_ap is separate from the two _btn_spinner_down ids above.
	  */
	 public static final int setting_btn_connectAP = R.id.setting_btn_connectAP; 
	 public static final int btn_spinner_ap = R.id.btn_spinner_ap;
	 public static final int edittext_associatedAP = R.id.edittext_associatedAP;
	 public static final int text_associatedAP = R.id.text_associatedAP;
	 
	 
	 /**
	  * The site survey results section has the same linear and relative layout pair as the ping
	  * panel, plus two title/table pairs for results and performance. All six values differ.
	  */
	 public static final int linearLayoutDlgSiteSurveyResults = R.id.linearLayoutDlgSiteSurveyResults;
	 public static final int relativeLayoutDlgSiteSurveyResults = R.id.relativeLayoutDlgSiteSurveyResults;
	 
	 public static final int siteSurveyResultsTitle = R.id.siteSurveyResultsTitle;
	 public static final int  siteSurveyResultsTable= R.id.siteSurveyResultsTable;
	 public static final int siteSurveyPerformanceTitle = R.id.siteSurveyPerformanceTitle;
	 public static final int siteSurveyPerformanceTable= R.id.siteSurveyPerformanceTable;
	 
	 /**
	  * btnSurveyResultesDetails, btnSurveyResultesThreshold and btnSurveyResultesCancel must match
	  * the resource names exactly. btnPerformanceThreshold in the Report section is a different id
	  * from btnSurveyResultesThreshold.
	  */
	 public static final int btnSurveyResultesDetails = R.id.btnSurveyResultesDetails;
	 public static final int btnSurveyResultesThreshold= R.id.btnSurveyResultesThreshold;
	 public static final int  btnSurveyResultesCancel= R.id.btnSurveyResultesCancel;
	 
	 /**
	  * txtViewInfo1 and txtViewInfo2 are here, while txtViewInfo3 and txtViewInfoDlgClickableLink
	  * are in the sorted block. Their values are not ordered by suffix.
	  */
	 public static final int txtViewInfo1= R.id.txtViewInfo1;
	 public static final int txtViewInfo2 = R.id.txtViewInfo2;
	 /**
	  * The ftp info ids are declared in the order 1, 2, 4, 3, with textUrl between them.
	  * Declaration order has no effect, and the values are not ordered by suffix either, so code
	  * must name each one rather than count from txtFtpInfo1.
	  */
	 public static final int txtFtpInfo1= R.id.txtFtpInfo1;
	 public static final int textUrl = R.id.textUrl;
	 
	 public static final int txtFtpInfo2 = R.id.txtFtpInfo2;
	 
	 public static final int txtFtpInfo4 = R.id.txtFtpInfo4;
	 public static final int  txtFtpInfo3= R.id.txtFtpInfo3;
	 /**
	  * editFtpUrl, editFtpUser and editFtpPassword are distinct from editUrl, editUser and
	  * editPassword in the sorted block. Using the wrong set finds nothing in a layout that
	  * declares only the other.
	  */
	 public static final int editFtpUrl = R.id.editFtpUrl; 
	 public static final int editFtpUser = R.id.editFtpUser;  
	 public static final int editFtpPassword = R.id.editFtpPassword; 
	 
	 /**
	  * The About ids include spaces in front of some names. The spaces have no effect, and each
	  * field still equals the R.id entry of the same name.
	  */
	 public static final int  btnOkForAboutDlg= R.id.btnOkForAboutDlg;
	 public static final int btnRegisterForAboutDlg = R.id.btnRegisterForAboutDlg;
	 public static final int  AboutHeader= R.id.AboutHeader;
	 public static final int  AboutValue= R.id.AboutValue;
	 public static final int AboutFooter = R.id.AboutFooter;
	 public static final int  APInfoValue = R.id.APInfoValue;
	 /**
	  * Generic names such as textView1 and textView2 are shared app-wide. Every layout that
	  * declares them gets these same values, so only the hierarchy being searched decides which
	  * view a lookup returns.
	  */
	 public static final int  textView1= R.id.textView1;
	 public static final int  textView2= R.id.textView2;
	 public static final int editEmailAddr = R.id.editEmailAddr; 
	 public static final int checkboxDefault = R.id.checkboxDefault;
	 public static final int btnSubmitSetCloudByString= R.id.btnSubmitSetCloudByString;
	 /**
	  * buttonStartSweep, buttonStopSweep, buttonSpectrum and editTextFrequency belong with
	  * buttonGetSweep, buttonSetSweep, editTextStartFreq, spinnerSweepConfigList and
	  * textViewSweepConfig in the sorted block. The two stop buttons, buttonStopSweep and
	  * buttonStopGetData, are different ids.
	  */
	 public static final int  buttonStartSweep= R.id.buttonStartSweep;
	 public static final int  buttonStopSweep= R.id.buttonStopSweep;
	 public static final int buttonSpectrum = R.id.buttonSpectrum;
	 public static final int  editTextFrequency= R.id.editTextFrequency;
//************** for ap information *******************
	 public static final int simpleCheckedTextView= R.id.simpleCheckedTextView;	
	 public static final int   conneted_name= R.id.conneted_name;
	 public static final int   connected_ip= R.id.connected_ip;
	 public static final int   frequency= R.id.frequency;
	 public static final int   types= R.id.types;
	
	 /**
	  * conneted_name1 keeps the resource's spelling, while connected_ip1 uses a different stem. A
	  * string-based lookup such as Resources.getIdentifier would need each stem exactly as
	  * written.
	  */
	 public static final int   conneted_name1= R.id.conneted_name1;
	 public static final int   connected_ip1= R.id.connected_ip1;
	 public static final int   frequency1= R.id.frequency1;
	 public static final int   types1= R.id.types1;
	 
	 public static final int   conneted_name2= R.id.conneted_name2;
	 public static final int   connected_ip2= R.id.connected_ip2;
	 public static final int   frequency2= R.id.frequency2;
	 public static final int   types2= R.id.types2;
	
	 public static final int   conneted_name3= R.id.conneted_name3;
	 public static final int   connected_ip3= R.id.connected_ip3;
	 public static final int   frequency3= R.id.frequency3;
	 public static final int   types3= R.id.types3;
		
	 public static final int   conneted_name4= R.id.conneted_name4;
	 public static final int   connected_ip4= R.id.connected_ip4;
	 public static final int   frequency4= R.id.frequency4;
	 public static final int   types4= R.id.types4;
	 
	 public static final int   conneted_name5= R.id.conneted_name5;
	 public static final int   connected_ip5= R.id.connected_ip5;
	 public static final int   frequency5= R.id.frequency5;
	 public static final int   types5= R.id.types5;
	 
	 public static final int   conneted_name6= R.id.conneted_name6;
	 public static final int   connected_ip6= R.id.connected_ip6;
	 public static final int   frequency6= R.id.frequency6;
	 public static final int   types6= R.id.types6;
	 
	 public static final int   conneted_name7= R.id.conneted_name7;
	 public static final int   connected_ip7= R.id.connected_ip7;
	 public static final int   frequency7= R.id.frequency7;
	 public static final int   types7= R.id.types7;
	 
	 public static final int   conneted_name8= R.id.conneted_name8;
	 public static final int   connected_ip8= R.id.connected_ip8;
	 public static final int   frequency8= R.id.frequency8;
	 public static final int   types8= R.id.types8;
	 
	 public static final int   conneted_name9= R.id.conneted_name9;
	 public static final int   connected_ip9= R.id.connected_ip9;
	 public static final int   frequency9= R.id.frequency9;
	 public static final int   types9= R.id.types9;
	 
	 /**
	  * Suffix 10 follows 9 here, but in the sorted block below names such as name10 come before
	  * name2 because the order is textual. Neither order affects the values.
	  */
	 public static final int   conneted_name10= R.id.conneted_name10;
	 public static final int   connected_ip10= R.id.connected_ip10;
	 public static final int   frequency10= R.id.frequency10;
	 public static final int   types10= R.id.types10;

	 public static final int   conneted_name11= R.id.conneted_name11;
	 public static final int   connected_ip11= R.id.connected_ip11;
	 public static final int   frequency11= R.id.frequency11;
	 public static final int   types11= R.id.types11;
	 
	 public static final int   conneted_name12= R.id.conneted_name12;
	 public static final int   connected_ip12= R.id.connected_ip12;
	 public static final int   frequency12= R.id.frequency12;
	 public static final int   types12= R.id.types12;
	 
	 public static final int   conneted_name13= R.id.conneted_name13;
	 public static final int   connected_ip13= R.id.connected_ip13;
	 public static final int   frequency13= R.id.frequency13;
	 public static final int   types13= R.id.types13;
	 
	 public static final int   conneted_name14= R.id.conneted_name14;
	 public static final int   connected_ip14= R.id.connected_ip14;
	 public static final int   frequency14= R.id.frequency14;
	 public static final int   types14= R.id.types14;

	 
	 
/*==========================================APs Per Channel===========================*/
	public static final int APs_per_Channel = R.id.APs_per_Channel;
	public static final int graphChannelUse = R.id.graphChannelUse;
	public static final int graphChannelUseA = R.id.graphChannelUseA;
	public static final int spinnerCssGraphBandSelection = R.id.spinnerCssGraphBandSelection;
	
	
	
	/*Wlan Properties */
	public static final int editQoSScore=R.id.editQoSScore;
	public static final int editMinRSSI=R.id.editMinRSSI;
	public static final int editMinSNR=R.id.editMinSNR;
	public static final int editNumberOfCoChannelAPs=R.id.editNumberOfCoChannelAPs;
	public static final int editThroughput=R.id.editThroughput;
	public static final int editNumberOfClient=R.id.editNumberOfClient;
	public static final int checkClientTypeVoice=R.id.checkClientTypeVoice;
	public static final int checkClientTypeVideo=R.id.checkClientTypeVideo;
	/**
	 * btnPerformanceRequirementCanel and btnPerformanceRequirementOk must match the resource names
	 * exactly. btnSubmitWlanProperties is a separate id.
	 */
	public static final int btnPerformanceRequirementCanel=R.id.btnPerformanceRequirementCanel;
	public static final int btnPerformanceRequirementOk=R.id.btnPerformanceRequirementOk;
	public static final int btnSubmitWlanProperties=R.id.btnSubmitWlanProperties;
	
	/*Report*/
	public static final int btnReportFilter = R.id.btnReportFilter;
	public static final int btnPerformanceThreshold = R.id.btnPerformanceThreshold;
	public static final int editProject = R.id.editProject;
	public static final int txtGeneratedBy= R.id.txtGeneratedBy;
	public static final int editGeneratedBy = R.id.editGeneratedBy;
	public static final int txtConductedBy = R.id.txtConductedBy;
	public static final int editConductedBy= R.id.editConductedBy;
	public static final int txtGeneratedAt= R.id.txtGeneratedAt;
	public static final int txtGeneratedFor= R.id.txtGeneratedFor;
	public static final int editGeneratedFor= R.id.editGeneratedFor;
	public static final int txtDetailLevel = R.id.txtDetailLevel;
	
	/**
	 * checkBoxSummary and checkBoxSurveyPoints are independent checkbox ids. Unlike radio buttons,
	 * their checked states are not exclusive, so each is read separately from its view.
	 */
	public static final int checkBoxSummary= R.id.checkBoxSummary;
	public static final int checkBoxSurveyPoints= R.id.checkBoxSurveyPoints;
	public static final int btnReportOk= R.id.btnReportOk;
	
	
	//CSS Setting
	public static final int txtCssFreq = R.id.txtCssFreq;
	public static final int editCssFreq= R.id.editCssFreq;
	public static final int btnCssSubmit = R.id.btnCssSubmit;
	public static final int btnCssCancel= R.id.btnCssCancel;
	
	/**
	 * The three zoom icon ids, the filter icon, csstable and cssGraphView each hold their own
	 * value. cssGraphView and cssGraphViewChart are distinct, so code must use the one declared on
	 * the view it means.
	 */
	public static final int cssIconZoom= R.id.cssIconZoom;
	public static final int cssIconZoomIn= R.id.cssIconZoomIn;
	public static final int cssIconZoomOut = R.id.cssIconZoomOut;
	public static final int txt_csstable_alert_value= R.id.txt_csstable_alert_value;
	public static final int cssIconFilter= R.id.cssIconFilter;
	public static final int csstable= R.id.csstable;
	public static final int cssGraphView= R.id.cssGraphView;

	
	/**
	 * The export, import and clear buttons each hold their own id. editTextRogueApDataFilename and
	 * linearLayoutDlgSetRogueAp in the sorted block belong to the same naming family.
	 */
	public static final int btnExportRogueApListFromDb= R.id.btnExportRogueApListFromDb;
	public static final int btnImportRogueApListToDb= R.id.btnImportRogueApListToDb;
	public static final int btnClearRogueApListInDb= R.id.btnClearRogueApListInDb;
	
	/**
	 * rlWifiSignalSpectrumFrequenceChart and rlWifiSignalSpectrumChannelChart sit beside
	 * rlWifiSignalSpectrum in the sorted block. All three values are distinct.
	 */
	public static final int rlWifiSignalSpectrumFrequenceChart= R.id.rlWifiSignalSpectrumFrequenceChart;
	public static final int rlWifiSignalSpectrumChannelChart= R.id.rlWifiSignalSpectrumChannelChart;
	
	/* Survey notes*/
	public static final int surveyNotesTextName = R.id.surveyNotesTextName ;
	public static final int surveyNotesImageLocation = R.id.surveyNotesImageLocation;
	public static final int btnSurveyNotesPhoto = R.id.btnSurveyNotesPhoto;
	public static final int btnSurveyNotesSnapshot = R.id.btnSurveyNotesSnapshot;
	public static final int btnSurveyNotesImageChoose = R.id.btnSurveyNotesImageChoose;
	public static final int btnSurveyNotesOpenImage = R.id.btnSurveyNotesOpenImage;
	public static final int btnSurveyNotesOK = R.id.btnSurveyNotesOK;
	
	public static final int surveyNotesImage = R.id.surveyNotesImage;
	public static final int surveyNotesName = R.id.surveyNotesName;
	/**
	 * editInputString and editInputMultipleLineString are separate ids. A layout that uses only
	 * one of them returns null from a lookup of the other.
	 */
	public static final int editInputString = R.id.editInputString;
	public static final int editInputMultipleLineString = R.id.editInputMultipleLineString;
	public static final int btnOkForSurveyDataDlg = R.id.btnOkForSurveyDataDlg;
	public static final int apinformation = R.id.apinformation;
	public static final int surveyLocation = R.id.surveyLocation;
	
	
	/**
	 * tglbtnConnDisConnForWiFiViewDlg is one of three connect/disconnect toggle ids, the others
	 * being tglbtnConnDisConnForApInfoDlg and tglbtnConnDisConnForAdvisedApInfoDlg in the sorted
	 * block. A shared handler has to compare against all three.
	 */
	public static final int radioGroupForWiFiViewAps = R.id.radioGroupForWiFiViewAps;
	public static final int txtviewStrongestAp = R.id.txtviewStrongestAp;
	public static final int tglbtnConnDisConnForWiFiViewDlg = R.id.tglbtnConnDisConnForWiFiViewDlg;
	public static final int btnOkForWiFiViewDlg = R.id.btnOkForWiFiViewDlg;

	// notification
	public static final int NotificationValue = R.id.NotificationValue;
	public static final int btnOkForNotificationDlg = R.id.btnOkForNotificationDlg;
	
	
	
	/**
	 * btn_clear, btn_pause, btn_start, btn_snapshot, btn_start_recording and btn_select are
	 * distinct ids. btn_snapshot differs from buttonSnapshot and btnSurveyNotesSnapshot in the
	 * sorted block.
	 */
	public static final int btn_clear = R.id.btn_clear;
	public static final int sp2 = R.id.sp2;
	public static final int sp1 = R.id.sp1;
	public static final int btn_pause = R.id.btn_pause;
	public static final int btn_start = R.id.btn_start;
	public static final int btn_snapshot = R.id.btn_snapshot;
	public static final int btn_start_recording = R.id.btn_start_recording;
	public static final int btn_select = R.id.btn_select;
	/**
	 * wrap_content and match_parent here are R.id entries. They hold whatever integers aapt
	 * assigned to those id names, not the ViewGroup.LayoutParams size constants (-2 and -1), and
	 * must not be passed where a layout size is expected.
	 */
	public static final int wrap_content= R.id.wrap_content;
	public static final int match_parent = R.id.match_parent;
	public static final int  linearLayoutButtons= R.id.linearLayoutButtons;

	/**
	 * From here to the end the fields are in ASCII order of their names. Upper-case names come
	 * before lower-case, and an underscore sorts after upper-case letters but before lower-case,
	 * so btnYesDlgConfirmSaveSurveyData precedes btn_cancel and config_survey__btn_set precedes
	 * config_survey_active_btn_config. Keeping that order makes duplicates easy to spot.
	 */
	public static final int APFilterbutton1 = R.id.APFilterbutton1;
	public static final int AuthenticationType = R.id.AuthenticationType;
	public static final int AuthenticationTypeValue = R.id.AuthenticationTypeValue;
	public static final int ConnectionDetails = R.id.ConnectionDetails;
	public static final int ConnectionDetailsValue = R.id.ConnectionDetailsValue;
	public static final int Encryption = R.id.Encryption;
	public static final int EncryptionValue = R.id.EncryptionValue;
	public static final int FrequencyValue = R.id.FrequencyValue;
	public static final int LinearLayout01 = R.id.LinearLayout01;
	public static final int QuickReferenceValue = R.id.QuickReferenceValue;
	public static final int SecondaryProgress = R.id.SecondaryProgress;
	public static final int SignalLevel = R.id.SignalLevel;
	public static final int SignalLevelValue = R.id.SignalLevelValue;
	public static final int UnitTypeRadioGroup = R.id.UnitTypeRadioGroup;
	public static final int about = R.id.about;
	public static final int activeIPerfResultsStatsScorllview = R.id.activeIPerfResultsStatsScorllview;
	public static final int adjust_height = R.id.adjust_height;
	public static final int adjust_width = R.id.adjust_width;
	public static final int advisedApInformation = R.id.advisedApInformation;
	public static final int advisedChannelsInfo = R.id.advisedChannelsInfo;
	public static final int arryAdapter_icon = R.id.arryAdapter_icon;
	public static final int arryAdapter_label = R.id.arryAdapter_label;
	/**
	 * The three autosave settings (DaysKeep, FreshRate, MaxRecordsKeep) each have a Text id and an
	 * EditText id. btnAutoSaveOk, btnAutoSaveCancel and linearLayoutAutoSaveDlgButtons complete
	 * the group.
	 */
	public static final int autosaveDaysKeepEditText = R.id.autosaveDaysKeepEditText;
	public static final int autosaveDaysKeepText = R.id.autosaveDaysKeepText;
	public static final int autosaveFreshRateEditText = R.id.autosaveFreshRateEditText;
	public static final int autosaveFreshRateText = R.id.autosaveFreshRateText;
	public static final int autosaveMaxRecordsKeepEditText = R.id.autosaveMaxRecordsKeepEditText;
	public static final int autosaveMaxRecordsKeepText = R.id.autosaveMaxRecordsKeepText;
	public static final int book_now = R.id.book_now;
	public static final int btnAutoSaveCancel = R.id.btnAutoSaveCancel;
	public static final int btnAutoSaveOk = R.id.btnAutoSaveOk;
	/**
	 * The confirm-dialog ids come in sets, such as btnOk and btnCancel with
	 * txtDlgConfirmSurveyFloorReset. The save-survey confirmation uses btnYes and btnNo instead of
	 * Ok and Cancel, so a handler keyed on names must expect both patterns.
	 */
	public static final int btnCancelDlgConfirmSurveyFloorReset = R.id.btnCancelDlgConfirmSurveyFloorReset;
	public static final int btnCancelInterpolateRefreshrate = R.id.btnCancelInterpolateRefreshrate;
	public static final int btnCancelLogin = R.id.btnCancelLogin;
	public static final int btnCssSave = R.id.btnCssSave;
	public static final int btnCssShowChart = R.id.btnCssShowChart;
	public static final int btnForgotPassword = R.id.btnForgotPassword;
	public static final int btnForgotPwCancel = R.id.btnForgotPwCancel;
	public static final int btnForgotPwSend = R.id.btnForgotPwSend;
	public static final int btnHighValue = R.id.btnHighValue;
	public static final int btnLowValue = R.id.btnLowValue;
	public static final int btnNoDlgConfirmSaveSurveyData = R.id.btnNoDlgConfirmSaveSurveyData;
	public static final int btnOkDlgConfirmDeletingSurveyData = R.id.btnOkDlgConfirmDeletingSurveyData;
	public static final int btnOkDlgConfirmSurveyFloorReset = R.id.btnOkDlgConfirmSurveyFloorReset;
	public static final int btnOkForAdviseApDlg = R.id.btnOkForAdviseApDlg;
	public static final int btnOkForAdvisedChannelsDlg = R.id.btnOkForAdvisedChannelsDlg;
	public static final int btnOkForQuickReferenceDlg = R.id.btnOkForQuickReferenceDlg;
	/**
	 * btnOkdlgNetworkpasswep and btnOkdlgNetworkpasswpa are separate Ok buttons. The WEP dialog's
	 * other ids are radioGroupWepNetpassKeyNumber, radioGroupWepNetpassType, editTextWepNetpass
	 * and textViewSelectWepNetpassKeyNo further down.
	 */
	public static final int btnOkdlgNetworkpasswep = R.id.btnOkdlgNetworkpasswep;
	public static final int btnOkdlgNetworkpasswpa = R.id.btnOkdlgNetworkpasswpa;
	public static final int btnRecoveryConfig = R.id.btnRecoveryConfig;
	public static final int btnRecoveryDelete = R.id.btnRecoveryDelete;
	public static final int btnRecoveryRecover = R.id.btnRecoveryRecover;
	public static final int btnRecoverySelectAll = R.id.btnRecoverySelectAll;
	public static final int btnRegisterCancel = R.id.btnRegisterCancel;
	public static final int btnRegisterSubmit = R.id.btnRegisterSubmit;
	public static final int btnReportCustomerFrontPageImage = R.id.btnReportCustomerFrontPageImage;
	public static final int btnReportCustomerLogoImage = R.id.btnReportCustomerLogoImage;
	public static final int btnReportEmail = R.id.btnReportEmail;
	public static final int btnReportNotes = R.id.btnReportNotes;
	public static final int btnReportOpen = R.id.btnReportOpen;
	public static final int btnReportSubmit = R.id.btnReportSubmit;
	public static final int btnReset = R.id.btnReset;
	public static final int btnSetByString = R.id.btnSetByString;
	public static final int btnSubmitConfigOneClick = R.id.btnSubmitConfigOneClick;
	public static final int btnSubmitConfigureEmailId = R.id.btnSubmitConfigureEmailId;
	public static final int btnSubmitConfigureSqldbphpscripturl = R.id.btnSubmitConfigureSqldbphpscripturl;
	public static final int btnSubmitFloorProperties = R.id.btnSubmitFloorProperties;
	public static final int btnSubmitInterpolateRefreshrate = R.id.btnSubmitInterpolateRefreshrate;
	public static final int btnSubmitLogin = R.id.btnSubmitLogin;
	public static final int btnSubmitScanFreq = R.id.btnSubmitScanFreq;
	public static final int btnYesDlgConfirmSaveSurveyData = R.id.btnYesDlgConfirmSaveSurveyData;
	public static final int btn_cancel = R.id.btn_cancel;
	public static final int btn_heatmap_bar_cancel = R.id.btn_heatmap_bar_cancel;
	public static final int btn_ping_show_ok = R.id.btn_ping_show_ok;
	public static final int buttonGetData = R.id.buttonGetData;
	public static final int buttonGetSweep = R.id.buttonGetSweep;
	public static final int buttonScreenshot = R.id.buttonScreenshot;
	public static final int buttonSetSweep = R.id.buttonSetSweep;
	public static final int buttonSnapshot = R.id.buttonSnapshot;
	public static final int buttonStopGetData = R.id.buttonStopGetData;
	public static final int button_ChangeCamera = R.id.button_ChangeCamera;
	public static final int button_capture = R.id.button_capture;
	public static final int buttonsLayout = R.id.buttonsLayout;
	public static final int buyButton = R.id.buyButton;
	public static final int buy_now = R.id.buy_now;
	public static final int buy_with = R.id.buy_with;
	public static final int buy_with_google = R.id.buy_with_google;
	public static final int camera_preview = R.id.camera_preview;
	public static final int cast_notification_id = R.id.cast_notification_id;
	public static final int chart1 = R.id.chart1;
	public static final int checkBoxApplyReportSummary = R.id.checkBoxApplyReportSummary;
	public static final int checkBoxIncApScanInfo = R.id.checkBoxIncApScanInfo;
	public static final int checkBoxStartScanOn = R.id.checkBoxStartScanOn;
	public static final int classic = R.id.classic;
	/**
	 * The config_survey ids cover the passive, active, css, ass and backup checkboxes, their
	 * config buttons, the environment group with indoor and outdoor buttons, and scan-frequency
	 * text and edit ids. config_survey__btn_set has a double underscore, which must match the
	 * resource name exactly.
	 */
	public static final int config_survey__btn_set = R.id.config_survey__btn_set;
	public static final int config_survey_active_btn_config = R.id.config_survey_active_btn_config;
	public static final int config_survey_active_checkbox = R.id.config_survey_active_checkbox;
	public static final int config_survey_active_enable_additional_modes_text = R.id.config_survey_active_enable_additional_modes_text;
	public static final int config_survey_active_radiogroup_text = R.id.config_survey_active_radiogroup_text;
	/**
	 * config_survey_active_radiogroup_type is the group for the ftp, iperf and ping test-type
	 * buttons that follow. Reading it before any button is checked gives -1, which matches none of
	 * the three.
	 */
	public static final int config_survey_active_radiogroup_type = R.id.config_survey_active_radiogroup_type;
	public static final int config_survey_active_testtype_ftp = R.id.config_survey_active_testtype_ftp;
	public static final int config_survey_active_testtype_iperf = R.id.config_survey_active_testtype_iperf;
	public static final int config_survey_active_testtype_ping = R.id.config_survey_active_testtype_ping;
	public static final int config_survey_active_type_text = R.id.config_survey_active_type_text;
	public static final int config_survey_ass_btn_config = R.id.config_survey_ass_btn_config;
	public static final int config_survey_ass_checkbox = R.id.config_survey_ass_checkbox;
	public static final int config_survey_backup_checkbox = R.id.config_survey_backup_checkbox;
	public static final int config_survey_btn_cancel = R.id.config_survey_btn_cancel;
	public static final int config_survey_css_btn_config = R.id.config_survey_css_btn_config;
	public static final int config_survey_css_checkbox = R.id.config_survey_css_checkbox;
	public static final int config_survey_dummy_btn = R.id.config_survey_dummy_btn;
	public static final int config_survey_environment_radiogroup = R.id.config_survey_environment_radiogroup;
	public static final int config_survey_environment_radiogroup_indoor = R.id.config_survey_environment_radiogroup_indoor;
	public static final int config_survey_environment_radiogroup_outdoor = R.id.config_survey_environment_radiogroup_outdoor;
	public static final int config_survey_environment_text = R.id.config_survey_environment_text;
	public static final int config_survey_passive_checkbox = R.id.config_survey_passive_checkbox;
	public static final int config_survey_scan_frequency_edittext = R.id.config_survey_scan_frequency_edittext;
	public static final int config_survey_scan_frequency_text = R.id.config_survey_scan_frequency_text;
	public static final int cssGraphViewChart = R.id.cssGraphViewChart;
	public static final int cssGraphViewSpinner = R.id.cssGraphViewSpinner;
	public static final int cssTableView = R.id.cssTableView;
	public static final int css_main_pager = R.id.css_main_pager;
	public static final int donate_with = R.id.donate_with;
	public static final int donate_with_google = R.id.donate_with_google;
	public static final int editCommunityNameRead = R.id.editCommunityNameRead;
	public static final int editCommunityNameWrite = R.id.editCommunityNameWrite;
	public static final int editDbUrl = R.id.editDbUrl;
	public static final int editForgotPwEmail = R.id.editForgotPwEmail;
	public static final int editListeningIP = R.id.editListeningIP;
	public static final int editOneClickId = R.id.editOneClickId;
	public static final int editPassword = R.id.editPassword;
	public static final int editReportCustomerFrontPageImage = R.id.editReportCustomerFrontPageImage;
	public static final int editReportCustomerLogoImage = R.id.editReportCustomerLogoImage;
	public static final int editStopTime = R.id.editStopTime;
	public static final int editTargetIP = R.id.editTargetIP;
	public static final int editTextCeilingHeight = R.id.editTextCeilingHeight;
	public static final int editTextCloudByString = R.id.editTextCloudByString;
	public static final int editTextCsvFilename = R.id.editTextCsvFilename;
	public static final int editTextDataCollectingTime = R.id.editTextDataCollectingTime;
	public static final int editTextDataTime = R.id.editTextDataTime;
	public static final int editTextDitherSteps = R.id.editTextDitherSteps;
	public static final int editTextDwellTime = R.id.editTextDwellTime;
	/**
	 * editTextEmailId and editTextEmailId1 to 3 pair with labelEmailId and labelEmailId1 to 3.
	 * Their values are not ordered by suffix, so each must be named.
	 */
	public static final int editTextEmailId = R.id.editTextEmailId;
	public static final int editTextEmailId1 = R.id.editTextEmailId1;
	public static final int editTextEmailId2 = R.id.editTextEmailId2;
	public static final int editTextEmailId3 = R.id.editTextEmailId3;
	public static final int editTextFilterBw = R.id.editTextFilterBw;
	/**
	 * The floor edit ids (Attenuation, HeightZ, OriginX, OriginY, PlanScale, plus
	 * editTextCeilingHeight) each have a label id with the same stem, such as labelFloorOriginX,
	 * in this block. btnSubmitFloorProperties is the matching submit button.
	 */
	public static final int editTextFloorAttenuation = R.id.editTextFloorAttenuation;
	public static final int editTextFloorHeightZ = R.id.editTextFloorHeightZ;
	public static final int editTextFloorOriginX = R.id.editTextFloorOriginX;
	public static final int editTextFloorOriginY = R.id.editTextFloorOriginY;
	public static final int editTextFloorPlanScale = R.id.editTextFloorPlanScale;
	public static final int editTextFrequencyResolution = R.id.editTextFrequencyResolution;
	public static final int editTextInterpolateRefreshrate = R.id.editTextInterpolateRefreshrate;
	public static final int editTextIssueDesc = R.id.editTextIssueDesc;
	public static final int editTextName = R.id.editTextName;
	public static final int editTextPdfFilename = R.id.editTextPdfFilename;
	public static final int editTextPointsPerSweep = R.id.editTextPointsPerSweep;
	public static final int editTextRogueApDataFilename = R.id.editTextRogueApDataFilename;
	public static final int editTextRssi = R.id.editTextRssi;
	public static final int editTextSamplesPerPoint = R.id.editTextSamplesPerPoint;
	public static final int editTextScanFreq = R.id.editTextScanFreq;
	public static final int editTextSqlRecordName = R.id.editTextSqlRecordName;
	public static final int editTextStartFreq = R.id.editTextStartFreq;
	public static final int editTextSubject = R.id.editTextSubject;
	public static final int editTextTimeDifference = R.id.editTextTimeDifference;
	public static final int editTextWepNetpass = R.id.editTextWepNetpass;
	public static final int editTextWpaNetpass = R.id.editTextWpaNetpass;
	public static final int editTextsqldbphpscripturl = R.id.editTextsqldbphpscripturl;
	public static final int editUrl = R.id.editUrl;
	public static final int editUser = R.id.editUser;
	public static final int editUsername = R.id.editUsername;
	public static final int feedback = R.id.feedback;
	public static final int google_wallet_classic = R.id.google_wallet_classic;
	public static final int google_wallet_grayscale = R.id.google_wallet_grayscale;
	public static final int google_wallet_monochrome = R.id.google_wallet_monochrome;
	public static final int grayscale = R.id.grayscale;
	public static final int heatMapColorBarLayout = R.id.heatMapColorBarLayout;
	public static final int heatmapTypeRadioGroup = R.id.heatmapTypeRadioGroup;
	public static final int heatmapTypeRadio_AP = R.id.heatmapTypeRadio_AP;
	public static final int highValueVerticalSeekBar = R.id.highValueVerticalSeekBar;
	public static final int holo_dark = R.id.holo_dark;
	public static final int holo_light = R.id.holo_light;
	public static final int hybrid = R.id.hybrid;
	public static final int iPerfGraphViewChart = R.id.iPerfGraphViewChart;
	public static final int imageView1 = R.id.imageView1;
	public static final int label = R.id.label;
	public static final int labelCeilingHeight = R.id.labelCeilingHeight;
	public static final int labelCommunityNameRead = R.id.labelCommunityNameRead;
	public static final int labelCommunityNameWrite = R.id.labelCommunityNameWrite;
	public static final int labelEmailId = R.id.labelEmailId;
	public static final int labelEmailId1 = R.id.labelEmailId1;
	public static final int labelEmailId2 = R.id.labelEmailId2;
	public static final int labelEmailId3 = R.id.labelEmailId3;
	public static final int labelFloorAttenuation = R.id.labelFloorAttenuation;
	public static final int labelFloorHeightZ = R.id.labelFloorHeightZ;
	public static final int labelFloorOriginX = R.id.labelFloorOriginX;
	public static final int labelFloorOriginY = R.id.labelFloorOriginY;
	public static final int labelFloorPlanScale = R.id.labelFloorPlanScale;
	public static final int labelForgotPwEmail = R.id.labelForgotPwEmail;
	public static final int labelIssueDesc = R.id.labelIssueDesc;
	public static final int labelIssueSubject = R.id.labelIssueSubject;
	public static final int labelListeningIP = R.id.labelListeningIP;
	public static final int labelName = R.id.labelName;
	public static final int labelScanFreq = R.id.labelScanFreq;
	public static final int labelTargetIP = R.id.labelTargetIP;
	public static final int labelVersionName = R.id.labelVersionName;
	public static final int labelsqldbphpscripturl = R.id.labelsqldbphpscripturl;
	/**
	 * layout1 to layout15 are listed in text order (1, 10 to 15, then 2 to 9), which says nothing
	 * about their values. Code that walks them in numeric order must list them explicitly in an
	 * array.
	 */
	public static final int layout1 = R.id.layout1;
	public static final int layout10 = R.id.layout10;
	public static final int layout11 = R.id.layout11;
	public static final int layout12 = R.id.layout12;
	public static final int layout13 = R.id.layout13;
	public static final int layout14 = R.id.layout14;
	public static final int layout15 = R.id.layout15;
	public static final int layout2 = R.id.layout2;
	public static final int layout3 = R.id.layout3;
	public static final int layout4 = R.id.layout4;
	public static final int layout5 = R.id.layout5;
	public static final int layout6 = R.id.layout6;
	public static final int layout7 = R.id.layout7;
	public static final int layout8 = R.id.layout8;
	public static final int layout9 = R.id.layout9;
	public static final int layout_bottom = R.id.layout_bottom;
	public static final int linearLayoutAutoSaveDlgButtons = R.id.linearLayoutAutoSaveDlgButtons;
	public static final int linearLayoutDlgSetRogueAp = R.id.linearLayoutDlgSetRogueAp;
	public static final int linearLayoutDlgactiveFtpSurveyResults = R.id.linearLayoutDlgactiveFtpSurveyResults;
	public static final int linearLayoutDlgactiveIPerfSurveyResults = R.id.linearLayoutDlgactiveIPerfSurveyResults;
	public static final int linearLayoutForSignalBarsDetails = R.id.linearLayoutForSignalBarsDetails;
	public static final int linearLayoutRegisterButtons = R.id.linearLayoutRegisterButtons;
	public static final int listViewFloorPlanLongClickOptions = R.id.listViewFloorPlanLongClickOptions;
	public static final int listViewRetrievedSurveyRecords = R.id.listViewRetrievedSurveyRecords;
	public static final int logo_only = R.id.logo_only;
	public static final int lowValueVerticalSeekBar = R.id.lowValueVerticalSeekBar;
	public static final int mapview = R.id.mapview;
	/**
	 * Ids used on menu items share the same R.id namespace as view ids. menu, menuX and submenuX
	 * values therefore never collide with any view id in this class.
	 */
	public static final int menu = R.id.menu;
	public static final int menuActiveSurvey = R.id.menuActiveSurvey;
	public static final int menuAdvisedAP = R.id.menuAdvisedAP;
	public static final int menuAdvisedChannel = R.id.menuAdvisedChannel;
	public static final int menuConfigure = R.id.menuConfigure;
	public static final int menuFilter = R.id.menuFilter;
	public static final int menuFloorList = R.id.menuFloorList;
	public static final int menuHeatMap = R.id.menuHeatMap;
	public static final int menuHelp = R.id.menuHelp;
	public static final int menuHome = R.id.menuHome;
	public static final int menuMapUnlock = R.id.menuMapUnlock;
	public static final int menuProject = R.id.menuProject;
	public static final int menuReport = R.id.menuReport;
	public static final int menuReportIssue = R.id.menuReportIssue;
	public static final int menuStartStopCSS = R.id.menuStartStopCSS;
	public static final int menuStartStopSurvey = R.id.menuStartStopSurvey;
	public static final int menuStartStopWiFiScan = R.id.menuStartStopWiFiScan;
	public static final int menuViews = R.id.menuViews;
	public static final int monochrome = R.id.monochrome;
	public static final int multiSpinnerCssGraphcApInfo = R.id.multiSpinnerCssGraphcApInfo;
	/**
	 * name and name1 to name14 give fifteen ids, the same count as the conneted_name sets. Nothing
	 * here links nameN to conneted_nameN other than the suffix, so any pairing has to be built in
	 * code.
	 */
	public static final int name = R.id.name;
	public static final int name1 = R.id.name1;
	public static final int name10 = R.id.name10;
	public static final int name11 = R.id.name11;
	public static final int name12 = R.id.name12;
	public static final int name13 = R.id.name13;
	public static final int name14 = R.id.name14;
	public static final int name2 = R.id.name2;
	public static final int name3 = R.id.name3;
	public static final int name4 = R.id.name4;
	public static final int name5 = R.id.name5;
	public static final int name6 = R.id.name6;
	public static final int name7 = R.id.name7;
	public static final int name8 = R.id.name8;
	public static final int name9 = R.id.name9;
	public static final int none = R.id.none;
	public static final int normal = R.id.normal;
	public static final int notesMultipleEmail = R.id.notesMultipleEmail;
	public static final int pager = R.id.pager;
	public static final int path = R.id.path;
	public static final int production = R.id.production;
	/**
	 * progressBarWithText and progressBarWithText1 to 14 again give fifteen ids. Code that walks
	 * them in numeric order must build its own array.
	 */
	public static final int progressBarWithText = R.id.progressBarWithText;
	public static final int progressBarWithText1 = R.id.progressBarWithText1;
	public static final int progressBarWithText10 = R.id.progressBarWithText10;
	public static final int progressBarWithText11 = R.id.progressBarWithText11;
	public static final int progressBarWithText12 = R.id.progressBarWithText12;
	public static final int progressBarWithText13 = R.id.progressBarWithText13;
	public static final int progressBarWithText14 = R.id.progressBarWithText14;
	public static final int progressBarWithText2 = R.id.progressBarWithText2;
	public static final int progressBarWithText3 = R.id.progressBarWithText3;
	public static final int progressBarWithText4 = R.id.progressBarWithText4;
	public static final int progressBarWithText5 = R.id.progressBarWithText5;
	public static final int progressBarWithText6 = R.id.progressBarWithText6;
	public static final int progressBarWithText7 = R.id.progressBarWithText7;
	public static final int progressBarWithText8 = R.id.progressBarWithText8;
	public static final int progressBarWithText9 = R.id.progressBarWithText9;
	public static final int quickReference = R.id.quickReference;
	public static final int radioGroupForAdvisedApInfo = R.id.radioGroupForAdvisedApInfo;
	/**
	 * radioGroupWepNetpassKeyNumber owns four key buttons, radioWepNetpassKeyNumber1 to 4, and
	 * radioGroupWepNetpassType owns Ascii and Hex by name. A key number derived from the checked
	 * id has to be mapped through these fields, since radioWepNetpassKeyNumber3 need not equal
	 * radioWepNetpassKeyNumber1 + 2.
	 */
	public static final int radioGroupWepNetpassKeyNumber = R.id.radioGroupWepNetpassKeyNumber;
	public static final int radioGroupWepNetpassType = R.id.radioGroupWepNetpassType;
	public static final int radioWepNetpassKeyNumber1 = R.id.radioWepNetpassKeyNumber1;
	public static final int radioWepNetpassKeyNumber2 = R.id.radioWepNetpassKeyNumber2;
	public static final int radioWepNetpassKeyNumber3 = R.id.radioWepNetpassKeyNumber3;
	public static final int radioWepNetpassKeyNumber4 = R.id.radioWepNetpassKeyNumber4;
	public static final int radioWepNetpassTypeAscii = R.id.radioWepNetpassTypeAscii;
	public static final int radioWepNetpassTypeHex = R.id.radioWepNetpassTypeHex;
	/**
	 * The register ids come as EditText and Text pairs for CompanyName, EmailId, Name and
	 * PhoneNumbner. The last must match the resource name exactly, in both the EditText and the
	 * Text id.
	 */
	public static final int registerEditTextCompanyName = R.id.registerEditTextCompanyName;
	public static final int registerEditTextEmailId = R.id.registerEditTextEmailId;
	public static final int registerEditTextName = R.id.registerEditTextName;
	public static final int registerEditTextPhoneNumbner = R.id.registerEditTextPhoneNumbner;
	public static final int registerTextCompanyName = R.id.registerTextCompanyName;
	public static final int registerTextEmailId = R.id.registerTextEmailId;
	public static final int registerTextName = R.id.registerTextName;
	public static final int registerTextPhoneNumbner = R.id.registerTextPhoneNumbner;
	public static final int relativeLayoutTop = R.id.relativeLayoutTop;
	public static final int relativelayoutImageView = R.id.relativelayoutImageView;
	public static final int relativelayoutOnHscrollView1 = R.id.relativelayoutOnHscrollView1;
	public static final int remoteCSSToDB = R.id.remoteCSSToDB;
	public static final int rlWifiSignalSpectrum = R.id.rlWifiSignalSpectrum;
	public static final int rowtext = R.id.rowtext;
	public static final int rowtextForCommonOptions = R.id.rowtextForCommonOptions;
	public static final int rowtextForSurveyRecordsListView = R.id.rowtextForSurveyRecordsListView;
	public static final int sandbox = R.id.sandbox;
	public static final int satellite = R.id.satellite;
	public static final int scrollView1 = R.id.scrollView1;
	public static final int scroll_layout_register = R.id.scroll_layout_register;
	public static final int scroll_layout_report_issue = R.id.scroll_layout_report_issue;
	public static final int seekbar_heatmap_bar_high_value = R.id.seekbar_heatmap_bar_high_value;
	public static final int selectionDetails = R.id.selectionDetails;
	public static final int slide = R.id.slide;
	public static final int spinnerSweepConfigList = R.id.spinnerSweepConfigList;
	public static final int spinnerVersionName = R.id.spinnerVersionName;
	public static final int strict_sandbox = R.id.strict_sandbox;
	/**
	 * submenuActoveSurveyFtp, IPerf and Ping must match the resource names exactly. They are
	 * different ids from config_survey_active_testtype_ftp, iperf and ping, so a menu handler and
	 * a radio handler cannot share comparisons.
	 */
	public static final int submenuActoveSurveyFtp = R.id.submenuActoveSurveyFtp;
	public static final int submenuActoveSurveyIPerf = R.id.submenuActoveSurveyIPerf;
	public static final int submenuActoveSurveyPing = R.id.submenuActoveSurveyPing;
	public static final int submenuOneClick = R.id.submenuOneClick;
	public static final int submenuOpenCssChart = R.id.submenuOpenCssChart;
	public static final int submenuPreconfigEmailId = R.id.submenuPreconfigEmailId;
	public static final int submenuProjectExit = R.id.submenuProjectExit;
	public static final int submenuProjectLoadFloorMap = R.id.submenuProjectLoadFloorMap;
	public static final int submenuProjectNew = R.id.submenuProjectNew;
	public static final int submenuProjectOneClickUpload = R.id.submenuProjectOneClickUpload;
	public static final int submenuProjectOpenCsv = R.id.submenuProjectOpenCsv;
	public static final int submenuProjectRemote = R.id.submenuProjectRemote;
	public static final int submenuProjectSaveAs = R.id.submenuProjectSaveAs;
	public static final int submenuProjectSaveCsv = R.id.submenuProjectSaveCsv;
	public static final int submenuRecover = R.id.submenuRecover;
	public static final int submenuRogueAp = R.id.submenuRogueAp;
	public static final int submenuSetMapScale = R.id.submenuSetMapScale;
	public static final int submenuSetRogueAps = R.id.submenuSetRogueAps;
	public static final int submenuSetfloorproperties = R.id.submenuSetfloorproperties;
	public static final int submenuSpectrumAnalyzer = R.id.submenuSpectrumAnalyzer;
	public static final int submenuSurveyResults = R.id.submenuSurveyResults;
	public static final int submenuSystemMenu = R.id.submenuSystemMenu;
	public static final int submenuWiFiView = R.id.submenuWiFiView;
	public static final int submenuchannel = R.id.submenuchannel;
	public static final int submenugraph = R.id.submenugraph;
	public static final int submenuwifi_signal = R.id.submenuwifi_signal;
	/**
	 * tableRow0 to tableRow2 are three distinct ids. A layout that repeats them in several tables
	 * makes a lookup return the first match in the hierarchy searched.
	 */
	public static final int tableRow0 = R.id.tableRow0;
	public static final int tableRow1 = R.id.tableRow1;
	public static final int tableRow2 = R.id.tableRow2;
	public static final int terrain = R.id.terrain;
	public static final int test = R.id.test;
	public static final int textForgotPwMessage = R.id.textForgotPwMessage;
	public static final int textLoginMessage = R.id.textLoginMessage;
	public static final int textViewDataCollectingTime = R.id.textViewDataCollectingTime;
	public static final int textViewDataTime = R.id.textViewDataTime;
	public static final int textViewDitherSteps = R.id.textViewDitherSteps;
	public static final int textViewDwellTime = R.id.textViewDwellTime;
	public static final int textViewFilterBw = R.id.textViewFilterBw;
	public static final int textViewFrequencyResolution = R.id.textViewFrequencyResolution;
	public static final int textViewPointsPerSweep = R.id.textViewPointsPerSweep;
	public static final int textViewSamplesPerPoint = R.id.textViewSamplesPerPoint;
	public static final int textViewSelectWepNetpassKeyNo = R.id.textViewSelectWepNetpassKeyNo;
	public static final int textViewSnapshot = R.id.textViewSnapshot;
	public static final int textViewStartFrequency = R.id.textViewStartFrequency;
	public static final int textViewSweepConfig = R.id.textViewSweepConfig;
	public static final int textViewWepNetpass = R.id.textViewWepNetpass;
	public static final int textViewWpaNetpass = R.id.textViewWpaNetpass;
	/**
	 * tglbtnConnDisConnForAdvisedApInfoDlg and tglbtnConnDisConnForApInfoDlg, together with the
	 * WiFiView toggle above, are the three connect/disconnect toggle ids. Each dialog must use its
	 * own.
	 */
	public static final int tglbtnConnDisConnForAdvisedApInfoDlg = R.id.tglbtnConnDisConnForAdvisedApInfoDlg;
	public static final int tglbtnConnDisConnForApInfoDlg = R.id.tglbtnConnDisConnForApInfoDlg;
	public static final int time_item = R.id.time_item;
	public static final int tv_spinner_txt = R.id.tv_spinner_txt;
	public static final int txtApplyReportSummary = R.id.txtApplyReportSummary;
	public static final int txtClientNumber = R.id.txtClientNumber;
	public static final int txtClientType = R.id.txtClientType;
	public static final int txtDlgConfirmDeleteSurveyData = R.id.txtDlgConfirmDeleteSurveyData;
	public static final int txtDlgConfirmSaveSurveyData = R.id.txtDlgConfirmSaveSurveyData;
	public static final int txtDlgConfirmSurveyFloorReset = R.id.txtDlgConfirmSurveyFloorReset;
	public static final int txtFtpStopTime = R.id.txtFtpStopTime;
	public static final int txtMinRSSI = R.id.txtMinRSSI;
	public static final int txtMinSNR = R.id.txtMinSNR;
	public static final int txtMultiSpinnerCssGraphcApInfo = R.id.txtMultiSpinnerCssGraphcApInfo;
	public static final int txtNumberOfCoChannelAPs = R.id.txtNumberOfCoChannelAPs;
	public static final int txtProject = R.id.txtProject;
	public static final int txtQoSScore = R.id.txtQoSScore;
	public static final int txtReportCustomerFrontPageImage = R.id.txtReportCustomerFrontPageImage;
	public static final int txtReportCustomerLogoImage = R.id.txtReportCustomerLogoImage;
	public static final int txtThroughput = R.id.txtThroughput;
	public static final int txtViewInfo3 = R.id.txtViewInfo3;
	public static final int txtViewInfoDlgClickableLink = R.id.txtViewInfoDlgClickableLink;
	public static final int txt_heatmap_bar_color = R.id.txt_heatmap_bar_color;
	public static final int txt_heatmap_bar_high_value = R.id.txt_heatmap_bar_high_value;
	public static final int txt_heatmap_bar_low_value = R.id.txt_heatmap_bar_low_value;
	public static final int txt_heatmap_bar_selected = R.id.txt_heatmap_bar_selected;
	public static final int txt_heatmap_view = R.id.txt_heatmap_view;
	public static final int txt_high_value = R.id.txt_high_value;
	public static final int txt_low_value = R.id.txt_low_value;
	/**
	 * txt_txt1 to txt_txt16 give sixteen ids, one more than the fifteen-member numbered series
	 * elsewhere in this file. Their values, like all others here, carry no order by suffix.
	 */
	public static final int txt_txt1 = R.id.txt_txt1;
	public static final int txt_txt10 = R.id.txt_txt10;
	public static final int txt_txt11 = R.id.txt_txt11;
	public static final int txt_txt12 = R.id.txt_txt12;
	public static final int txt_txt13 = R.id.txt_txt13;
	public static final int txt_txt14 = R.id.txt_txt14;
	public static final int txt_txt15 = R.id.txt_txt15;
	public static final int txt_txt16 = R.id.txt_txt16;
	public static final int txt_txt2 = R.id.txt_txt2;
	public static final int txt_txt3 = R.id.txt_txt3;
	public static final int txt_txt4 = R.id.txt_txt4;
	public static final int txt_txt5 = R.id.txt_txt5;
	public static final int txt_txt6 = R.id.txt_txt6;
	public static final int txt_txt7 = R.id.txt_txt7;
	public static final int txt_txt8 = R.id.txt_txt8;
	public static final int txt_txt9 = R.id.txt_txt9;
	public static final int txtcssGraphBandSelection = R.id.txtcssGraphBandSelection;
	public static final int userGuide = R.id.userGuide;
	public static final int video = R.id.video;
	public static final int webViewForHelp = R.id.webViewForHelp;
	public static final int wheel = R.id.wheel;
	/**
	 * wv_ampm, wv_day, wv_hour and wv_minute sit beside wheel and time_item by name. Each is a
	 * distinct id, and these values, like every field here, are assigned at build time, so they
	 * can change between builds and should not be stored in files or preferences that outlive one.
	 */
	public static final int wv_ampm = R.id.wv_ampm;
	public static final int wv_day = R.id.wv_day;
	public static final int wv_hour = R.id.wv_hour;
	public static final int wv_minute = R.id.wv_minute;


}
