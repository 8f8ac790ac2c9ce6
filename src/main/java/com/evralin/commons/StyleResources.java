/*
 * Maps style names to fixed int constants, covering animation, theme, text appearance and widget
 * names plus two parallel sets prefixed dark_ and sky_. Nothing here is computed at run time: each
 * field is a constant variable, so its value is copied into every class that reads it, and edits
 * take effect only once those classes are recompiled. The values span 2131689472 for
 * Widget_AppCompat_ActionBar to 2131689668 for sky_theme. The source is grouped by name rather
 * than by number, so a constant's position says little about its value.
 */
package com.evralin.commons;

public final class StyleResources {

	/**
	 * Animations at 2131689599 comes directly before Animations_PopDownMenu at 2131689600, so the
	 * nine Animations entries fill 2131689599 through 2131689607 without a gap.
	 */
	public static final int Animations = 2131689599;

	public static final int Animations_PopDownMenu = 2131689600;
	/**
	 * The source order here is Center, Left, Right, but the values run Left, Right, Center: _Left
	 * is 2131689601, _Right 2131689602 and _Center 2131689603, and the PopUpMenu trio repeats this
	 * pattern at 2131689605 to 2131689607.
	 */
	public static final int Animations_PopDownMenu_Center = 2131689603;
	public static final int Animations_PopDownMenu_Left = 2131689601;
	public static final int Animations_PopDownMenu_Right = 2131689602;
	public static final int Animations_PopUpMenu = 2131689604;
	public static final int Animations_PopUpMenu_Center = 2131689607;
	public static final int Animations_PopUpMenu_Left = 2131689605;
	public static final int Animations_PopUpMenu_Right = 2131689606;

	/**
	 * Theme_Base_Light is 2131689593, just one above Theme_Base, although it is declared last in
	 * this group. The five Theme_Base entries cover 2131689592 to 2131689596, and together with
	 * the Theme_AppCompat entries further down they fill the whole run from 2131689587 to
	 * 2131689598.
	 */
	public static final int Theme_Base = 2131689592;
	public static final int Theme_Base_AppCompat = 2131689594;
	public static final int Theme_Base_AppCompat_Light = 2131689595;
	public static final int Theme_Base_AppCompat_Light_DarkActionBar = 2131689596;
	public static final int Theme_Base_Light = 2131689593;

	/**
	 * The dark_ constants do not form a block of their own: they share the run from 2131689608 to
	 * 2131689641 with unprefixed styles such as common_edit_text at 2131689616 and
	 * registration_button at 2131689619.
	 */
	public static final int dark_actionbarBackground = 2131689608;
	public static final int dark_alert_dialog = 2131689640;
	public static final int dark_button = 2131689613;
	public static final int dark_button_at_bottom = 2131689614;
	public static final int dark_chat_message_area_bottom_decoration = 2131689637;
	public static final int dark_chat_message_area_top_decoration = 2131689636;
	public static final int dark_chat_send_text_background = 2131689639;
	public static final int dark_checkbox_style = 2131689633;
	public static final int dark_decoration_bar = 2131689631;
	public static final int dark_dialog_button = 2131689624;
	/**
	 * dark_edit_text is 2131689617, one above common_edit_text, even though the two are declared
	 * far apart.
	 */
	public static final int dark_edit_text = 2131689617;
	public static final int dark_license = 2131689635;
	public static final int dark_list_action = 2131689621;
	public static final int dark_list_item = 2131689632;
	public static final int dark_list_section_header = 2131689620;
	public static final int dark_listview = 2131689622;
	public static final int dark_presence_button = 2131689618;
	public static final int dark_quickaction_view = 2131689634;
	public static final int dark_registration_combo_box = 2131689611;
	public static final int dark_registration_edit_text = 2131689610;
	public static final int dark_registration_logo_area = 2131689615;
	public static final int dark_settings = 2131689609;
	public static final int dark_tell_friends = 2131689641;
	public static final int dark_text = 2131689612;
	public static final int dark_title_text = 2131689623;
	public static final int dark_vertical_divider = 2131689638;
	/**
	 * dark_theme sits apart from the other dark_ values at 2131689666, next to sky_theme_common at
	 * 2131689667 and sky_theme at 2131689668, so these three theme entries hold the highest values
	 * in the class.
	 */
	public static final int dark_theme = 2131689666;

