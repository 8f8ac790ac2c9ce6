/*
 * Holds one public static final int per layout name, so other code can name a layout by a readable
 * constant instead of a raw number. The class has no methods or state beyond these constants, and
 * callers read them directly, for example LayoutResources.chat_activity. Each field is a constant
 * variable set from a literal. The Java compiler therefore copies its value into every class that
 * uses it, so a number changed here has no effect on already compiled callers until they are
 * rebuilt too.
 */
package com.evralin.commons;

/**
 * Every value in this class is distinct, so any of these constants can share one switch statement
 * as case labels without a duplicate label error.
 */
public final class LayoutResources {

	/**
	 * The abc_ entries form one unbroken run of 24 values, from 2130903040 for
	 * abc_action_bar_decor up to 2130903063 for abc_search_view, each one above the line before
	 * it.
	 */
	public static final int abc_action_bar_decor = 2130903040;
	public static final int abc_action_bar_decor_include = 2130903041;
	public static final int abc_action_bar_decor_overlay = 2130903042;
	public static final int abc_action_bar_home = 2130903043;
	public static final int abc_action_bar_tab = 2130903044;
	public static final int abc_action_bar_tabbar = 2130903045;
	public static final int abc_action_bar_title_item = 2130903046;
	public static final int abc_action_bar_view_list_nav_layout = 2130903047;
	public static final int abc_action_menu_item_layout = 2130903048;
	public static final int abc_action_menu_layout = 2130903049;
	public static final int abc_action_mode_bar = 2130903050;
	public static final int abc_action_mode_close_item = 2130903051;
	public static final int abc_activity_chooser_view = 2130903052;
	public static final int abc_activity_chooser_view_include = 2130903053;
	public static final int abc_activity_chooser_view_list_item = 2130903054;
	public static final int abc_expanded_menu_layout = 2130903055;
	public static final int abc_list_menu_item_checkbox = 2130903056;
	public static final int abc_list_menu_item_icon = 2130903057;
	public static final int abc_list_menu_item_layout = 2130903058;
	public static final int abc_list_menu_item_radio = 2130903059;
	public static final int abc_popup_menu_item_layout = 2130903060;
	public static final int abc_screen = 2130903061;
	public static final int abc_search_dropdown_item_icons_2line = 2130903062;
	public static final int abc_search_view = 2130903063;

	/**
	 * Declaration order does not follow value order: ad is 2130903065 but is declared before
	 * about_activity at 2130903064, so taking the fields in source order will not give ascending
	 * values.
	 */
	public static final int ad = 2130903065;

	public static final int about_activity = 2130903064;

	/**
	 * alert_indicator here is 2130903069, while StyleResources has a field with the same name and
	 * the value 2131689628, so qualify it with its class; a bare alert_indicator is ambiguous if
	 * both are statically imported.
	 */
	public static final int alert_dialog = 2130903068;

	public static final int alert_indicator = 2130903069;
	public static final int alert_tab_indicator = 2130903070;

	public static final int call_list_activity = 2130903071;

	public static final int call_view = 2130903072;
	public static final int call_view_actions = 2130903073;

	public static final int chat_activity = 2130903074;
	public static final int chat_fragment = 2130903075;
	public static final int chat_itemlist = 2130903076;
	public static final int chat_log_itemlist = 2130903077;

	public static final int contact_activity = 2130903078;
	public static final int contact_itemlist_header = 2130903079;
	public static final int contact_list_fragment = 2130903080;
	public static final int contact_request_popup = 2130903081;

	public static final int creategroup_activity = 2130903082;
	public static final int creategroup_contact_itemlist = 2130903083;
	public static final int creategroup_fragment = 2130903084;
	public static final int custom_button = 2130903085;

	public static final int dark_custom_action_bar = 2130903086;
	public static final int dark_tab = 2130903087;
	public static final int decoration_bar = 2130903088;

	public static final int dialog_menu_listview = 2130903089;
	public static final int dialog_menu_listview_item = 2130903090;

	public static final int edit_user_info = 2130903091;

	public static final int emoticons_grid = 2130903092;
	public static final int emoticons_item = 2130903093;
	public static final int emoticons_keyboard_tab_icon = 2130903094;
	public static final int emoticons_popup = 2130903095;
	public static final int endorse_file_transfer_dialog = 2130903096;

	/**
	 * eula_activity at 2130903099 follows endorse_file_transfer_dialog at 2130903096, a step of
	 * three, so neighbouring names need not have neighbouring values.
	 */
	public static final int eula_activity = 2130903099;
	public static final int event_log_fragment = 2130903100;
	public static final int event_log_itemlist = 2130903101;
	public static final int event_log_itemlist_header = 2130903102;

	public static final int file_transfer_content = 2130903103;
	public static final int forum_fragment = 2130903104;
	public static final int forum_itemlist = 2130903105;
	public static final int group_info_owner_and_date = 2130903106;

	public static final int homescreen_activity = 2130903107;
	public static final int homescreen_tabhost = 2130903108;

	public static final int interceptor_layout = 2130903109;
	public static final int itemlist_header = 2130903110;

	public static final int licenses_activity = 2130903111;
	public static final int list = 2130903112;
	public static final int listitem_action = 2130903113;
	public static final int listitem_empty = 2130903114;
	public static final int listview_expansion_progress_indicator = 2130903115;
	public static final int login_activity = 2130903116;
	public static final int main = 2130903117;
	public static final int message_text = 2130903118;

	public static final int participation_change = 2130903119;
	public static final int phonebookbased_contact_itemlist = 2130903120;
	public static final int pinlock_activity = 2130903121;
	public static final int preference_list_content = 2130903122;
	public static final int presence_popup = 2130903123;

	public static final int quickaction = 2130903124;
	public static final int quickaction_item = 2130903125;
	public static final int quickaction_item_vertically = 2130903126;
	public static final int quickaction_vertically = 2130903127;

	public static final int registration_activity = 2130903128;
	public static final int registration_spinner = 2130903129;
	public static final int rename_contact = 2130903130;
	public static final int reset_password = 2130903131;
	public static final int serverbased_contact_itemlist = 2130903132;

	public static final int settings_activity = 2130903133;
	public static final int show_user_info = 2130903134;
	public static final int support_simple_spinner_dropdown_item = 2130903135;

	/**
	 * Values are spaced unevenly, so never compute one identifier from another by adding an
	 * offset: support_simple_spinner_dropdown_item is 2130903135, but the next value,
	 * tell_friends_by_sms_activity, is 2130903140, a step of five rather than one.
	 */
	public static final int tell_friends_by_sms_activity = 2130903140;
	public static final int tell_friends_by_sms_contact_itemlist = 2130903141;
	public static final int tell_friends_by_sms_edit_message_fragment = 2130903142;
	public static final int tell_friends_by_sms_fragment = 2130903143;

}
