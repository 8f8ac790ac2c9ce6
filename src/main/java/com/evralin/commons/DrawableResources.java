/*
 * Copies the R.drawable ids this package uses into public constants with the same names, so other
 * classes read them as DrawableResources fields instead of going to R directly. Each field is set
 * once when the class loads and never changes. The class holds no other state or behaviour.
 */
package com.evralin.commons;

/**
 * Exposes R drawable ids as constants.
 */
public final class DrawableResources {
    /**
     * Each constant refers to its drawable by name; renaming or removing a drawable breaks the
     * build here until the matching line is changed.
     */
    public static final int application_logo_top_bar = R.drawable.application_logo_top_bar;
    public static final int call_incoming = R.drawable.call_incoming;
    public static final int call_missed = R.drawable.call_missed;
    public static final int call_outgoing = R.drawable.call_outgoing;
    public static final int chat_alert_orange = R.drawable.chat_alert_orange;
    public static final int chat_alert_red = R.drawable.chat_alert_red;
    public static final int dark_status_busy = R.drawable.dark_status_busy;
    public static final int dark_tab_chat = R.drawable.dark_tab_chat;
    public static final int dark_tab_log = R.drawable.dark_tab_log;
    public static final int dark_tab_sms = R.drawable.dark_tab_sms;
    public static final int end_call = R.drawable.end_call;
    public static final int hold = R.drawable.hold;
    public static final int icon = R.drawable.icon;
    public static final int icon_chat_selected = R.drawable.icon_chat_selected;
    public static final int icon_sms_selected = R.drawable.icon_sms_selected;
    public static final int in_call = R.drawable.in_call;
    /**
     * lock_close_red is its own resource id, separate from lock_close.
     */
    public static final int lock_close = R.drawable.lock_close;
    public static final int lock_close_red = R.drawable.lock_close_red;
    public static final int lock_open = R.drawable.lock_open;
    public static final int making_call = R.drawable.making_call;
    public static final int menu_call = R.drawable.menu_call;
    public static final int menu_chat = R.drawable.menu_chat;
    /**
     * menu_icon_chat_selected and icon_chat_selected are distinct drawables with distinct ids even
     * though the names overlap; the same holds for the two sms variants.
     */
    public static final int menu_icon_chat_selected = R.drawable.menu_icon_chat_selected;
    public static final int menu_icon_sms_selected = R.drawable.menu_icon_sms_selected;
    public static final int menu_info = R.drawable.menu_info;
    public static final int menu_muted_conversation = R.drawable.menu_muted_conversation;
    public static final int menu_sms = R.drawable.menu_sms;
    public static final int menu_unmuted_conversation = R.drawable.menu_unmuted_conversation;
    public static final int muted_conversation = R.drawable.muted_conversation;
    public static final int request_icon = R.drawable.request_icon;
    public static final int ringing = R.drawable.ringing;
    public static final int sbar_call = R.drawable.sbar_call;
    public static final int sbar_message_received = R.drawable.sbar_message_received;
    /**
     * failure_red, which MessageViewFactory shows for failed messages, has no constant here and is
     * read from R directly.
     */
    public static final int sms_icon = R.drawable.sms_icon;
}