	/**
	 * The sky_ names mirror many dark_ names but not all of them. sky_light_blue_background and
	 * sky_chat_message_edit have no dark_ twin, and dark_presence_button has no sky_ one, so check
	 * that a name exists before forming it by swapping the prefix.
	 */
	public static final int sky_actionbarBackground = 2131689642;
	public static final int sky_alert_dialog = 2131689665;
	public static final int sky_button = 2131689647;
	public static final int sky_chat_bottom_button = 2131689661;
	public static final int sky_chat_message_area_decoration = 2131689660;
	public static final int sky_chat_message_edit = 2131689662;
	public static final int sky_chat_send_text_background = 2131689664;
	public static final int sky_checkbox_style = 2131689655;
	public static final int sky_decoration_bar = 2131689649;
	public static final int sky_dialog_button = 2131689658;
	public static final int sky_edit_text = 2131689654;
	public static final int sky_license = 2131689659;
	public static final int sky_light_blue_background = 2131689657;
	public static final int sky_list_action = 2131689653;
	public static final int sky_list_item = 2131689651;
	public static final int sky_list_section_header = 2131689650;
	public static final int sky_listview = 2131689652;
	public static final int sky_quickaction_view = 2131689656;
	/**
	 * The first five sky_ entries, actionbarBackground through text, are 2131689642 to 2131689646,
	 * which is 34 above their dark_ twins at 2131689608 to 2131689612. That offset breaks later,
	 * since the logo areas are 2131689615 and 2131689648, so never derive a sky_ value from a
	 * dark_ one.
	 */
	public static final int sky_registration_combo_box = 2131689645;
	public static final int sky_registration_edit_text = 2131689644;
	public static final int sky_registration_logo_area = 2131689648;
	public static final int sky_settings = 2131689643;
	public static final int sky_text = 2131689646;
	public static final int sky_theme = 2131689668;

	/**
	 * 2131689628 lies between the password entries at 2131689626 and 2131689627 and the pin_lock
	 * entries at 2131689629 and 2131689630, inside the range otherwise used by dark_ styles.
	 */
	public static final int alert_indicator = 2131689628;

	public static final int call_button = 2131689625;

	/**
	 * common_edit_text, password_edit_text and new_password_edit_text have no prefix, yet their
	 * values 2131689616, 2131689626 and 2131689627 all fall inside the dark_ range.
	 */
	public static final int common_edit_text = 2131689616;

	public static final int new_password_edit_text = 2131689627;

	public static final int password_edit_text = 2131689626;

	public static final int pin_lock_entered_number = 2131689630;

	/**
	 * pin_lock_keyboard is 2131689629 and pin_lock_entered_number is 2131689630, the reverse of
	 * the order in which they are declared.
	 */
	public static final int pin_lock_keyboard = 2131689629;

	public static final int registration_button = 2131689619;

	public static final int sky_theme_common = 2131689667;

	/**
	 * In this TextAppearance set, every name containing Base has a value from 2131689550 to
	 * 2131689582, and every other one has a value from 2131689477 to 2131689523, so a Base entry
	 * never sits next to its plain counterpart.
	 */
	public static final int TextAppearance_AppCompat_Base_CompactMenu_Dialog = 2131689569;
	public static final int TextAppearance_AppCompat_Base_SearchResult = 2131689577;
	public static final int TextAppearance_AppCompat_Base_SearchResult_Subtitle = 2131689579;
	public static final int TextAppearance_AppCompat_Base_SearchResult_Title = 2131689578;
	public static final int TextAppearance_AppCompat_Base_Widget_PopupMenu_Large = 2131689573;
	public static final int TextAppearance_AppCompat_Base_Widget_PopupMenu_Small = 2131689574;

	public static final int TextAppearance_AppCompat_Light_Base_SearchResult = 2131689580;
	public static final int TextAppearance_AppCompat_Light_Base_SearchResult_Subtitle = 2131689582;
	public static final int TextAppearance_AppCompat_Light_Base_SearchResult_Title = 2131689581;
	public static final int TextAppearance_AppCompat_Light_Base_Widget_PopupMenu_Large = 2131689575;
	public static final int TextAppearance_AppCompat_Light_Base_Widget_PopupMenu_Small = 2131689576;
	/**
	 * In each Title and Subtitle pair the Title has the lower value, as with
	 * Light_SearchResult_Title at 2131689522 and _Subtitle at 2131689523, even where the Subtitle
	 * is declared first.
	 */
	public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131689523;
	public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131689522;
	public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131689518;
	public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131689519;

	public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131689521;

