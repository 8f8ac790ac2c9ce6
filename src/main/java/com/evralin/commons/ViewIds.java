/*
 * Maps each listed name to a fixed int, so other code can refer to a value by name instead of
 * writing the number. Every field is a public static final int set from a literal, which makes
 * each one a compile-time constant that javac copies into any class using it. A changed value
 * therefore reaches those classes only after they are recompiled. There are no methods and no
 * mutable state, so reads need no ordering or locking. Every value except realtabcontent has
 * 0x7f08 as its upper half, while IntegerResources uses 0x7f0a, so no constant here equals one
 * there.
 */
package com.evralin.commons;

/**
 * Being final, the class cannot be extended. No constructor is written, so Java supplies a public
 * no-argument one, but an instance would carry nothing because every field is static.
 */
public final class ViewIds {
	/**
	 * Identifiers are case-sensitive, so TextView1 (0x7f080073) and textView1 further down
	 * (0x7f0800a9) are two separate constants. Writing the wrong capitalisation compiles without
	 * complaint and yields a different number.
	 */
	public static final int TextView1 = 0x7f080073;
	/**
	 * Declaration order does not follow value order. abort here is 0x7f080167, while acceptCall on
	 * the next line is 0x7f080065. Finding the name for a given value therefore means scanning the
	 * whole class; a binary search over the declarations will not work.
	 */
	public static final int abort = 0x7f080167;
	public static final int acceptCall = 0x7f080065;
	public static final int ack = 0x7f08007e;
	public static final int ackBox = 0x7f080077;
	/**
	 * These are constant variables, so they can serve as case labels in a switch. If an edit makes
	 * two labels in one switch resolve to the same number, the compiler rejects that switch, which
	 * is where a collision first shows up.
	 */
	public static final int action = 0x7f0800da;
	public static final int action_bar = 0x7f08001d;
	/**
	 * By value, the action-bar names form one consecutive run. action_bar_activity_content is
	 * 0x7f080018 and action_menu_divider is 0x19, followed by action_menu_presenter,
	 * action_bar_root, action_bar_container, action_bar, action_context_bar, split_action_bar,
	 * action_bar_overlay_layout, top_action_bar, up, action_bar_title and action_bar_subtitle. The
	 * run ends with action_mode_close_button at 0x7f080025.
	 */
	public static final int action_bar_activity_content = 0x7f080018;
	public static final int action_bar_container = 0x7f08001c;
	public static final int action_bar_overlay_layout = 0x7f080020;
	public static final int action_bar_root = 0x7f08001b;
	public static final int action_bar_subtitle = 0x7f080024;
	public static final int action_bar_title = 0x7f080023;
	public static final int action_context_bar = 0x7f08001e;
	public static final int action_menu_divider = 0x7f080019;
	public static final int action_menu_presenter = 0x7f08001a;
	public static final int action_mode_bar = 0x7f080032;
	public static final int action_mode_bar_stub = 0x7f080031;
	public static final int action_mode_close_button = 0x7f080025;
	public static final int activateManually = 0x7f080160;
	public static final int activateManuallyButton = 0x7f080117;
	public static final int activationCodeButton = 0x7f08011a;
	public static final int activationCodeEditText = 0x7f080119;
	public static final int activationProcessBox = 0x7f080113;
	public static final int activity_chooser_view_content = 0x7f080026;
	public static final int adView = 0x7f08004b;
	public static final int addContact = 0x7f08016c;
	public static final int addContactButton = 0x7f08008a;
	public static final int addContactContainer = 0x7f080088;
	public static final int addToFavorites = 0x7f08014c;
	public static final int addToPhonebook = 0x7f080143;
	public static final int alertIndicator = 0x7f080054;
	/**
	 * never (0x7f08000d), ifRoom (0x0e), always (0x0f), withText (0x10) and collapseActionView
	 * (0x11) hold consecutive values, even though their declarations are scattered through the
	 * class.
	 */
	public static final int always = 0x7f08000f;
	public static final int applicationContactsFilter = 0x7f08008f;
	public static final int applicationIcon = 0x7f0800e8;
	public static final int applicationName = 0x7f080046;
	public static final int applyGroupButton = 0x7f08009d;
	public static final int arrow_down = 0x7f08010a;
	public static final int arrow_up = 0x7f080107;
	public static final int attach = 0x7f080071;
	public static final int avatarPadding = 0x7f080082;
	/**
	 * beginning, middle and end hold 0x7f080014, 0x7f080015 and 0x7f080016. dialog and dropdown
	 * sit just below them at 0x12 and 0x13.
	 */
	public static final int beginning = 0x7f080014;
	public static final int bindService = 0x7f08015d;
	public static final int blockContact = 0x7f08014b;
	public static final int blockedContacts = 0x7f080165;
	public static final int blockedFilter = 0x7f080091;
	public static final int bottom_bar = 0x7f0800e3;
	public static final int btn1 = 0x7f0800e4;
	public static final int btn2 = 0x7f0800e5;
	public static final int bubbleContent = 0x7f080080;
	/**
	 * The digit buttons are not evenly spaced. button1 is 0x7f0800f3, and adding 3 gives
	 * 0x7f0800f6, which is tableRow2; button4 is actually 0x7f0800f7. Deriving a digit's constant
	 * by adding an offset to button1 selects the wrong field, so each digit has to be mapped to
	 * its own field.
	 */
	public static final int button0 = 0x7f080100;
	public static final int button1 = 0x7f0800f3;
	public static final int button2 = 0x7f0800f4;
	public static final int button3 = 0x7f0800f5;
	public static final int button4 = 0x7f0800f7;
	public static final int button5 = 0x7f0800f8;
	public static final int button6 = 0x7f0800f9;
	public static final int button7 = 0x7f0800fb;
	public static final int button8 = 0x7f0800fc;
	public static final int button9 = 0x7f0800fd;
	public static final int buttonDeleteBack = 0x7f0800f0;
	public static final int buttonDivider = 0x7f08009a;
	public static final int buttonEnter = 0x7f080101;
	public static final int buttonExit = 0x7f0800ff;
	public static final int buttonTable = 0x7f080098;
	public static final int callButtonsContainer = 0x7f080059;
	public static final int callEndReason = 0x7f080069;
	public static final int callList = 0x7f080057;
	public static final int callState = 0x7f08005f;
	public static final int callTime = 0x7f080064;
	public static final int callTimeSeparator = 0x7f080062;
	/**
	 * call_time (0x7f080123) and callTime two lines up (0x7f080064) differ only by an underscore
	 * and case, yet hold unrelated values. Both names resolve, so the compiler does not catch a
	 * slip between them.
	 */
	public static final int call_time = 0x7f080123;
	public static final int cancelButton = 0x7f080079;
	public static final int changeServerName = 0x7f08015f;
	public static final int charactersLeft = 0x7f080074;
	public static final int chatFragmentRootLayout = 0x7f08006b;
	public static final int chatMessageLayout = 0x7f080076;
	public static final int chatMessageList = 0x7f08006c;
	public static final int chatMessageMovableArea = 0x7f08007a;
	public static final int chatMessageText = 0x7f0800c9;
	public static final int checkbox = 0x7f08002e;
	public static final int chooseContactLabel = 0x7f0800d6;
	public static final int clearChat = 0x7f080148;
	public static final int clearLog = 0x7f08015c;
	public static final int collapseActionView = 0x7f080011;
	public static final int contactAvatar = 0x7f080081;
	public static final int contactInfo = 0x7f080156;
	public static final int contactList = 0x7f080092;
	public static final int contactName = 0x7f080060;
	public static final int contactNumberType = 0x7f080096;
	public static final int contactStatus = 0x7f080095;
	public static final int contactStatusArea = 0x7f0800e7;
	public static final int contactWrapper = 0x7f08005e;
	public static final int contact_accept = 0x7f080093;
	/**
	 * contactname (0x7f080089) and contactName (0x7f080060) differ only in the case of one letter
	 * and hold different values.
	 */
	public static final int contactname = 0x7f080089;
	public static final int contactsSelectedText = 0x7f080131;
	public static final int container_for_emoticons = 0x7f080075;
	public static final int content = 0x7f08004e;
	public static final int copyText = 0x7f080142;
	public static final int countryCodeEditText = 0x7f080110;
	public static final int createdDateLabel = 0x7f0800d4;
	public static final int createdDateValue = 0x7f0800d5;
	public static final int debugLog = 0x7f080056;
	public static final int debugSettings = 0x7f080152;
	public static final int default_activity_button = 0x7f080029;
	public static final int deleteContact = 0x7f080169;
	public static final int deleteLog = 0x7f08015b;
	public static final int descriptionText = 0x7f0800b7;
	public static final int dialog = 0x7f080012;
	public static final int dialogCheckBox = 0x7f080050;
	public static final int dialogMessage = 0x7f08004f;
	public static final int dialog_content = 0x7f08004c;
	public static final int disableHome = 0x7f08000c;
	public static final int discardContactRequest = 0x7f080094;
	public static final int displayName = 0x7f0800ae;
	public static final int dropdown = 0x7f080013;
	public static final int duration = 0x7f0800c7;
	public static final int editContactInformation = 0x7f080157;
	public static final int editGroupButton = 0x7f08009c;
	public static final int editText = 0x7f080136;
	public static final int edit_query = 0x7f080039;
	public static final int emergencyFiller = 0x7f08006a;
	public static final int emoticons_button = 0x7f08006e;
	public static final int emoticons_grid = 0x7f0800b1;
	public static final int emoticons_keyboard_delete = 0x7f0800b5;
	public static final int emoticons_keyboard_dummy = 0x7f0800b4;
	public static final int emoticons_keyboard_pager = 0x7f0800b6;
	public static final int emoticons_tabhost = 0x7f0800b3;
	public static final int empty = 0x7f0800ce;
	public static final int end = 0x7f080016;
	public static final int enteringActivationCodeBox = 0x7f080118;
	public static final int error = 0x7f0800cf;
	public static final int errorView = 0x7f0800d0;
	public static final int eulaButton = 0x7f080049;
	public static final int eulaIntroduction = 0x7f0800c1;
	public static final int eulaText = 0x7f08004a;
	public static final int eventLogEntries = 0x7f0800c2;
	public static final int expand_activities_button = 0x7f080027;
	public static final int expanded_menu = 0x7f08002d;
	public static final int failureDetails = 0x7f080144;
	public static final int favoritesFilter = 0x7f080090;
	public static final int fileProgress = 0x7f0800ca;
	public static final int filterTabsRow = 0x7f08008d;
	public static final int filterTabsTable = 0x7f08008c;
	public static final int firstName = 0x7f0800aa;
	public static final int flipper = 0x7f0800cc;
	public static final int footer = 0x7f080109;
	public static final int forgotPasswordButton = 0x7f0800e1;
	public static final int forumParticipant = 0x7f0800d1;
	public static final int groupFilter = 0x7f0800a2;
	public static final int groupInfoOption = 0x7f080145;
	public static final int groupInfoOption2 = 0x7f080146;
	public static final int groupName = 0x7f08009f;
	public static final int groupNameText = 0x7f0800a0;
	public static final int groupPropertiesBlock = 0x7f08009e;
	public static final int hangupCall = 0x7f080066;
	public static final int header = 0x7f080087;
	public static final int header2 = 0x7f080105;
	public static final int hold = 0x7f08013d;
	public static final int home = 0x7f080017;
	public static final int homeAsUp = 0x7f080009;
	public static final int hybrid = 0x7f080004;
	public static final int i_more = 0x7f0800d8;
	public static final int icon = 0x7f08002b;
	public static final int ifRoom = 0x7f08000e;
	public static final int image = 0x7f080028;
	public static final int imageStatus = 0x7f0800c5;
	public static final int importLocalStorageFromSDCard = 0x7f080154;
	public static final int inputLayout = 0x7f08006d;
	public static final int instructionText = 0x7f0800eb;
	public static final int inviteToApplication = 0x7f080162;
	public static final int item = 0x7f0800b2;
	public static final int iv_icon = 0x7f08010b;
	public static final int killProcess = 0x7f080151;
	public static final int lastName = 0x7f0800ac;
	public static final int layoutOfWhoAndWhen = 0x7f08007b;
	public static final int leaveGroupButton = 0x7f080099;
	public static final int leaveGroupMenuItem = 0x7f080149;
	public static final int left_icon = 0x7f080034;
	public static final int licensesText = 0x7f0800d7;
	public static final int linearLayout3 = 0x7f080058;
	public static final int listMode = 0x7f080005;
	public static final int listview_expansion_progressbar = 0x7f0800db;
	public static final int list_item = 0x7f08002a;
	public static final int llButtons = 0x7f0800b9;
	public static final int loggedinUser = 0x7f080055;
	public static final int loggingIn = 0x7f08011c;
	public static final int loginButton = 0x7f0800e0;
	public static final int loginTopLayout = 0x7f0800dc;
	public static final int logo = 0x7f080045;
	public static final int logout = 0x7f08015a;
	public static final int memberCheckBox = 0x7f080097;
	public static final int message = 0x7f080085;
	public static final int messageInput = 0x7f08006f;
	public static final int messageSender = 0x7f08007c;
	public static final int micOff = 0x7f080140;
	public static final int micOn = 0x7f08013f;
	public static final int middle = 0x7f080015;
	public static final int mobileFilter = 0x7f080138;
	public static final int mobileOrRegisteredFilter = 0x7f08008e;
	public static final int muteConversationItem = 0x7f08014a;
	public static final int negativeButton = 0x7f080052;
	public static final int neutralButton = 0x7f080053;
	public static final int never = 0x7f08000d;
	public static final int newContactName = 0x7f08011e;
	public static final int newGroup = 0x7f080158;
	/**
	 * newPasswordEdit1 and newPasswordEdit2 are 0x7f080121 and 0x7f080122. They directly follow
	 * somePasswordEdit at 0x7f080120 and popup_set_passwd at 0x7f08011f.
	 */
	public static final int newPasswordEdit1 = 0x7f080121;
	public static final int newPasswordEdit2 = 0x7f080122;
	public static final int noContactsMessage = 0x7f0800a3;
	public static final int noEntriesMessage = 0x7f0800c3;
	/**
	 * none is 0x7f080000, the lowest value possible with the 0x7f08 upper half. normal, satellite,
	 * terrain and hybrid follow it as 0x7f080001 through 0x7f080004.
	 */
	public static final int none = 0x7f080000;
	public static final int normal = 0x7f080001;
	public static final int notYetRegisteredButton = 0x7f0800e2;
	public static final int numericPad = 0x7f0800f1;
	public static final int offline = 0x7f080139;
	public static final int ownerAndDateContainer = 0x7f0800a1;
	public static final int ownerLabel = 0x7f0800d2;
	public static final int ownerValue = 0x7f0800d3;
	public static final int participationChangeText = 0x7f0800e6;
	public static final int password = 0x7f0800df;
	public static final int phoneNumber = 0x7f0800b0;
	public static final int phoneNumberEditText = 0x7f080111;
	public static final int phoneNumberInstructions = 0x7f08010e;
	/**
	 * pinBox1 to pinBox4 occupy the unbroken run 0x7f0800ec to 0x7f0800ef, one apart. So pinBox1
	 * plus 3 equals pinBox4, and buttonDeleteBack follows at 0x7f0800f0.
	 */
	public static final int pinBox1 = 0x7f0800ec;
	public static final int pinBox2 = 0x7f0800ed;
	public static final int pinBox3 = 0x7f0800ee;
	public static final int pinBox4 = 0x7f0800ef;
	public static final int popup_rename_contact = 0x7f08011d;
	public static final int popup_set_passwd = 0x7f08011f;
	public static final int positiveButton = 0x7f080051;
	public static final int presence_busy = 0x7f080103;
	public static final int presence_offline = 0x7f080104;
	/**
	 * presence_online, presence_busy and presence_offline hold 0x7f080102, 0x7f080103 and
	 * 0x7f080104. Their value order therefore differs from the order they are declared in here.
	 */
	public static final int presence_online = 0x7f080102;
	public static final int previewImage = 0x7f0800b8;
	public static final int proceedButton = 0x7f080137;
	public static final int progress = 0x7f0800cd;
	public static final int progressSpinner = 0x7f08007f;
	public static final int progress_circular = 0x7f080037;
	public static final int progress_horizontal = 0x7f080038;
	public static final int qtalk_action_bar = 0x7f0800a4;
	public static final int qtalk_presence = 0x7f0800a5;
	public static final int qtalk_tab_selected = 0x7f08013a;
	public static final int qtalk_title = 0x7f0800a6;
	public static final int quality = 0x7f080166;
	public static final int radio = 0x7f080030;
	/**
	 * realtabcontent is 0x1020000, that is 0x01020000. It is the only value in this class whose
	 * upper half is not 0x7f08, so a check on the upper half that expects 0x7f08 would not accept
	 * it.
	 */
	public static final int realtabcontent = 0x1020000;
	public static final int refresh = 0x7f0800cb;
	public static final int regionSpinner = 0x7f08010f;
	public static final int registerButton = 0x7f080112;
	public static final int registrationEntryBox = 0x7f08010d;
	public static final int rejectCall = 0x7f080067;
	public static final int removeFromFavorites = 0x7f08014d;
	public static final int renameContact = 0x7f08016a;
	public static final int reportBadQuality = 0x7f08005d;
	public static final int reportGoodQuality = 0x7f08005c;
	public static final int resend = 0x7f080078;
	public static final int resume = 0x7f08013e;
	public static final int right_container = 0x7f080035;
	public static final int right_icon = 0x7f080036;
	public static final int satellite = 0x7f080002;
	public static final int saveAndStartGroupButton = 0x7f08009b;
	public static final int saveLocalStorageToSDCard = 0x7f080153;
	public static final int scroll = 0x7f080106;
	public static final int search = 0x7f08014f;
	public static final int search_badge = 0x7f08003b;
	public static final int search_bar = 0x7f08003a;
	public static final int search_button = 0x7f08003c;
	public static final int search_close_btn = 0x7f080041;
	public static final int search_edit_frame = 0x7f08003d;
	public static final int search_go_btn = 0x7f080043;
	public static final int search_mag_icon = 0x7f08003e;
	public static final int search_plate = 0x7f08003f;
	public static final int search_src_text = 0x7f080040;
	public static final int search_voice_btn = 0x7f080044;
	public static final int secureCode = 0x7f080063;
	public static final int secureStatus = 0x7f080061;
	public static final int securityStateIcon = 0x7f080147;
	public static final int selectAllCheckBox = 0x7f080132;
	public static final int selectedContactsLayout = 0x7f080130;
	public static final int send = 0x7f080070;
	public static final int sendButton = 0x7f0800ba;
	public static final int sendMessageAndInvite = 0x7f080161;
	public static final int sendSmsTextMessage = 0x7f080163;
	public static final int server = 0x7f0800dd;
	public static final int settings = 0x7f080159;
	public static final int shortcut = 0x7f08002f;
	public static final int showCustom = 0x7f08000b;
	public static final int showHome = 0x7f080008;
	public static final int showTitle = 0x7f08000a;
	public static final int silenceCall = 0x7f080068;
	public static final int smsInfoContainer = 0x7f080072;
	public static final int somePasswordEdit = 0x7f080120;
	/**
	 * speakerOn 0x7f08013b, speakerOff 0x13c, hold 0x13d, resume 0x13e, micOn 0x13f and micOff
	 * 0x140 form one consecutive run. toggleMic and toggleSpeaker lie far lower, at 0x7f08005a and
	 * 0x7f08005b.
	 */
	public static final int speakerOff = 0x7f08013c;
	public static final int speakerOn = 0x7f08013b;
	public static final int split_action_bar = 0x7f08001f;
	public static final int stopService = 0x7f080150;
	public static final int submit_area = 0x7f080042;
	public static final int synchronizeContacts = 0x7f080164;
	public static final int synchronizingContactsPanel = 0x7f08008b;
	public static final int t_name = 0x7f0800d9;
	public static final int tabImage = 0x7f0800a7;
	public static final int tabMode = 0x7f080006;
	public static final int tabText = 0x7f0800a8;
	/**
	 * In value order this stretch runs as follows: buttonDeleteBack 0x7f0800f0, numericPad 0xf1,
	 * tableRow1 0xf2, button1 to button3 at 0xf3 to 0xf5, tableRow2 0xf6, button4 to button6 at
	 * 0xf7 to 0xf9, tableRow3 0xfa, button7 to button9 at 0xfb to 0xfd, tableRow4 0xfe, buttonExit
	 * 0xff, button0 0x100 and buttonEnter 0x101.
	 */
	public static final int tableRow1 = 0x7f0800f2;
	public static final int tableRow2 = 0x7f0800f6;
	public static final int tableRow3 = 0x7f0800fa;
	public static final int tableRow4 = 0x7f0800fe;
	public static final int terrain = 0x7f080003;
	/**
	 * textView1 to textView4 are two apart (0x7f0800a9, 0xab, 0xad, 0xaf). The values between them
	 * go to firstName 0xaa, lastName 0xac and displayName 0xae, and phoneNumber follows at 0xb0.
	 */
	public static final int textView1 = 0x7f0800a9;
	public static final int textView2 = 0x7f0800ab;
	public static final int textView3 = 0x7f0800ad;
	public static final int textView4 = 0x7f0800af;
	public static final int thirdPartyLicensesButton = 0x7f080048;
	public static final int thumbnailView = 0x7f0800c8;
	public static final int time = 0x7f08007d;
	public static final int title = 0x7f08002c;
	public static final int titleText = 0x7f0800e9;
	public static final int titleWrapper = 0x7f08004d;
	public static final int title_container = 0x7f080033;
	public static final int toLoginScreen = 0x7f080168;
	public static final int toggleMic = 0x7f08005a;
	public static final int toggleSpeaker = 0x7f08005b;
	public static final int top_action_bar = 0x7f080021;
	public static final int tracks = 0x7f080108;
	public static final int tv_title = 0x7f08010c;
	public static final int unblockContact = 0x7f08014e;
	public static final int unreceivedMessagesText = 0x7f0800c4;
	public static final int up = 0x7f080022;
	public static final int updatePhonebook = 0x7f080155;
	public static final int useLogo = 0x7f080007;
	public static final int userInfo = 0x7f08016b;
	/**
	 * username is 0x7f0800de. Together with loginTopLayout 0xdc, server 0xdd, password 0xdf,
	 * loginButton 0xe0, forgotPasswordButton 0xe1 and notYetRegisteredButton 0xe2, it forms an
	 * unbroken run.
	 */
	public static final int username = 0x7f0800de;
	public static final int verificationSuccessfulBox = 0x7f08011b;
	/**
	 * From registrationEntryBox 0x7f08010d to loggingIn 0x7f08011c the values are consecutive. The
	 * run passes through regionSpinner, countryCodeEditText, phoneNumberEditText, registerButton,
	 * activationProcessBox, the three verifying fields at 0x114 to 0x116, activateManuallyButton,
	 * enteringActivationCodeBox, activationCodeEditText, activationCodeButton and
	 * verificationSuccessfulBox 0x11b.
	 */
	public static final int verifyingBox = 0x7f080114;
	public static final int verifyingLabel = 0x7f080115;
	public static final int verifyingProgressSpinner = 0x7f080116;
	public static final int version = 0x7f080047;
	/**
	 * when is 0x7f0800c6, far from whenDate 0x7f080084 and whenTime 0x7f080086. Between those two
	 * sits message at 0x85, with who just below at 0x83.
	 */
	public static final int when = 0x7f0800c6;
	public static final int whenDate = 0x7f080084;
	public static final int whenTime = 0x7f080086;
	public static final int who = 0x7f080083;
	/**
	 * wipeLocalStorage 0x7f08015e sits in the consecutive run from stopService 0x150 through
	 * activateManually 0x160. The run includes killProcess, debugSettings, the two SD-card fields,
	 * updatePhonebook, contactInfo, newGroup, settings, logout, deleteLog, clearLog, bindService
	 * and changeServerName.
	 */
	public static final int wipeLocalStorage = 0x7f08015e;
	public static final int withText = 0x7f080010;
	/**
	 * wrongAttemptsWarning is declared last but holds 0x7f0800ea. The values 0x7f080161 through
	 * 0x7f08016c, ending with addContact, belong to fields declared much earlier.
	 */
	public static final int wrongAttemptsWarning = 0x7f0800ea;
}
