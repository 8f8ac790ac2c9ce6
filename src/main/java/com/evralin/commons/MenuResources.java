/*
 * Holds one int constant per menu name, so code can refer to a menu by name instead of a raw
 * number; the values are inlined into callers at compile time, so changing one means recompiling
 * its users.
 */
package com.evralin.commons;

public final class MenuResources {

    /**
     * In declaration order, each of the twenty values is one above the last, from 2131755008 up to
     * 2131755027.
     */
    public final static int call_list_menu = 2131755008;
    public final static int chat_and_sms_menu = 2131755009;
    public final static int chat_context_menu = 2131755010;
    public final static int chat_fragment_menu = 2131755011;
    public final static int contact_list_context_menu = 2131755012;
    public final static int contact_list_menu = 2131755013;
    public final static int debug_menu = 2131755014;
    public final static int device_phonebook_integration_menu = 2131755015;
    public final static int homescreen_menu = 2131755016;
    public final static int log_context_menu = 2131755017;
    public final static int log_menu = 2131755018;
    public final static int login_debug_options = 2131755019;
    public final static int login_options = 2131755020;
    public final static int login_register_options = 2131755021;
    public final static int phonebookbased_contact_list_long_menu = 2131755022;
    public final static int phonebookbased_contact_list_menu = 2131755023;
    public final static int quality_menu = 2131755024;
    public final static int registration_options = 2131755025;
    public final static int serverbased_contact_list_long_menu = 2131755026;
    public final static int serverbased_contact_list_menu = 2131755027;
}