	public static final int TextAppearance_AppCompat_SearchResult_Title = 2131689520;
	public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131689498;
	/**
	 * The action bar Title, Subtitle, Title_Inverse and Subtitle_Inverse take 2131689477 to
	 * 2131689480 in that order, while the ActionBar_Menu entry above sits apart at 2131689498.
	 */
	public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131689478;
	public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131689480;
	public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131689477;
	public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131689479;
	public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131689502;
	public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131689504;
	public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131689501;
	public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131689503;
	public static final int TextAppearance_AppCompat_Widget_Base_ActionBar_Menu = 2131689554;
	public static final int TextAppearance_AppCompat_Widget_Base_ActionBar_Subtitle = 2131689556;
	public static final int TextAppearance_AppCompat_Widget_Base_ActionBar_Subtitle_Inverse = 2131689558;
	public static final int TextAppearance_AppCompat_Widget_Base_ActionBar_Title = 2131689555;
	public static final int TextAppearance_AppCompat_Widget_Base_ActionBar_Title_Inverse = 2131689557;
	public static final int TextAppearance_AppCompat_Widget_Base_ActionMode_Subtitle = 2131689551;
	public static final int TextAppearance_AppCompat_Widget_Base_ActionMode_Subtitle_Inverse = 2131689553;
	public static final int TextAppearance_AppCompat_Widget_Base_ActionMode_Title = 2131689550;
	public static final int TextAppearance_AppCompat_Widget_Base_ActionMode_Title_Inverse = 2131689552;
	public static final int TextAppearance_AppCompat_Widget_Base_DropDownItem = 2131689567;
	public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131689505;
	/**
	 * In every PopupMenu pair, Large is one below Small: 2131689516 and 2131689517 here,
	 * 2131689518 and 2131689519 for the Light pair.
	 */
	public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131689516;
	public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131689517;

	public static final int TextAppearance_Widget_AppCompat_Base_ExpandedMenu_Item = 2131689568;
	public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131689512;

	/**
	 * The Theme_AppCompat_Base_CompactMenu pair, at 2131689597 and 2131689598, follows straight
	 * after Theme_Base_AppCompat_Light_DarkActionBar at 2131689596, not after the other
	 * Theme_AppCompat entries at 2131689587 to 2131689591.
	 */
	public static final int Theme_AppCompat = 2131689587;
	public static final int Theme_AppCompat_Base_CompactMenu = 2131689597;
	public static final int Theme_AppCompat_Base_CompactMenu_Dialog = 2131689598;
	public static final int Theme_AppCompat_CompactMenu = 2131689590;
	public static final int Theme_AppCompat_CompactMenu_Dialog = 2131689591;
	public static final int Theme_AppCompat_Light = 2131689588;
	public static final int Theme_AppCompat_Light_DarkActionBar = 2131689589;

	/**
	 * Wherever a non-Base Widget_AppCompat style has a Light twin with the same suffix, the twin
	 * is exactly one higher. For example, ActionButton is 2131689483 and Light_ActionButton is
	 * 2131689484, and Inverse variants follow next, as in the TabBar trio at 2131689489 to
	 * 2131689491.
	 */
	public static final int Widget_AppCompat_ActionBar = 2131689472;
	public static final int Widget_AppCompat_ActionBar_Solid = 2131689474;
	public static final int Widget_AppCompat_ActionBar_TabBar = 2131689489;
	public static final int Widget_AppCompat_ActionBar_TabText = 2131689495;
	public static final int Widget_AppCompat_ActionBar_TabView = 2131689492;
	public static final int Widget_AppCompat_ActionButton = 2131689483;
	public static final int Widget_AppCompat_ActionButton_CloseMode = 2131689485;
	public static final int Widget_AppCompat_ActionButton_Overflow = 2131689487;
	public static final int Widget_AppCompat_ActionMode = 2131689499;
	public static final int Widget_AppCompat_ActivityChooserView = 2131689526;
	public static final int Widget_AppCompat_AutoCompleteTextView = 2131689524;

	/**
	 * The Base widget entries fill 2131689528 to 2131689549 for the action bar, button and mode
	 * styles. The rest sit at 2131689559 to 2131689572 and 2131689583 to 2131689586, with Base
	 * TextAppearance values such as 2131689567 mixed in between.
	 */
	public static final int Widget_AppCompat_Base_ActionBar = 2131689528;
	public static final int Widget_AppCompat_Base_ActionBar_Solid = 2131689530;
	public static final int Widget_AppCompat_Base_ActionBar_TabBar = 2131689539;
	public static final int Widget_AppCompat_Base_ActionBar_TabText = 2131689545;
	public static final int Widget_AppCompat_Base_ActionBar_TabView = 2131689542;
	public static final int Widget_AppCompat_Base_ActionButton = 2131689533;
	public static final int Widget_AppCompat_Base_ActionButton_CloseMode = 2131689535;
	public static final int Widget_AppCompat_Base_ActionButton_Overflow = 2131689537;
	public static final int Widget_AppCompat_Base_ActionMode = 2131689548;
	public static final int Widget_AppCompat_Base_ActivityChooserView = 2131689585;
	public static final int Widget_AppCompat_Base_AutoCompleteTextView = 2131689583;
	public static final int Widget_AppCompat_Base_DropDownItem_Spinner = 2131689563;
	public static final int Widget_AppCompat_Base_ListView_DropDown = 2131689565;
	public static final int Widget_AppCompat_Base_ListView_Menu = 2131689570;
	public static final int Widget_AppCompat_Base_PopupMenu = 2131689571;
	public static final int Widget_AppCompat_Base_ProgressBar = 2131689560;
	public static final int Widget_AppCompat_Base_ProgressBar_Horizontal = 2131689559;
	public static final int Widget_AppCompat_Base_Spinner = 2131689561;

	public static final int Widget_AppCompat_DropDownItem_Spinner = 2131689508;
	public static final int Widget_AppCompat_Light_ActionBar = 2131689473;
	public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131689475;
	public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131689476;
	public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131689490;
	public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131689491;
	public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131689496;
	public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131689497;
	public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131689493;
	public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131689494;
	public static final int Widget_AppCompat_Light_ActionButton = 2131689484;
	public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131689486;
	public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131689488;
	public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131689500;
	public static final int Widget_AppCompat_Light_ActivityChooserView = 2131689527;
	public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131689525;

	/**
	 * Light_Base twins are also one above their Base style with the same suffix, for example
	 * Base_ActionBar at 2131689528 and Light_Base_ActionBar at 2131689529.
	 */
	public static final int Widget_AppCompat_Light_Base_ActionBar = 2131689529;
	public static final int Widget_AppCompat_Light_Base_ActionBar_Solid = 2131689531;
	public static final int Widget_AppCompat_Light_Base_ActionBar_Solid_Inverse = 2131689532;
	public static final int Widget_AppCompat_Light_Base_ActionBar_TabBar = 2131689540;
	public static final int Widget_AppCompat_Light_Base_ActionBar_TabBar_Inverse = 2131689541;
	public static final int Widget_AppCompat_Light_Base_ActionBar_TabText = 2131689546;
	public static final int Widget_AppCompat_Light_Base_ActionBar_TabText_Inverse = 2131689547;
	public static final int Widget_AppCompat_Light_Base_ActionBar_TabView = 2131689543;
	public static final int Widget_AppCompat_Light_Base_ActionBar_TabView_Inverse = 2131689544;
	public static final int Widget_AppCompat_Light_Base_ActionButton = 2131689534;
	public static final int Widget_AppCompat_Light_Base_ActionButton_CloseMode = 2131689536;
	public static final int Widget_AppCompat_Light_Base_ActionButton_Overflow = 2131689538;
	public static final int Widget_AppCompat_Light_Base_ActionMode_Inverse = 2131689549;
	public static final int Widget_AppCompat_Light_Base_ActivityChooserView = 2131689586;
	public static final int Widget_AppCompat_Light_Base_AutoCompleteTextView = 2131689584;
	public static final int Widget_AppCompat_Light_Base_DropDownItem_Spinner = 2131689564;
	public static final int Widget_AppCompat_Light_Base_ListView_DropDown = 2131689566;
	public static final int Widget_AppCompat_Light_Base_PopupMenu = 2131689572;
	public static final int Widget_AppCompat_Light_Base_Spinner = 2131689562;

	public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131689509;
	public static final int Widget_AppCompat_Light_ListView_DropDown = 2131689511;
	public static final int Widget_AppCompat_Light_PopupMenu = 2131689514;
	public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131689507;
	public static final int Widget_AppCompat_ListView_DropDown = 2131689510;
	public static final int Widget_AppCompat_ListView_Menu = 2131689515;
	public static final int Widget_AppCompat_PopupMenu = 2131689513;
	/**
	 * ProgressBar_Horizontal takes the lower value, 2131689481, and ProgressBar takes 2131689482;
	 * the Base pair keeps the same order at 2131689559 and 2131689560.
	 */
	public static final int Widget_AppCompat_ProgressBar = 2131689482;
	public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131689481;
	/**
	 * This is 2131689506, one below its Light twin at 2131689507, even though the Light twin is
	 * declared above it.
	 */
	public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131689506;
}
