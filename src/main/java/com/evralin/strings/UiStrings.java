/*
 * Builds a fixed table of English user-interface texts, keyed by short names, and answers lookups
 * from it. The constructor puts every key and text into one Hashtable and then passes that same
 * table to the shared StringsLoader instance. From then on, get reads from that table. Many texts
 * contain numbered placeholders such as {0}, {1} or {2}, and this class never fills them, so a
 * lookup returns the raw pattern. Lookups match the key spelling exactly, so renaming a key here
 * means renaming it at every call site as well.
 */
package com.evralin.strings;

import java.util.Hashtable;

/**
 * Serves StringProvider lookups from one table built in the constructor and holds no other state.
 * Each new instance builds its own separate table with the same content, and its constructor calls
 * loadStrings again with that table. Nothing in this class removes or changes entries after
 * construction.
 */
public class UiStrings implements StringProvider {
	
	/**
	 * A raw, untyped Hashtable that maps each key String to its text String. Hashtable rejects a
	 * null key or a null value with NullPointerException, so every put below passes two non-null
	 * literals. A get with a null name throws rather than returning null. Hashtable methods are
	 * synchronized, so each lookup holds the table's lock while it runs.
	 */
	private Hashtable entries = new Hashtable();
	
	/**
	 * Fills the table in source order and hands it over only at the end. The puts do not depend on
	 * one another. Their order would matter only if the same key were put twice, because Hashtable
	 * keeps the later value and drops the earlier one. The section comments group keys by screen,
	 * but that grouping has no effect on lookup.
	 */
	public UiStrings() {
		// Each put pairs a key with a literal text. Later, get finds the text only through this
		// exact key spelling, compared with equals after hashing. The key string is therefore the
		// contract with callers, and the text beside it can be reworded freely.
		entries.put("applicationName", "myENIGMA");
		entries.put("eula", "EULA");
		entries.put("acceptEula", "I Accept");
		entries.put("eulaIntroduction", "Please read carefully the following End-User License Agreement (EULA).");
		entries.put("acceptOrGoHome", "You must accept the End-User License Agreement (EULA) or press the home button to exit.");
		entries.put("readEula", "Read EULA");
		// The placeholder {0} sits inside the sentence, and nothing here fills it, so get returns
		// the pattern with braces intact. If app.exe were put in place of {0}, the text would read
		// "Application executable filename was changed from app.exe. Exiting."
		entries.put("executableNameChanged", "Application executable filename was changed from {0}. Exiting.");

		entries.put("contacts", "Contacts");
		// Stored in lower case, unlike the capitalised labels around it. get applies no case
		// change, so whoever shows this value gets it exactly as written here.
		entries.put("activity", "activity");
		entries.put("calls", "Calls");
		entries.put("chats", "Chats");
		entries.put("sms", "SMS");
		entries.put("messages", "Messages");

		// contacts
		entries.put("authorizationRequests", "Authorization requests");

		// tray strings
		entries.put("userProfile", "User Profile");
		entries.put("exit", "Exit");
		entries.put("options", "Options");
		entries.put("ownUserInfo", "Own User Info");
		
		// about
		entries.put("version", "Version: ");
		// Like the version label above it, this text ends with a space, so appending a value
		// directly still gives a spaced label. For example, appending 42 gives "Build: 42".
		// Trimming these values would run the label straight into the number.
		entries.put("build", "Build: ");
		entries.put("copyright", "\u00a9 2007-2014 Example Corp");
		entries.put("allRightsReserved", "All rights reserved.");
		entries.put("thirdPartyLicenses", "Third party licenses");
		// A shorter variant of thirdPartyLicenses stored under its own key. The two entries are
		// independent, so editing one text leaves the other as it was.
		entries.put("thirdPartyLicensesShort", "3rd-party");

		// settings general
		entries.put("done", "Done");
		entries.put("settings", "Settings");
		// Ends with a space so that a codec name can follow directly. Appending the celtCodec text
		// stored further down gives "Current codec: Celt".
		entries.put("currentCodec", "Current codec: ");
		entries.put("changePassword", "Change password");
		entries.put("about", "About");
		// The key is spelled as shown, and Hashtable compares keys by equals. A caller passing any
		// other spelling gets null back instead of this text.
		entries.put("versionInofoText", "Version information");

		// settings alerts
		entries.put("gsmRingerSilencerOptions", "Cellular call alerts");
		entries.put("gsmRingerSilencerOptionsDescription", "Configuration of cellular call alerts during secure calls");
		// Here {0} sits in the middle of a sentence. Because get does no substitution, showing
		// this text without filling {0} first would display the braces literally.
		entries.put("gsmRingerSilencerDetailedDescription", "Cellular call alerts will be muted during {0} calls. You can enable a short notification sound to be played instead and set its volume level.");
		entries.put("gsmRingerSilencerMidiEnabled", "Play short notification?");
		// The percent sign is plain text, separated from {0} by a space. With 80 in place of {0},
		// the label reads "Volume: 80 %".
		entries.put("gsmRingerSilencerMidiVolume", "Volume: {0} %");
		entries.put("ringtone", "Ringtone");
		entries.put("chooseYourCallRingtone", "Choose your call ringtone");
		entries.put("choose", "Please choose");
		entries.put("messageNotification", "Message notification sound");
		entries.put("chooseYourMessageNotificationSound", "Choose your message notification sound");
		entries.put("chatVibrateTitle", "Vibration");
		entries.put("chatVibrateSummary", "Vibrates on message notification");


		// settings profile
		entries.put("makeATestEchoCall", "Make a test echo call");
		entries.put("makeAnEchoCallToTestYourConnectivityAndAudio", "Make an echo call to test your connectivity and audio");
		entries.put("changeYourLoginPasswordForAccessToApplicationAndData", "Change your login password for access to the application and the data");
		entries.put("createPassword", "Create password");
		entries.put("createARecoveryKey", "Create a recovery key");
		entries.put("createANewRecoveryKeyForYourApplicationData", "Create a new recovery key for your application data");

		// help
		entries.put("helpSettingsSummary", "Access our FAQ and support");
		entries.put("faq", "FAQ");
		entries.put("accessFaq", "Access our Frequently Asked Questions database");
		entries.put("support", "Support");
		// The placeholder {0} is wrapped in parentheses inside the text, so a filled value appears
		// within them. An unfilled pattern would show "({0})" as it stands.
		entries.put("getInTouchSupportTeamByEmail", "Get in touch with our support team ({0})");
		// The pattern begins with {0}, so the substituted value leads the subject line. With App
		// in place of {0}, the result is "App support question".
		entries.put("supportEmailSubject",  "{0} support question");
		entries.put("website",  "Website");
		entries.put("visitOurWebsite",  "Visit our website for additional information");

		entries.put("askCreateANewRecoveryKey", "Do you wish to create recovery password for your local storage?");
		entries.put("askSettingsSave", "You have unsaved changes!");
		// askQuitConfirm contains {0}, while askLogoutConfirm just below contains no placeholder.
		// Only the first of the two needs a value supplied before it is shown.
		entries.put("askQuitConfirm", "Do you really want to quit {0}? You will not be able to receive messages or calls anymore.");
		entries.put("askLogoutConfirm", "Do you really want to logout? You will not be able to receive messages anymore.");
		entries.put("areYouSure", "Are you sure?");
		entries.put("more", "More");

		// notification settings
		entries.put("sound", "Sound");
		entries.put("inAppSound", "In-app sounds");
		entries.put("pushNotifications", "Push notifications");
		// The backslash-escaped quotes put literal double-quote characters around ON in the stored
		// text. {0} stands between two > separators, so a filled value appears as one step of the
		// settings path.
		entries.put("enablePushNotifications", "Please make sure notifications are also enabled in Settings: Notification Center > {0} > Show in Notification Center > \"ON\"");
		entries.put("callSoundAlerts", "Call sound alerts");
		entries.put("chatSoundAlerts", "Chat sound alerts");
		entries.put("chatAlerts", "Chat alerts");
		entries.put("vibration", "Vibration");
		
		// audio settings
		entries.put("audioInput", "Audio input");
		entries.put("audioOutput", "Audio output");
		entries.put("ringtoneOutput", "Ringtone output");
		entries.put("test", "Test");
		entries.put("enableEchoCancellation", "Enable echo cancellation");
		entries.put("enterValue", "Enter value");

		entries.put("audioTabTitle", "Audio");

		// profile settings
		entries.put("profile", "Profile");
		entries.put("alertsTabTitle", "Alerts");
		entries.put("yourFirstName", "Your first name");
		entries.put("yourLastName", "Your last name");
		entries.put("yourDisplayName", "Your display name");
		entries.put("yourUserName", "Your user name");
		entries.put("publicProfile", "Public profile (searchable for other users)");
		entries.put("applicationData", "Application data");

		entries.put("newChatWindow", "New Chat Window");
		entries.put("incomingChatMessage", "Incoming Chat Message");

		// General settings
		entries.put("account", "Account");
		entries.put("autostartWithComputer", "Autostart with computer");
		entries.put("useCtrSForSend", "Use Ctrl-S for Send instead of Enter/Return");
		entries.put("confirmRemovingContact", "Confirm removing contact");
		entries.put("openConversationsInOneWindow", "Open conversations in one window");
		entries.put("saveWindowsPosition", "Save windows position on logout");
		
		entries.put("licenses", "Licenses");

		// media
		entries.put("noiseFiltering", "Noise filtering:");
		entries.put("codec", "Codec:");
		// These three texts are display labels only. The table attaches no behaviour to them, and
		// get returns whichever text is stored under the key that is asked for.
		entries.put("pcmCodec", "PCM-mu");
		entries.put("amrCodec", "Amr");
		entries.put("celtCodec", "Celt");
		
		// about
		entries.put("compileQtVersion", "Compiletime Qt Version: {0}");
		entries.put("runtimeQtVersion", "Runtime Qt Version: {0}");
		// Each label in this group ends in {0}, so a value is placed after the colon by
		// substitution. With release in place of {0}, this text reads "Build Type: release".
		entries.put("buildType", "Build Type: {0}");
		entries.put("applicationVersion", "Application Version: {0}");
		entries.put("buildTime", "Build Time: {0}");
		entries.put("gitHash", "Git Hash: {0}");

		// language settings
		entries.put("languageSettingsTitle", "Language");
		entries.put("languageSettingsSummary", "Change application language");
		entries.put("languageActiveAfterRestart", "New language will be active after application restarts.");
		entries.put("languageSystemDefault", "System default");
		
		// Presence strings
		entries.put("selectYourPresence", "Select your presence:");
		entries.put("onlinePresence", "Online");
		entries.put("busyPresence", "Busy");
		entries.put("offlinePresence", "Offline");
		entries.put("disabledPresence", "Disabled");
		entries.put("unconfirmedPresence", "Unconfirmed");
		entries.put("onlineStatus", "Online status");
		// Each of these three texts has one placeholder. lastSeenToday and lastSeenYesterday
		// already contain the day word, while lastSeenDateTime contains none. The choice of key
		// therefore decides whether the day appears as a word from the table.
		entries.put("lastSeenToday", "Last seen today at {0}");
		entries.put("lastSeenYesterday", "Last seen yesterday at {0}");
		entries.put("lastSeenDateTime", "Last seen {0}");
		entries.put("allowPresenceQuerySettingsTitle", "Privacy");
		entries.put("allowPresenceQuerySettingsLabel", "Show own presence to contacts");
		entries.put("allowPresenceQueryNotAllowed", "You must be online to change this settings.");

		// contacts
		entries.put("contactInformation", "Contact information");
		entries.put("editContactInformation", "Edit contact information");
		entries.put("filterCaptionGroup", "Group");
		entries.put("filterCaptionAll", "All");
		entries.put("filterCaptionFavorites", "Favorites");
		entries.put("filterCaptionOnline", "Online");
		entries.put("filterCaptionBlocked", "Blocked");

		// These keys repeat the caption texts stored just above, but under separate keys.
		// Hashtable treats them as unrelated entries, so a wording change must be made in both
		// places if the two sets of captions are to stay equal.
		entries.put("filterCaptionGroupIphone", "Group");
		entries.put("filterCaptionAllIphone", "All");
		entries.put("filterCaptionFavoritesIphone", "Favorites");
		entries.put("filterCaptionBlockedIphone", "Blocked");
		entries.put("filterCaptionForum", "Forum");

		entries.put("addToPhonebook",  "Add to phonebook");
		entries.put("updatePhonebook",  "Update phonebook");
		entries.put("updatePhonebookContactFullError",  "Contact has too many numbers already");
		
		entries.put("addToFavorites",  "Add to favorites");
		entries.put("removeFromFavorites",  "Remove from favorites");
		entries.put("addedToFavorites", "Contact {0} added to favorites");
		entries.put("removedFromFavorites", "Contact {0} removed from favorites");
		entries.put("blockContact",  "Block contact");
		entries.put("unblockContact",  "Unblock contact");
		entries.put("addedToBlocked", "Contact {0} blocked");
		entries.put("removedFromBlocked", "Contact {0} unblocked");
		entries.put("blocked",  "Blocked");
		entries.put("userName",  "User Name");
		entries.put("firstName",  "First Name");
		entries.put("lastName",  "Last Name");
		entries.put("displayName",  "Display Name");
		entries.put("phoneNumber",  "Phone Number");
		entries.put("phoneNumberShort",  "Phone No.");
		entries.put("status",  "Status");
		entries.put("askUserConfirmationToRemoveContactTitle", "Removal confirmation");
		entries.put("askUserConfirmationToRemoveContactText", "Are you sure you want to remove this contact: {0}?");
		// Two placeholders: {0} takes the first contact and {1} a count of the remaining ones.
		// With Ann and 3, the text becomes "Are you sure you want to delete Ann and 3 other
		// contacts?"
		entries.put("askUserConfirmationToRemoveContactsText", "Are you sure you want to delete {0} and {1} other contacts?");
		entries.put("renameContactText", "Please enter the new display name for: {0}");
		entries.put("unconfirmedContacts", "Unconfirmed Contacts");
		entries.put("newlyAvailableContacts", "Newly Available Contacts");
		entries.put("youHaveNewContacts", "You have new {0} contacts.");
		entries.put("contactRequest", "Contact request");
		entries.put("askUserConfirmationToContactRequestText", "Are you sure you want to accept the contact request from: {0}");
		entries.put("askUserConfirmationToDiscardContactRequestTitle", "Discard contact request");
		entries.put("askUserConfirmationToDiscardContactRequestText", "Are you sure you want to discard the contact request from: {0}?");
		entries.put("acceptContact",  "Accept");
		entries.put("discardContactRequest",  "Discard");
		entries.put("addAsAContact",  "Add {0} as a contact");
		entries.put("addContactByPhoneNumber",  "Add contact by phone number...");
		entries.put("resetDisplayName",  "Reset display name");
		entries.put("searchNameByNameOrNumber",  "Search by name or number");
		// The five texts from here through noGroupContactsFound place {0} just before the word
		// contacts. noPhonebookContactsFound, which follows them, has no placeholder and needs no
		// value.
		entries.put("noContactsFound",  "No {0} contacts found.");
		entries.put("noFavoritesContactsFound",  "No favorite {0} contacts found.");
		entries.put("noOnlineContactsFound",  "No online {0} contacts found.");
		entries.put("noBlockedContactsFound",  "No blocked {0} contacts found.");
		entries.put("noGroupContactsFound",  "No group {0} contacts found.");
		entries.put("noPhonebookContactsFound",  "No phonebook contacts found.");
		entries.put("contactAdded",  "Contact {0} added.");
		entries.put("removeContact",  "Remove Contact");
		entries.put("renameContact",  "Rename Contact");
		entries.put("unableToAddContact",  "Unable to add contact {0}");
		entries.put("invalidMsisdn",  "Invalid MSISDN");
		entries.put("contactAlreadyExists",  "Contact already exists");
		entries.put("reservedMsisdn",  "This MSISDN is reserved");
		entries.put("unableToRemoveContact",  "Unable to remove contact.");
		entries.put("unableToRenameContact",  "Unable to rename contact.");
		entries.put("unableToBlockContact",  "Unable to block contact {0}.");
		entries.put("unableToUnblockContact",  "Unable to unblock contact {0}.");
		entries.put("contactIsAlreadyInYourContactList",  "Contact {0} is already in your contact list.");
		entries.put("cannotPerformOperationWhileOffline",  "Cannot perform operation while offline.");
		entries.put("cannotPerformOperationWhileDisconnectedFromServer",  "Cannot perform operation while disconnected from server.");
		entries.put("contactDataSetByServer",  "Your contact information:");
		entries.put("pleaseEnterValidMsIsdn",  "Invalid phone number. Please enter your country and your phone number correctly. Alternatively, you can enter your phone number in the international format, which starts with a + followed by digits, but no spaces or special characters, e.g. +41791234567.");
		// you and youSentTo are separate keys that differ in capitalisation. Callers choose the
		// form by key, and get never derives one form from the other.
		entries.put("you",  "You");
		entries.put("youSentTo",  "you");
		entries.put("blockedContacts",  "Blocked contacts");
		entries.put("synchronizeContacts",  "Synchronize contacts");
		entries.put("contactsSynchronized",  "Contacts synchronized");
		entries.put("alreadySynchronizing",  "Already synchronizing");
		entries.put("nothingToSynchronize",  "Nothing to synchronize");
		entries.put("synchronizingContacts",  "Synchronizing Contacts...");
		entries.put("errorSynchronizing",  "Error occurred during synchronisation");
		entries.put("doesNotHaveAccessToContacts",  "This app does not have access to your contacts");
		entries.put("enableIPhoneContacts", "Enable access in iPhone Settings: Privacy > Contacts > {0} > \"ON\"");
		entries.put("enableIPhoneContactsIOS5", "Tap this text to enable access");
		entries.put("searchContact",  "Search Contact");
		entries.put("searchContacts",  "Search contacts");
		entries.put("added",  "added");
		entries.put("deleteAllHistory",  "Delete all history");
		entries.put("noOptionSelected",  "No option selected");
		// The text contains two ampersand characters, and get does not collapse them. The returned
		// String is exactly "Chats && Calls".
		entries.put("chatsCalls",  "Chats && Calls");
		entries.put("selectActivities", "Select Activities");
		entries.put("aboutToDeleteActivities", "You are about to delete activity logs. This operation cannot be undone. What do you want to delete?");
		// Each of the seven offline texts from here through cannotRejectContactWhileOffline names
		// a single operation and has no placeholder. That differs from
		// cannotPerformOperationWhileOffline above, which names no operation at all.
		entries.put("cannotAddContactWhileOffline", "Cannot add a contact while offline.");
		entries.put("cannotDeleteContactWhileOffline", "Cannot delete a contact while offline.");
		entries.put("cannotRenameContactWhileOffline", "Cannot rename a contact while offline.");
		entries.put("cannotEditContactWhileOffline", "Cannot edit a contact while offline.");
		entries.put("cannotAcceptRejectContactWhileOffline", "Cannot accept or discard a contact while offline.");
		entries.put("cannotAcceptContactWhileOffline", "Cannot accept a contact while offline.");
		entries.put("cannotRejectContactWhileOffline", "Cannot discard a contact while offline.");
		entries.put("contactNotFoundInPhonebook", "Contact not found in phonebook.");
		entries.put("phonebookAccountCreationFailedTitle", "Phonebook account");
		entries.put("phonebookAccountCreationFailedMessage", "Android account creation failed. Application not integrated with phonebook. Try to reinstall application.");


		// generic
		entries.put("search", "Search");
		// The text is "Delete" followed by {0}. With Ann in place of {0}, it reads "Delete Ann".
		entries.put("deleteContact", "Delete {0}");


		entries.put("thisUserHasBeenRemoved", "This user has been removed from your contacts.");


		// tooltips
		entries.put("addUser",  "Add user");
		// The "(s)" suffixes here are literal text that covers singular and plural in one string.
		// There is no count placeholder from which a form could be chosen.
		entries.put("deleteContacts",  "Delete contact(s)");
		entries.put("editProfile",  "Edit profile");
		entries.put("importContacts",  "Import contacts");

		entries.put("createGroup",  "Create group");
		entries.put("editGroups",  "Edit groups");
		entries.put("deleteGroups",  "Delete group(s)");
		// {0} takes the upper bound as a number. With 10, the text reads "A group can have at most
		// 10 participants (including you)."
		entries.put("groupCanHaveAtMostParticipants",  "A group can have at most {0} participants (including you).");
		entries.put("addingContact",  "Adding contact...");
		entries.put("removingContact",  "Removing contact...");
		entries.put("settingContactName",  "Setting contact name...");
		entries.put("confirmingContact",  "Confirming contact...");
		entries.put("updatingContact",  "Updating contact...");
		entries.put("contactOperationFailed",  "Contact operation failed.");
		entries.put("contactInfo",  "Contact info");
		// Escaped double quotes surround {0}, so whatever value fills it appears in quotation
		// marks at the start of the message.
		entries.put("wouldLikeToAccessYourContacts",  "\"{0}\" Would Like to Access Your Contacts");
		// Inside a Java string literal the apostrophe is an ordinary character and needs no
		// escape, so the stored text contains it as written.
		entries.put("doNotAllow",  "Don't Allow");
		entries.put("suggested",  "Suggested");


		// Menu items
		entries.put("ok",  "OK");
		entries.put("create",  "Create");
		entries.put("cancel",  "Cancel");
		entries.put("remove",  "Remove");
		entries.put("skip",  "Skip");
		// This key, like newString and continueString, carries a String suffix, and the bare words
		// are not keys in this table. get with "delete", "new" or "continue" therefore finds no
		// entry and returns null.
		entries.put("deleteString",  "Delete");
		entries.put("deleteAll",  "Delete All");
		entries.put("rename",  "Rename");
		entries.put("change",  "Change");
		entries.put("recover",  "Recover");
		entries.put("add",  "Add");
		entries.put("save",  "Save");
		entries.put("edit",  "Edit");
		entries.put("discard",  "Discard");
		entries.put("keep",  "Keep");
		entries.put("proceed",  "Proceed");
		entries.put("yes",  "Yes");
		entries.put("no",  "No");
		entries.put("on",  "On");
		entries.put("off",  "Off");
		entries.put("back",  "Back");
		entries.put("home",  "Home");
		entries.put("wipe",  "Wipe");
		entries.put("info",  "Info");
		entries.put("copy",  "Copy");
		entries.put("reset",  "Reset");
		entries.put("doNotRemindMeAgain",  "Do not ask me again");	
		entries.put("remember",  "Remember");	
		// Stored in lower case, like lowercaseAnswer below. get adds no capitalisation, so the
		// word appears lower case even if it is shown at the start of a sentence.
		entries.put("lowercaseView",  "view");
		entries.put("lowercaseAnswer",  "answer");
		entries.put("other",  "Other");
		entries.put("enabled", "Enabled");
		entries.put("quit", "Quit");
		entries.put("help", "Help");
		entries.put("close", "Close");
		entries.put("minimize", "Minimize");
		entries.put("maximize", "Maximize");
		entries.put("warning", "Warning");
		entries.put("retry", "Retry");
		entries.put("enter", "Enter");
		entries.put("error", "Error");
		entries.put("ignore", "Ignore");
		entries.put("newString", "New");
		entries.put("doNotShowThisAgain", "Do not show this dialog again");
		entries.put("next", "Next");

		// The single & is part of the stored text, so get returns "&Quit" with the ampersand
		// included. The plain quit key above holds "Quit" without one.
		entries.put("trayQuit", "&Quit");
		entries.put("trayConnectionUpdate", "Connection status update");
		entries.put("trayUserLoggedIn", "Logged in.");
		entries.put("trayUserLoggedOut", "Logged out.");
		
		// conversations
		entries.put("conversationsTitle", "Conversations");
		entries.put("conversationCannotBeSecured", "Channel cannot be secured.");
		entries.put("call",  "Call");
		entries.put("endCall",  "End call");
		entries.put("acceptCall",  "Accept");
		entries.put("rejectCall",  "Reject");
		entries.put("holdCall",  "Hold");
		entries.put("unholdCall",  "Unhold");
		entries.put("addContact",  "Add Contact");
		// Maps this key to a zero-length String, which Hashtable accepts as a value. get for this
		// key therefore returns an empty String, while a key that was never put returns null.
		entries.put("emtpyString", "");
		entries.put("silenceCall", "Silence");
		entries.put("sipOutConfirmationTitle", "SIP Confirmation");
		// Two \n escapes split the stored text into three lines. {0} appears once, in the first
		// line, and the later lines are fixed text.
		entries.put("sipOutConfirmationText", "The call to {0} is rerouted via SIP.\nThis is less secure.\nWould you like to proceed?");

		entries.put("isCalling",  "is calling");
		entries.put("screenLocked",  "Screen Locked");
		entries.put("speakerOn",  "Speaker On");
		entries.put("speakerOff",  "Speaker Off");
		entries.put("micOn",  "Mute");
		entries.put("micOff",  "Unmute");
		entries.put("soundOn",  "sound on");
		entries.put("soundOff",  "sound off");
		entries.put("soundError",  "Cannot use sound file {0}.");
		entries.put("youOrTheContactAreOffline",  "You or the contact are offline.");
		entries.put("cannotCallOfflineUser",  "Call failed.  Contact offline.");
		entries.put("cannotCallAlreadyInCall", "Cannot call because you already are in a call.");
		// Each call-stop text from here through callStoppedUdpTimeout is a complete sentence with
		// no placeholder, so the only choice a caller makes is which key to look up.
		entries.put("stoppingBecauseOfGsmCall",  "Call terminated. Cellular call ongoing.");
		entries.put("callStoppedBecauseOfDeviceOverload",  "Call terminated. Device overload.");
		entries.put("callTerminatedDeviceError",  "Call terminated. Device error.");
		entries.put("callStoppedSecureNumbersRanOut",  "Call stopped because secure numbers ran out.");
		entries.put("callStoppedReplayAttack",  "Call stopped because of possible replay attack.");
		entries.put("callStoppedChecksumValidationFailure",  "Call stopped because of check sum validation failure.");
		entries.put("callStoppedUdpTimeout",  "Call stopped because of udp timeout. Please try again with better reception.");
		entries.put("gsmCallWithStarted",  "Cellular call with {0} started.");
		entries.put("homeScreen", "Home Screen");

		// The pattern begins with {0} and ends with an ellipsis. With Ann in place of {0}, it
		// reads "Ann call...".
		entries.put("returnToCall",  "{0} call...");
		entries.put("backToCall",  "Back to call");
		entries.put("activeCallNotification", "{0} call in progress");

        // mute and unmute hold the same texts as micOn and micOff above, but under separate keys.
        // Editing one pair has no effect on the other.
        entries.put("mute", "Mute");
        entries.put("unmute", "Unmute");
        entries.put("muted", "Muted");
		entries.put("secureCode", "Secure Code {0}");

		entries.put("callIntercepted",  "Call recording is active");
		entries.put("callTime",  "Call Time");
		// The text is a fixed dashes-and-colon pattern with no placeholder, so get returns it
		// exactly as stored.
		entries.put("emptyCallDuration",  "--:--");
		entries.put("callEnded", "Call ended");
		entries.put("audioUnavailable", "Audio unavailable");
		entries.put("connectionFailed", "Connection failed");
		entries.put("callFailed", "Call failed");
		entries.put("busy", "Busy");
		entries.put("swapCall",  "Swap");
		entries.put("activateSpeaker",  "Speaker");
		entries.put("activateHandset",  "Handset");

		// call state
		entries.put("callStateIdle", "Idle");
		entries.put("callStateIncomingCall", "Incoming call");
		entries.put("callStateCalling", "Calling...");
		entries.put("callStateInCall", "In call");
		entries.put("callStateOnHold", "On hold");
		entries.put("callStateOnHoldByOtherParty", "On hold by other party");
		entries.put("callStateOnHoldByBothParties", "On hold by both parties");
		entries.put("callStateSecuring", "Securing...");

		entries.put("inCall", "In call");
		entries.put("alreadyInCallCantUnhold", "Cannot unhold because you are already in a call (e.g. a GSM call).");
		entries.put("callQuestion",  "Call {0}?");
		entries.put("speakerNotAvailableDuringEchoCall",  "Speaker is not available during a test call.");
		entries.put("callTransitionUnhold", "unhold");
		entries.put("callTransitionStartCall", "start a call");
		entries.put("callTransitionReceiveCall", "receive a call");
		entries.put("callTransitionPickup", "pickup");
		// {0} sits between "Cannot" and "at this time". Filled with a phrase such as the
		// callTransitionStartCall text, it reads "Cannot start a call at this time". The four
		// callTransition phrases above are stored in lower case, which fits that mid-sentence
		// position.
		entries.put("callTransitionFail", "Cannot {0} at this time");
		// The reason texts from here through callTransitionFailReasonServerTimeout have no
		// placeholder and start with a capital letter. Nothing in this class joins them to
		// callTransitionFail.
		entries.put("callTransitionFailReasonSipDeviceAttached", "SIP device attached");
		entries.put("callTransitionFailReasonOtherDeviceInCall", "In call on other device");
		entries.put("callTransitionFailReasonNoAudioDevices", "Audio devices not properly set up or not available");
		entries.put("recorderDeviceAccessNotAllowed", "This app requires access to your microphone. Please enable microphone access for this app in Settings / Privacy / Microphone");
		entries.put("photoLibraryAccessNotAllowed", "This app requires access to photo library. Please enable access for this app in Settings / Privacy / Photos");
		entries.put("callTransitionFailReasonClientCalling", "Client is calling");
		entries.put("callTransitionFailReasonClientRinging", "Client is ringing");
		entries.put("callTransitionFailReasonClientInOtherCall", "Client is in other call");
		entries.put("callTransitionFailReasonCannotBeSecured", "Conversation cannot be secured");
		entries.put("callTransitionFailReasonNoAudioTransportAvailable", "Audio server unavailable");
		entries.put("callTransitionFailReasonServerTimeout", "Server timeout");

		// call key agreement errors
		entries.put("callKeyAgreementErrorTitle", "Secure error");
		entries.put("callKeyAgreementHashMismatch", "Hash mismatch");
		entries.put("callKeyAgreementLocalError", "Local error");
		entries.put("callKeyAgreementProtocolError", "Protocol error");
		entries.put("callKeyAgreementTimeout", "Key agreement timeout");
		entries.put("callKeyAgreementDenied", "Key agreement denied");
		entries.put("callKeyAgreementErrorUnknown", "Unknown agreement error");

		entries.put("generalAudioError", "Audio error: cannot initialize audio device");
		entries.put("cannotCallBlockedContact",  "Call cannot be started with blocked contact");
		entries.put("callInProgressTapBar", "Call is in progress.\nTap here to return to the call.");
		entries.put("slideToChangeVolume", "Slide the bar to change\nthe audio output volume.");
		// The five texts from here through cannotSendEntryToNotConfirmedContact all begin with
		// {0}. Filling it with the entryFile text stored below, File, gives "File cannot be sent.
		// Recipient offline."
		entries.put("cannotSendEntrySinceTheRecipientIsNotOnline",  "{0} cannot be sent. Recipient offline.");
		entries.put("cannotSendEntryToBlockedContact",  "{0} cannot be sent to blocked contact");
		entries.put("cannotSendEntryToInactiveConversation",  "{0} cannot be sent to inactive conversation.");
		entries.put("cannotSendEntryToInactiveConversationInvite",  "{0} cannot be sent to inactive conversation. You may want to invite this contact again.");
		entries.put("cannotSendEntryToNotConfirmedContact",  "{0} cannot be sent. Recipient is not a confirmed contact.");
		entries.put("entryMessage",  "Message");
		entries.put("entryFile",  "File");
		entries.put("chat", "Chat");
		entries.put("chatIsSecure", "Chat is secure");
		entries.put("pleaseEnterNonEmptyMessage",  "Message empty.");
		// This text and most of the delivery-status texts down to deliveredTo end with a space
		// after the full stop. Two of them placed one after the other therefore read as separate
		// sentences, for example "Sending to Ann. Sent to Ann. ".
		entries.put("waitingForKeyAgreement",  "Waiting for key agreement with {0}. ");
		entries.put("sendingTo",  "Sending to {0}. ");
		entries.put("sentTo",  "Sent to {0}. ");
		// Unlike the status texts around it, this one ends at the full stop with no trailing
		// space.
		entries.put("chatNotificationText",  "New message from {0}.");
		entries.put("tamperedWithReportedBy",  "Tampering reported by {0}. ");
		entries.put("hasBeenOffline",  "{0} has been offline. ");
		entries.put("failureDetailsMenuItem", "Failure details");
		entries.put("failedToSendTo",  "Failed to send to {0}. ");
		entries.put("timedOut",  "Failed to send to {0}: Timeout. ");
		// Another text without a trailing space, and it also has no placeholder, so it reads the
		// same every time it is shown.
		entries.put("deliveryFailure",  "Delivery failure.");
		entries.put("deliveredTo",  "Delivered to {0}. ");
		entries.put("enterMessageHere",  "Type message here...");
		entries.put("send",  "Send");
		entries.put("resend",  "Resend");
		entries.put("retrieveMoreHistory",  "Retrieve more history");
		entries.put("noMoreHistory",  "No more history");
		// Three placeholders in the form "{0} / {1} ({2})". With 12, 160 and 148, the text reads
		// "12 / 160 (148)".
		entries.put("numberOfChars", "{0} / {1} ({2})");
		entries.put("sureToDeleteChatHistory",  "Are you sure you want to delete all chat history records?");
		entries.put("sureToDeleteChatHistoryAndLeaveGroup",  "Are you sure you want to delete all chat history records and leave the group?");
		entries.put("sureToDeleteCallHistory",  "Are you sure you want to delete all call history records?");
		entries.put("sureToDeleteAllHistory",  "Are you sure you want to delete all history records?");
		entries.put("sureToDeleteAllHistoryAndNotLeaveGroups",  "Are you sure you want to delete all history records (active groups will not be left)?");
		// Two placeholders: {1} sits in parentheses directly after {0}. With Ann and +123, the end
		// of the question reads "with Ann (+123)?".
		entries.put("askConfirmationDeleteChatHistoryWithContact",  "Are you sure you want to delete all chat history with {0} ({1})?");
		// In both chatTooLong and chatTruncated, {0} takes a character count. With 500,
		// chatTooLong reads "Chat message too long. The limit is 500 characters."
		entries.put("chatTooLong",  "Chat message too long. The limit is {0} characters.");
		entries.put("chatTruncated",  "Message truncated to {0} characters.");
		entries.put("searchPastChats",  "Search past chats (Ctrl + F)");
		entries.put("noEntries",  "No entries.");
		entries.put("couldNotBeSent",  "Could not be sent.");
		entries.put("couldNotBeReceived",  "Could not be received.");

		// Send files
		entries.put("cannotSendMessageToDisabledContact", "Cannot send message to disabled contact.");
		entries.put("noCameraOnDevice",  "There is no camera on this device.");
		// The same text is stored further down as sendLogFailedMissingSdCard. The two keys are
		// separate entries, so a rewording has to be made in both.
		entries.put("pleaseInsertSDCard",  "Please insert an SD card before performing this action.");

		entries.put("switchToChat", "Switch to chat mode");
		entries.put("switchToSms", "Switch to SMS mode");

		// Short media labels. recordSound holds the same word as the sound key in the notification
		// section, again as separate entries.
		entries.put("takePicture",  "Picture");
		entries.put("recordSound",  "Sound");
		entries.put("recordVideo",  "Video");
		entries.put("chooseFile",  "File");
		entries.put("fileNotFound",  "File not found.");
		entries.put("fileTypeNotSupported",  "File type not supported.");
		entries.put("chatTextCopied",  "Chat text copied.");
		entries.put("editMessages",  "Edit messages");
		entries.put("writeMessage",  "Write message");
		entries.put("smsTooLong",  "SMS too long");
		// {0} takes a number. With 40, the text reads "About 40 characters remaining."
		entries.put("aboutNCharactersRemaining",  "About {0} characters remaining.");
		entries.put("smsKeyAvailable",  "SMS can be sent securely.");
		entries.put("smsKeyUnavailable",  "SMS cannot be sent.  No secure SMS key currently exists for this contact.");
		entries.put("cannotAccessSmsFile",  "Incoming SMS could not be loaded: {0}");
		entries.put("viewProfile",  "View profile");
		entries.put("userDoesNotSupportSms",  "User {0} does not support SMS");
		entries.put("deviceDoesNotSupportSms",  "This device does not support SMS.");

		entries.put("offlineSmsNotificationText",  "SMS received. Please log in to read it.");
		entries.put("smsConfirmation",  "SMS Confirmation");
		entries.put("smsNoOlineUsersSendSms",  "There are no online users in the conversation. Do you want to send a SMS instead?");
		entries.put("yesSendSms",  "Yes, send SMS");
		entries.put("noSendChat",  "No, send chat message");
		entries.put("smsResent",  "SMS has been resent.");
		entries.put("smsCannotBeDecryptedTitle",  "SMS decryption failed");
		entries.put("smsCannotBeDecryptedText",  "Received encrypted SMS from {0} that could not be decrypted. They may use an invalid key or were sent to another user.");
		entries.put("message",  "Message");
		entries.put("youAreNowInSMSMode",  "You are now in SMS mode.");
		entries.put("youAreNowInChatMode",  "You are now in chat mode.");
		entries.put("cannotSendChatWhileOffline",  "Cannot send chat while offline.");

		// Groups
		entries.put("newGroup",  "New group");
		// Upper-case variants such as newGroupUpperCase and leaveGroup sit beside mixed-case
		// menu-item keys such as leaveGroupMenuItem. get does no case conversion, so each casing
		// has to be stored under its own key.
		entries.put("newGroupUpperCase",  "NEW GROUP");
		entries.put("enterGroupName",  "Enter Group Name");
		entries.put("leaveGroup",  "LEAVE GROUP");
		entries.put("leaveGroupMenuItem",  "Leave group");
		// The single & here is plain text and is not doubled as in chatsCalls. get returns "SAVE &
		// START CHAT" exactly.
		entries.put("saveAndStartGroup",  "SAVE & START CHAT");
		entries.put("saveAndStartGroupMenuItem",  "Save & start chat");
		entries.put("editGroup",  "Edit group");
		entries.put("editGroupUpperCase",  "EDIT GROUP");
		entries.put("applyGroup",  "APPLY");
		entries.put("applyGroupMenuItem",  "Apply");
		entries.put("groupNameCannotBeEmpty",  "Group name cannot be empty.");
		entries.put("groupMustHaveAtLeastOneMember",  "Group must have at least one member.");
		entries.put("participants",  "Participants");
		entries.put("noParticipants",  "No participants");
		entries.put("editParticipants",  "Edit participants");
		// Both the singular and the plural participant texts have a single {0}. A list of names
		// must therefore arrive already joined into one value: "Ann, Bob" gives "Failed to add
		// participants: Ann, Bob."
		entries.put("addingParticipantFailed",  "Adding participant {0} failed.");
		entries.put("addingParticipantsFailed",  "Failed to add participants: {0}.");
		entries.put("removingParticipantFailed",  "Removing participant {0} failed.");
		entries.put("removingParticipantsFailed",  "Failed to remove participants: {0}.");
		// Each group event has a third-person form that takes a name in {0} and a form for the
		// user with no placeholder. The caller picks the key, and the table never switches between
		// the two.
		entries.put("wasAdded",  "{0} was added.");
		entries.put("youWereAdded",  "You were added.");
		entries.put("left",  "{0} left.");
		entries.put("youLeft",  "You left.");
		entries.put("wasRemoved",  "{0} was removed.");
		entries.put("youWereRemoved",  "You were removed.");
		// Escaped quotes enclose {0}, so a new group name of Team produces "Group name changed to
		// "Team"." with visible quotation marks.
		entries.put("groupNameChangedTo",  "Group name changed to \"{0}\".");
		entries.put("lastParticipantInGroup",  "You are the last remaining participant.");
		entries.put("discardGroupTitle",  "Discard group");
		entries.put("discardGroupQuestion",  "Would you like to discard change on this group?");
		entries.put("groupMenuTitle",  "Group: {0}");
		entries.put("groups",  "Groups");
		entries.put("groupInfo",  "Group info");
		entries.put("groupInformation",  "Group information");
		entries.put("groupOwner",  "Owner");
		entries.put("groupCreated",  "Created");
		entries.put("creatingGroup",  "Creating group...");
		entries.put("muteConversationMenuItem", "Mute group");
		entries.put("unmuteConversationMenuItem", "Unmute group");
		entries.put("conversationMuted", "Notifications for this conversation are now disabled.");
		entries.put("conversationUnmuted", "Notifications restored to default.");
		entries.put("thisIsGroup",  "This is group \"{0}\".");
		// Two placeholders, each wrapped in escaped double quotes. With Team and Ann, the text
		// reads This is group "Team" owned by "Ann".
		entries.put("thisIsGroupOwnedBy",  "This is group \"{0}\" owned by \"{1}\".");
		entries.put("changingGroupInfoFailed",  "Changing the group information failed.");
		entries.put("cannotAddDisabledMember",  "Cannot add a disabled contact to the group.");
		entries.put("cannotAddBlockedMember", "Cannot add a blocked contact to the group.");
		entries.put("youAreNotInThisGroupAnymore", "You are not in this group anymore.");
		entries.put("groupCreationFailed", "Group creation failed.");
		entries.put("failedToLeaveGroupTitle",  "Failed to leave group");
		entries.put("failedToLeaveGroupText",  "Unable to exit the group. Please try again.");
		entries.put("leaveGroupQuestion",  "Are you sure you want to leave group?");
		entries.put("leaveGroupButton",  "Leave group");
		entries.put("saveAndStartGroupTitle",  "Start new group?");
		entries.put("saveAndStartGroupQuestion",  "Are you sure you want to start a new group?");
		entries.put("saveAndStartGroupButton",  "Save & start");
		entries.put("updatingGroup",  "Updating group...");
		entries.put("removeFromGroup",  "Remove from group");

		// Tray texts with two placeholders put the member in {0} and the group in {1}. The
		// variants addressed to the user take only the group, in {0}, so the same group value goes
		// to a different index depending on the key.
		entries.put("groupJoinTrayNotification",  "{0} joined {1} group.");
		entries.put("groupYouJoinTrayNotification",  "You were added to {0} group.");
		entries.put("groupRemoveTrayNotification",  "{0} was removed from {1} group.");
		entries.put("groupRemoveYouTrayNotification",  "You were removed from {0} group.");
		entries.put("groupLeaveTrayNotification",  "{0} left {1} group.");

		// Emoticons
		entries.put("emoticonHappy",  "Happy");
		entries.put("emoticonSad",  "Sad");
		entries.put("emoticonWinking",  "Winking");
		entries.put("emoticonTonguestickingout",  "Tongue sticking out");
		entries.put("emoticonSurprised",  "Surprised");
		entries.put("emoticonKissing",  "Kissing");
		entries.put("emoticonYelling",  "Yelling");
		entries.put("emoticonCool",  "Cool");
		entries.put("emoticonMoneyMouth",  "Money Mouth");
		entries.put("emoticonFootinmouth",  "Foot in mouth");
		entries.put("emoticonEmbarrased",  "Embarrassed");
		entries.put("emoticonAngel",  "Angel");
		entries.put("emoticonUndecided",  "Undecided");
		entries.put("emoticonCrying",  "Crying");
		entries.put("emoticonLipsaresealed",  "Lips are sealed");
		entries.put("emoticonLaughing",  "Laughing");
		entries.put("emoticonConfused",  "Confused");

		// file transfer
		entries.put("cannotOpenFile", "Cannot open file {0}.");
		// The text is nothing but {0}, so after substitution the result is simply the value
		// itself. sendVia further down is stored the same way.
		entries.put("file",  "{0}");
		entries.put("incompatibleFileMethods",  "Cannot download file. Please make sure your client is up-to-date.");
		entries.put("incomplete",  "Incomplete.");
		entries.put("clickToDownload",  "Click to download.");
		entries.put("processing",  "Processing...");
		entries.put("connecting",  "Connecting...");
		entries.put("transferring",  "Transferring...");
		entries.put("disconnected",  "Disconnected.");
		entries.put("completed",  "Completed.");
		entries.put("canceledByServer",  "Canceled by server.");
		entries.put("canceledBySender",  "Canceled by sender.");
		entries.put("canceled",  "Canceled.");
		entries.put("failed",  "Failed.");
		entries.put("paused",  "Paused.");
		entries.put("waiting",  "Waiting.");
		entries.put("sendTo",  "Send to:");
		// {0} comes before the unit word. A value of 2048 gives "2048 bytes".
		entries.put("bytes",  "{0} bytes");
		entries.put("sendFile",  "Send File");
		entries.put("sendFilesTo", "Send file(s) to {0}");
		entries.put("addFileDescription", "Add a short description...");
		entries.put("fileTransfers",  "File Transfers");
		// A \n splits the confirmation into a question line and a warning line about pending
		// transfers.
		entries.put("sureToDeleteFileTransferHistory",  "Are you sure you want to delete all file transfer history records?\nAny pending file transfer uploads or downloads will be cancelled.");
		entries.put("cannotTransferFile",  "Cannot transfer file: {0}");
		entries.put("noApplicationCanOpenFileType",  "No application can open file type {0}.");
		entries.put("cannotTransferFiles",  "Cannot transfer files.");
		// The single-file texts take the size limit in {0}. The multi-file texts put a file count
		// in {0} and move the limit to {1}, so the argument order differs between the two forms.
		// With 3 and 10 MB, cannotSendMoreFilesLargerThan reads "3 files exceeded the maximum
		// allowed file size (10 MB). The files were not sent."
		entries.put("cannotSendOneFileLargerThan",  "The file exceeded the maximum allowed file size ({0}). The file was not sent.");
		entries.put("cannotSendMoreFilesLargerThan",  "{0} files exceeded the maximum allowed file size ({1}). The files were not sent.");
		entries.put("cannotSendOneVideoLargerThan",  "Video file exceeded the maximum allowed file size ({0}). The file was not sent. Please lower the resolution in the camera app.");
		entries.put("cannotSendMoreVideoLargerThan",  "{0} files exceeded the maximum allowed file size ({1}). The files were not sent. Please lower the resolution in the camera app.");
		entries.put("fileCannotBeFoundOnServer",  "File cannot be found on the server.");
		entries.put("fileTransferFailed",  "File transfer failed. {0}");
		entries.put("unknownFileTransferError",  "Unknown file transfer error.");
		entries.put("noPermissionForFileTransfer",  "No permission for this file transfer.");
		entries.put("monthlyQuotaExceeded",  "You cannot send this file. Your monthly limit has been reached.");
		entries.put("fileTransferNotSupported",  "You cannot send this file. File transfer is not supported by the server.");
		
		entries.put("fileCannotBeViewed",  "This file cannot be viewed. You may use iTunes to download it on your computer.");
		entries.put("fileMissing",  "File missing.");
		entries.put("fileReadError",  "File read error.");
		entries.put("fileWriteError",  "File write error.");
		
		// A \n separates the two parts. The second line ends in a space followed by three dots,
		// and get keeps that spacing.
		entries.put("preparingFileTransfer",  "Preparing file transfer.\nPlease wait ...");
		entries.put("pleaseLoginToShare",  "Please login to share");

		entries.put("acceptFile", "Accept and download offered file");
		entries.put("rejectFile", "Reject offered file");

		entries.put("uploadFileWarningMessage", "Certain video and audio formats might not be supported on some devices. Due to end-to-end encryption, we currently cannot adapt or transcode these files.");

		entries.put("fileTransferTrayNotification",  "You received the file {0}.");

		entries.put("imageProcessingFailedOutOfMemory",  "Image processing failed. Out of memory.");
		entries.put("youDoNotHaveApplicationForViewingFile",  "You do not have application which can view this file.");

		entries.put("sendVia", "{0}");

		// In this text and the three below it, {0} follows a \n, so the filled value appears on a
		// line of its own under the question.
		entries.put("fileTransferConfirmFileSend",  "Send this file?\n{0}");
		entries.put("openWithNativeHandler",  "Try to open with native handler?\n{0}");
		entries.put("exportVcard",  "Send via {0}");
		entries.put("importVcard",  "Add contact to PhoneBook?\n{0}");

		entries.put("filePickerChooseFile",  "Choose a file");
		entries.put("fileProtected",  "Sorry, cannot transfer protected files\n{0}");
		entries.put("fileTransferSdCardNotAvailable",  "The SDCard is not available. Please check media storage settings");


		entries.put("sendMessageVia",  "Compose {0} message");
		entries.put("sendMessageChooseType",  "Message type");
		entries.put("smSendFile",  "Attach");
		// ftCancel repeats the text of the cancel key but is a separate entry, so the two can
		// drift apart if only one is edited.
		entries.put("ftCancel",  "Cancel");
		entries.put("ftFile",  "File");
		entries.put("ftPicture",  "Picture");
		entries.put("ftRingTone",  "Ring Tone");
		entries.put("ftMusic",  "Music");
		entries.put("ftVideo",  "Video");
		entries.put("ftVoiceNote",  "Audio");
		entries.put("server",  "Server");
		entries.put("username",  "Username");
		entries.put("password",  "Password");
		entries.put("login",  "Login");
		entries.put("rememberPassword",  "Remember password");
		entries.put("reallyRememberPasswordTitle",  "Remember password?");
		entries.put("reallyRememberPasswordMessage",  "Do you really want to remember your password?  This will reduce the security level.");
		// Escaped double quotes put the option name in visible quotation marks inside the reminder
		// text.
		entries.put("warningPasswordStored",  "Reminder: \"Remember password\" is enabled.");
		entries.put("forgotPassword",  "Forgot password");
		entries.put("notYetRegistered",  "Not yet registered");
		entries.put("enterMsisdn", "Please enter your phone number.");
		entries.put("enterNewServerAddress",  "Enter new server domain name:");
		entries.put("pleaseEnterServerName",  "Please enter the server domain name.");
		entries.put("pleaseEnterUsername",  "Please enter your username.");
		entries.put("pleaseEnterNonemptyPassword",  "Please enter your non-empty password.");
		entries.put("usernameInvalid",  "Invalid phone number. Please enter your phone number in the international format, which starts with a + followed by digits, but no spaces or special characters, e.g. +41791234567.");
		entries.put("enterPassword",  "Enter password.");
		entries.put("pleaseLogin", "Please login");
		entries.put("pleaseAcceptEula",  "Please accept EULA.");
		entries.put("systemNotReady",  "Not ready, please try again.");
		// Both texts start with {0}. The second adds only the request to install an SD card.
		entries.put("cannotRun",  "{0} cannot run on this device.");
		entries.put("cannotRunInstallSDCard",  "{0} cannot run on this device. Please install an SD card.");
		entries.put("storageCorrupted",  "Your storage is corrupted and cannot be recovered.");
		entries.put("enterUserNamePlaceholder",  "Your user name");
		entries.put("enterPasswordPlaceholder",  "Your password");
		entries.put("enterServerPlaceholder",  "Server domain name");

		entries.put("enterOldPasswordPlaceholder",  "Enter old password");
		entries.put("enterNewPasswordPlaceholder",  "Enter new password");
		entries.put("retypeNewPasswordPlaceholder",  "Retype new password");
		entries.put("configureServerName",  "Configure server");
		entries.put("askUserWhetherToLoginRemotelyTitle",  "Login to the server?");
		entries.put("askUserWhetherToLoginRemotelyText",  "Your password is not recognized on this device. Would you like to verify this password online with the service?");
		entries.put("passwordInfoTitle",  "Password info");
		entries.put("passwordErrorTitle",  "Password error");
		entries.put("enterPasswordTitle",  "Enter Password");
		entries.put("changePasswordTitle",  "Change Password");
		entries.put("setNewPasswordTitle",  "Set New Password");
		entries.put("changePasswordErrorTitle",  "Password change error");
		entries.put("recoverApplicationDataTitle", "Recover Application Data");
		entries.put("showRecoveryKeyTitle",  "Recovery Key");
		// {0} sits on its own line between two \n escapes, so a filled value is shown as a
		// separate middle line.
		entries.put("showRecoveryKeyFirstTimeText",  "This is your recovery key for this device:\n{0}\nYou may write it down now, or create a new one later from the settings.");
		entries.put("showRecoveryKeyText",  "Please note your recovery key:\n{0}\nKeep the key in a secure place."); // {0} is the recovery key
		entries.put("showAndExplainRecoveryKeyText",  "Your data on this device is stored securely. Please note the following recovery key for restoring this data in case you lose the password:\n{0}\nKeep the key in a secure place.");
		entries.put("changeRecoveryKeyTitle",  "Change recovery key");
		entries.put("changeRecoveryKeyText",  "This is your new recovery key:\n{0}\nWrite down the key and press Save to confirm the operation, or Cancel to discard this change. Keep the key in a secure place.");
		entries.put("cannotSaveRecoveryKey",  "The new recovery key cannot be saved. Device Error.");
		entries.put("localAndRemovePasswordsAreOutOfSync",  "Error: Local and remote passwords are out of sync.");
		entries.put("serviceCouldNotBeContacted",  "{0} service could not be contacted.");
		entries.put("credentialsUpdated",  "Credentials updated.");
		entries.put("wrongCredentialsReportedByServer",  "Login failed. Wrong credentials.");
		entries.put("noDataNetworkAvailable",  "No data connection available.");
		entries.put("networkErrorTitle",  "Network failure");
		entries.put("networkError",  "Connection to server was interrupted!");
		// {0} follows the colon and ends the text. Filled with the ofAnUnknownReason text, it
		// reads "Login forbidden: Unknown reason".
		entries.put("serverDeniesLogInForcesLogoutBecause",  "Login forbidden: {0}");
		entries.put("versionBad",  "Software version not authorized.");
		entries.put("newSoftwareVersionTitle",  "New software version");
		entries.put("updateNow",  "Update Now");
		entries.put("appVersionNoLongerSupportedContactAdmin",	"Your application version is no longer supported. Please contact your administrator.");
		entries.put("appVersionNoLongerSupportedUpdateVersion",	"Your application version is no longer supported. Please update to the latest version.");

		// A \n splits the text into a short heading line and an instruction line.
		entries.put("serverTimeDiffersByTooMuch", "Time mismatch.\nPlease verify your device date/time settings.");

		entries.put("logoutSuccessful",  "Logout successful.");
		entries.put("lostConnectionToServer",  "Connection to server lost.");
		entries.put("cannotChangePasswordWithoutBeingConnectedToServer",  "Cannot change password without being connected to server.");

		entries.put("timeoutWhileWaitingForServerReply", "Password change failed. Server timeout.");
		entries.put("passwordChangeFailedServerDisconected", "Password change failed. Server disconnected.");
		entries.put("oldPasswordWrong", "Old password wrong.");
		// {0} takes a number of hours and {1} a contact. With 24 and the yourAdministrator text,
		// the end reads "You may retry 24 hours after your first attempt or contact your
		// administrator."
		entries.put("changePasswordTooOften",  "You have reached the limit of change password attempts. You may retry {0} hours after your first attempt or contact {1}.");
		entries.put("changePasswordInvalidAccount",  "Password change failed. Account not valid.");
		entries.put("passwordChangedSuccessfully",  "Password changed successfully.");
		entries.put("confirmationPasswordMismatch",  "Confirmation password mismatch");
		entries.put("localStorageSuccessfullyRecovered",  "Your application data has been successfully recovered.");
		entries.put("storageSaveFailure",  "Storage save failure.");
		entries.put("storagePasswordError",  "Your local data cannot be accessed");
		entries.put("recoveryKeyOrOldPasswordWrong",  "Recovery key or old password wrong.");
		entries.put("pleaseEnterPasswordToCreateRecoveryKey",  "Please enter password to create recovery key.");
		entries.put("pleaseReenterPassword",  "Please reenter password.");
		entries.put("wrongPasswordPleaseReenterPassword",  "Wrong credentials. Please reenter password.");
		entries.put("wrongPasswordPleaseTryAgain",  "Wrong credentials. Please try again.");
		entries.put("sessionHasExpiredPleaseReenterPassword",  "Session has expired. Please log in again");
		entries.put("connectionLostPleaseReenterPassword",  "Connection lost, please reenter password.");
		entries.put("connectingToServer", "Connecting to server...");
		entries.put("yourAccountWasSuspended", "Your account was suspended.");
		entries.put("yourAccountWasDeleted", "Your account was deleted.");
		entries.put("thereIsNoLicense", "Service unavailable.");
		entries.put("resetPassword",  "Reset Password");
		entries.put("reallyResetPasswordFor",  "Are you sure you want to reset the password for the account {0}?");
		entries.put("yourPasswordWasReset",  "Your password was reset.");
		entries.put("youLoggedInFromAnotherDevice",  "You logged in from another device.");
		entries.put("ofAnUnknownReason",  "Unknown reason");
		entries.put("yourDeviceIsDeauthorized",  "Your device has been deauthorized.");

		entries.put("pleaseCallYourAdministratorToAuthorizeThisDeviceYourIdIsTitle", "Device not authorized.");
		// A \n separates the first sentence from the rest, and {0} ends the final sentence before
		// its full stop.
		entries.put("pleaseCallYourAdministratorToAuthorizeThisDeviceYourIdIsText",  "Login forbidden. Device not authorized.\nContact your system administrator. Your device ID is {0}.");

		entries.put("changeDeviceWarningTitle",  "New Device");
		entries.put("changeDeviceWarning",  "You are logging in from a new device. Do you want to enable it for the service? Your previous device will be disabled if you proceed.");
		entries.put("changeDeviceWarningRegister",  "You are logging in from a new device. Do you want to enable it for the service by re-registering? Your previous device will be disabled if you proceed.");


		entries.put("connectionToServerFailed",  "Server cannot be reached.");
		entries.put("youHaveLoggedInWithATemporaryPassword",  "You have logged in with a temporary password.");
		entries.put("changeTemporaryPassword",  "The password you used is a one-time password. Please change it in order to be able to continue!");

		entries.put("strongPasswordInstruction",  "(We recommend using a password of at least 8 characters with a mix of lower/upper case letters and non-alphabetic characters.)");
		entries.put("enterTheNewPasswordTwice",  "Enter the new password twice.");
		entries.put("changingPasswordOnServer",  "Changing password...");
		entries.put("reasonPleaseEnterTheNewPasswordTwice",  "Please enter the new password twice.");
		entries.put("passwordTooShort",  "Invalid password. The password must contain at least {0} characters.");
		entries.put("passwordTooLong",  "Invalid password. The password must not contain more than {0} characters.");
		entries.put("oldPassword",  "Old Password");
		entries.put("recoveryKeyOrOldPassword",  "Recovery key or old password");
		entries.put("newPassword",  "New Password");
		entries.put("passwordsDoNotMatch",  "Invalid password. Your new password must be identical in both fields.");

		entries.put("logout",  "Logout");

		entries.put("doYouWantToWipeAndCreateNewStorageTitle",  "Confirm Deletion");
		entries.put("doYouWantToWipeAndCreateNewStorage",  "Your application data will be deleted, and a new secure storage will be created.\nContinue?");
		entries.put("signingIn", "Logging in...");
		entries.put("youAreNotRemotelyLoggedIn", "You are not remotely logged in");
		entries.put("newStorageWillBeCreated", "A new secure storage for your application data will be created.");
		entries.put("enterYourRecoveryKeyOrYourOldPassword", "Your password has changed. You must enter your old password or recovery key to have access to your local data.");
		entries.put("callAdministratorToAuthorizeDevice", "Please call your administrator to authorize this device. Your ID is {0}");
		entries.put("notifyLoginSSLError", "Login forbidden: certificate verification failed, please contact your administrator.");
		entries.put("storagePasswordUpdateTitle", "Storage password update");
		entries.put("loggingIn", "Signing in...");
		entries.put("registrationFailed", "Registration failed.");
		entries.put("passwordResetFailed", "Password reset failed.");
		entries.put("accountDeletionFailed", "Account deletion failed.");
		entries.put("deviceActivationFailed", "Device activation failed.");
		entries.put("loginFailed", "Login failed.");
		entries.put("registrationAlreadyPendingTitle", "Registration pending.");
		entries.put("passwordResetAlreadyPendingTitle", "Password reset pending.");
		entries.put("accountDeletionAlreadyPendingTitle", "Account deletion pending.");
		entries.put("deviceActivationAlreadyPendingTitle", "Device activation pending.");
		entries.put("registrationAlreadyPending", "A registration request is already pending. Are you sure you want to retry?");
		entries.put("passwordResetAlreadyPending", "A password reset request is already pending. Are you sure you want to retry?");
		entries.put("accountDeletionAlreadyPending", "An account deletion request is already pending. Please enter your account deletion code or retry.");
		entries.put("deviceActivationAlreadyPending", "A device activation request is already pending. Please enter your device activation code or retry.");
		entries.put("yourAdministrator", "your administrator");
		// These five texts share one pattern: {0} for hours and {1} for a contact. Their wording
		// is "retry in {0} hours since", which differs from changePasswordTooOften. With 12 and
		// the yourAdministrator text, loginTooOften ends "retry in 12 hours since your first
		// attempt, or contact your administrator."
		entries.put("registrationTooOften", "You have reached the limit of registration attempts. You may retry in {0} hours since your first attempt, or contact {1}.");
		entries.put("passwordResetTooOften", "You have reached the limit of password reset attempts. You may retry in {0} hours since your first attempt, or contact {1}.");
		entries.put("accountDeletionTooOften", "You have reached the limit of account deletion attempts. You may retry in {0} hours since your first attempt, or contact {1}.");
		entries.put("deviceActivationTooOften", "You have reached the limit of device activation attempts. You may retry in {0} hours since your first attempt, or contact {1}.");
		entries.put("loginTooOften", "You have reached the limit of login attempts. You may retry in {0} hours since your first attempt, or contact {1}.");
		entries.put("registrationCodeWrong", "Wrong registration code.");
		entries.put("passwordResetCodeWrong", "Wrong password reset code.");
		entries.put("accountDeletionCodeWrong", "Wrong account deletion code.");
		entries.put("smsTokenWrong", "Invalid SMS code.");
		entries.put("smsTokenEmpty", "SMS code not entered.");
		entries.put("registrationCodeExpired", "Your registration code has expired. Please try again.");
		entries.put("passwordResetCodeExpired", "Your password reset code has expired. Please try again.");
		entries.put("accountDeletionCodeExpired", "Your account deletion code has expired. Please try again.");
		entries.put("deviceActivationCodeExpired", "Your device activation code has expired. Please try again.");
		entries.put("passwordExpired", "Your password has expired. Please register or reset your password again.");
		entries.put("doNotEnterActivationCodeButPassword", "Do not enter the activation code for login, but the password received by email.");
		entries.put("enterPasswordToContinueDeviceActivation", "Enter current password to continue device activation.");

		// registration strings
		entries.put("alreadyAUser",  "Already a user");
		entries.put("phoneNumberInstructions",  "Please enter your country and your phone number. They will be used to create and secure your account.");
		entries.put("chooseCountry", "Choose country...");
		entries.put("emailAddress", "Email Address");
		entries.put("registerString",  "Register");
		entries.put("emailAddressNotValid", "Email address is not valid. Please try again.");
		entries.put("userAlreadyExists", "This account is already in use.");
		entries.put("cannotRegisterWhileBeingLoggedIn", "You cannot register while being logged in.");
		entries.put("registrationNotAllowed", "Registration not allowed.");
		entries.put("userDoesNotExist", "User does not exist.");

		entries.put("registering", "Registering...");

		entries.put("waitingForActivationCode", "An activation SMS was sent to {0}. Its delivery might take a while. In case the SMS is not processed automatically, you may enter the activation code manually.");
		// Two \n escapes split this text into three lines, and {0} appears in the first.
		// waitingForActivationCode above has the same placeholder but no line breaks.
		entries.put("waitingForActivationCodeManually",  "An activation code was sent by SMS to {0}.\nIts delivery might take a while.\nPlease enter it below.");
		entries.put("verifyingActivationCode",  "Please wait while your activation code is verified.");
		entries.put("authenticationSuccessful",  "Your account has been verified.");
		entries.put("proceedToLogin",  "Proceed to login");
		entries.put("activateManually", "Activate manually");
		entries.put("pleaseEnterSMSToken",  "Please enter manually the code that you have received by SMS.");
		entries.put("smsToken", "SMS code");
		entries.put("enterCode", "Enter");

		entries.put("enterDeviceActivationCode", "Device activation code");
		entries.put("pleaseEnterDeviceActivationCode",  "A SMS has been sent to you with a device activation code. Please enter it below.");
		entries.put("deviceActivationCodeWrongPleaseReenter",  "Wrong device activation code.\nPlease reenter the device activation code that has been sent to you by SMS.");
		entries.put("deviceActivationSuccessful", "Device activation succeeded.");

		entries.put("activationCode", "Activation code");

		entries.put("continueString",  "Continue");
		entries.put("registrationConfirmationRequestTitle", "Confirm Registration");
		entries.put("registrationConfirmationRequest", "To proceed, please confirm that your phone number {0} is correct.");
		entries.put("registration", "Registration");

		entries.put("activate",  "Activate");
		// Each \n is followed by a space. The stored text therefore has four lines, and the
		// second, third and fourth each begin with one space.
		entries.put("activationSuccessful", "Your account has been successfully\n activated. An email notification has\n been sent to you with instructions to\n complete your request.");
		entries.put("accountVerification", "Account verification");
		entries.put("success", "Success");

		entries.put("abortActivation", "Abort");
		entries.put("contactingServer",  "Please wait while your request is being processed.");
		entries.put("contactingServerForVerification", "Please wait while your account is being verified.");

		entries.put("accountInfoSettingsTitle", "My account");
		entries.put("accountInfoSettingsSummary", "View/delete account, Privacy");
		entries.put("accountInfoScreenTitle", "Account info");
		entries.put("accountInfoScreenSummary", "View account information");
		entries.put("accountInfoUsername", "Username:");
		entries.put("accountInfoLicense", "License:");
		entries.put("deleteAccountTitle", "Delete account");
		entries.put("deleteAccountSummary", "Unregisters account from the server");
		// {0} takes the service name. The accountDeletionError and accountDeletionOk texts below
		// place {0} in the same "from {0} service" position.
		entries.put("yourAccountWillBeDeletedQuestion", "Your account will be removed from {0} service and your history logs deleted from the device. Do you want to continue?");
		entries.put("enterAccountDeletionPassword", "Please enter your password to proceed with account deletion.");
		entries.put("enterAccountDeletionCode", "Account deletion code.");
		entries.put("pleaseEnterAccountDeletionCode",  "A SMS has been sent to you with an account deletion code. Please enter it below.");
		entries.put("accountDeletionCodeWrongPleaseReenter", "Wrong account deletion code. Please reenter the account deletion code that has been sent to you by SMS.");
		entries.put("accountDeletionCannotBeDoneWhileOffline", "Account deletion error. You must be online to delete your account.");
		entries.put("accountInfo", "Account info");
		entries.put("accountDeletionError", "Failed to delete your account from {0} service.");
		entries.put("accountDeletionOk", "Your account has been successfully deleted from {0} service.");
		entries.put("freeTrial", "Free");
		entries.put("deletionCode", "Deletion code");
		entries.put("enterPhoneNumber", "Enter phone number");

		entries.put("accountDeletion", "Account deletion");
		entries.put("wrongPhoneNumber", "Wrong phone number");


		// certificate errors

		entries.put("certificateError", "The server certificate is invalid. {0} Please contact {1}.");
		entries.put("certificateErrorSimple", "The server certificate is invalid. Please contact {0}.");
		entries.put("noBuiltinCertificate", "No client certificate found.");
		entries.put("noClientCertificateIsSelfSigned", "No client certificate is self-signed.");
		entries.put("certificateIsNotValidForHost", "Certificate \"{0}\" is not valid for host {1}.");
		// Three placeholders: the quoted certificate name in {0}, then the two ends of the period
		// in {1} and {2}. crlIsNotCurrentlyValidButFromTo uses the same three positions but lacks
		// the date-check sentence.
		entries.put("certificateIsNotCurrentlyValidButFromTo", "Certificate \"{0}\" is not currently valid, but from {1} to {2}. Please check the date and the time set on your device.");
		entries.put("certificateIsRevoked", "Certificate \"{0}\" is revoked.");
		entries.put("certificateHasNoValidCrl", "Certificate \"{0}\" has no valid CRL.");
		entries.put("certificateNotAvailable", "Certificate \"{0}\" is not available.");
		entries.put("certificateCouldNotBeValidated", "Certificate \"{0}\" could not be validated.");
		entries.put("certificateNotCorrectlySigned", "Certificate \"{0}\" is not correctly signed.");
		entries.put("certificateNotSecureSignatureAlgorithm", "Certificate \"{0}\" is signed with an unsecure signature algorithm.");
		entries.put("certificateInvalidCAFlag", "Certificate \"{0}\" does not have CA flag.");
		entries.put("crlCouldNotBeFetched", "CRL \"{0}\" could not be fetched.");
		entries.put("crlNotCorrectlySigned", "CRL \"{0}\" is not correctly signed.");
		entries.put("crlIsNotCurrentlyValidButFromTo", "CRL \"{0}\" is not currently valid, but from {1} to {2}.");
		entries.put("builtinCertificateNotInCertificateChain", "Built-in certificate \"{0}\" is not in certificate chain.");




		// wifi check
		entries.put("wifiSettingsCheckTitle",  "Wifi settings check");
		entries.put("wifiSettingsCheckSummary",  "Check that your phone wifi settings are optimal for this application.");
		entries.put("wifiSettingsCheckOk",  "Your wifi settings look good.");
		// Ends with two \n, so text appended after it begins after a blank line. Each of the three
		// warning texts below ends with one \n, so appending them in turn keeps each on its own
		// line.
		entries.put("wifiSettingsCheckWarning",  "Warning: Your wifi settings should be modified for optimal performance.\n\n");
		entries.put("wifiSettingsCheckWarnSleepPolicy",  "Your phone may lose connection when in sleep mode. Please go to your phone settings: Wireless & networks / Wi-Fi settings / Advanced, and change your sleep policy to \"never\".\n");
		entries.put("wifiSettingsCheckWarnSleepPolicySinceAndroidV4",  "Your phone may lose connection when in sleep mode. Please go to your phone settings: Wireless & networks / Wi-Fi / Advanced, and set \"Keep Wi-fi on during sleep\" to \"Always\".\n");
		entries.put("wifiSettingsCheckWarnWifiPerformance",  "Your phone may lose connection during calls. Please go to your phone settings: Wireless & networks / Wi-Fi settings / Advanced, and enable \"Best Wi-Fi performance\".\n");

		entries.put("deviceIdMissingTitle", "Device ID error");
		entries.put("deviceIdMissingErrorAndroid", "Cannot find a valid device ID.\nYou can normally go around this Android bug by restarting your phone.\nOtherwise, please contact your administrator.");
		entries.put("deviceIdMissingErrorIphone", "Cannot find a valid Wifi MAC address.\nYou can normally go around this iPhone bug by restarting your phone.\nOtherwise, please contact your administrator.");

		entries.put("changesOnlyEffectiveAfterAppRestart",  "Changing this setting will only be effective after app restart. To ensure that, restart your device.");

		entries.put("cannotSendEmail",  "Cannot send email! Please check your email settings.");
		entries.put("cannotSendSms",  "Cannot send SMS! Please check your SMS settings.");

		// send log file
		entries.put("sendLogFailedOpenFileReasonParam",  "Cannot attach log file: {0}.");
		entries.put("sendLogFileMailtoDesc", "Support");
		entries.put("sendLogFileSubject",  "New log file");
		entries.put("sendLogFileBody",  "See attached file");
		entries.put("sendLogFileSummary",  "Send the log file to customer support.");
		entries.put("sendLogFileTitle",  "Send log");
		entries.put("sendLogFailedMissingSdCard",  "Please insert an SD card before performing this action.");
		entries.put("sendLogEmailSuccess",  "Email was sent");

		// In both profile texts, {0} comes before the noun. With Secure, these read "Secure calls"
		// and "Secure messages".
		entries.put("profileEntryForCalls",  "{0} calls");
		entries.put("profileEntryForChats",  "{0} messages");
		entries.put("sendLogFile", "Send log file");
		entries.put("sendLogFileManualyMessage", "If your email client could not be launched, please get the log file in the path below and send it to your system administrator.");
		entries.put("mediaStorage", "Media storage");
		entries.put("mediaStorageDescription", "Media files will be stored on Media Card rather than on device");

		entries.put("setProfileSettings", "Set {0} alerts in the System Profiles");
		entries.put("systemNotificationProfilesTitle", "Alerts");
		entries.put("systemNotificationProfilesDescription", "Edit the System Profiles to set {0} alerts");

		entries.put("errorRestartApp", "Unexpected error. Application will restart.");
		entries.put("errorLoadingSQL", "Could not load SQL libraries.");
		entries.put("cannotSaveLocalHistory", "Could not update conversation history. There is not enough storage space, or SD card is missing.");
		entries.put("cannotImportOldHistory", "Old history corrupted and cannot be imported.");
		entries.put("me", "me");

		entries.put("clearLog", "Clear Log");
		entries.put("deleteAllCallHistory", "Delete all call history");
		entries.put("deleteAllChatHistory", "Delete all chat history");
		entries.put("callsDeleted", "Calls deleted.");
		entries.put("callDeleted", "Call deleted.");
		entries.put("chatsDeleted", "Chat deleted.");
		entries.put("chatDeleted", "Message deleted.");
		entries.put("smsesDeleted", "Conversation deleted.");
		entries.put("smsDeleted", "SMS deleted.");
		entries.put("deleteCalls", "Delete calls");
		entries.put("deleteCall", "Delete call");
		// deleteChats and deleteSMSes store identical texts, and so do deleteChat and deleteSMS.
		// Each is still a separate entry.
		entries.put("deleteChats", "Delete conversation");
		entries.put("deleteChat", "Delete message");
		entries.put("deleteSMSes", "Delete conversation");
		entries.put("deleteSMS", "Delete message");
		entries.put("clearChat", "Clear chat");

		// {0} stands before the word call and {1} after "from". missedCallNotification below keeps
		// only {0}. With Secure and Ann, missedCallFrom reads "Missed Secure call from Ann".
		entries.put("missedCallFrom", "Missed {0} call from {1}");
		entries.put("missedCallNotification", "Missed {0} call");

		// Relative period labels only. This class holds no date logic, so which label applies to a
		// date is not decided here.
		entries.put("today", "Today");
		entries.put("yesterday", "Yesterday");
		entries.put("thisWeek", "This week");
		entries.put("lastWeek", "Last week");
		entries.put("beforeLastWeek", "Before last week");
		entries.put("askClearLogs", "Clear all logs");
		entries.put("loadMore", "Load more...");
		entries.put("echoCall", "Echo Call");
		entries.put("disconnectedFromServerCantMakeATestEchoCall", "Disconnected from server; cannot make a test echo call.");
		entries.put("alreadyInCallCantMakeATestEchoCall", "Echo call not possible.  There is a call ongoing already.");
		// The two spaces after the first full stop, here and in
		// alreadyInCallCantMakeATestEchoCall, are part of the stored texts.
		entries.put("noTestEchoCallMsisdnCantMakeATestEchoCall", "Echo call not possible.  No echo call number available.");
		entries.put("notAvailable", "N/A");
		entries.put("unknown", "unknown");

		// user guide
		entries.put("userGuide", "User guide");
		entries.put("showStartPage", "Show Start Page");
		entries.put("previousPage", "Return to previous page");
		entries.put("errorNoPdfViewer", "Cannot open user guide.\nPlease check that you have installed a default viewer for pdf documents.");
		entries.put("errorUserGuideNotInstalled", "User guide is not installed.");
		// Three comma-separated placeholders. With A, B and C, the result is "A, B, and C".
		entries.put("multiplePlaceholdersTest", "{0}, {1}, and {2}");


		entries.put("showNotifications", "Show notifications");
		entries.put("showStatusNotifications", "Show status notifications");
		entries.put("preferences", "Preferences");
		entries.put("showApplication", "Show {0}");
		entries.put("setStatus", "Set status");
		entries.put("autostartWithPhone", "Autostart");
		entries.put("autostartWithPhoneDescription", "Application automatically starts and logs in after a device reboot");
		entries.put("enableLogLevelDebug", "Debug Logs");
		entries.put("enableLogLevelDebugDescription", "Enabling this option may decrease performance.");
		entries.put("audiblesInForeground", "Chat screen alerts");

		entries.put("audiblesInForegroundDescription", "Audible alerts are played while in chat screens");

		// contacts types strings

		entries.put("phoneNumberUnknown", "Unknown");
		entries.put("phoneNumberWork", "Work");
		entries.put("phoneNumberWork2", "Work 2");
		entries.put("phoneNumberHome", "Home");
		entries.put("phoneNumberHome2", "Home 2");
		entries.put("phoneNumberMobile", "Mobile");
		entries.put("phoneNumberMobile2", "Mobile 2");
		entries.put("phoneNumberPager", "Pager");
		entries.put("phoneNumberWorkFax", "Work Fax");
		entries.put("phoneNumberHomeFax", "Home Fax");
		entries.put("phoneNumberOther", "Other");

		// Numbered from Monday as 1 to Sunday as 7, the same numbering as
		// java.time.DayOfWeek.getValue. java.util.Calendar numbers Sunday as 1 and Monday as 2, so
		// using its constants directly would land one day late. Building the key as weekdayNo plus
		// 3 gives Wednesday; 0 or 8 finds no entry, and get returns null.
		entries.put("weekdayNo1", "Monday");
		entries.put("weekdayNo2", "Tuesday");
		entries.put("weekdayNo3", "Wednesday");
		entries.put("weekdayNo4", "Thursday");
		entries.put("weekdayNo5", "Friday");
		entries.put("weekdayNo6", "Saturday");
		entries.put("weekdayNo7", "Sunday");

		// TellAFriend
		entries.put("tellAFriendSummary", "Send friend a text message about this application.");
		entries.put("tellAFriendMessageTitle", "Join {0} secure messaging!");
		// {0} appears twice, so a single value fills both places, and {1} sits between them. With
		// App and a link L, the text reads "Hi, join App so that we can chat and exchange files
		// securely: L See you soon on App."
		entries.put("tellAFriendMessageText", "Hi, join {0} so that we can chat and exchange files securely: {1} See you soon on {0}.");
		// tellAFriendMessageTextDefault and tellAFriendMessageTextShort hold identical texts under
		// two keys, each with {0} and {1}.
		entries.put("tellAFriendMessageTextDefault", "I have started using {0} so that we can chat and exchange files securely: {1} Protect your privacy!");
		entries.put("tellAFriendMessageTextShort", "I have started using {0} so that we can chat and exchange files securely: {1} Protect your privacy!");


		entries.put("tellAFriendSmsChoice", "SMS");
		entries.put("tellAFriendEmailChoice", "Email");
		entries.put("tellAFriendOtherChoice", "Other");
		entries.put("tellAFriendMethodQuestion", "Please choose your preferred tell a friend method.");


		entries.put("tellAllFriendsAlreadyActive", "Invite friends already in progress");
		entries.put("tellAllFriendsOpeningDialogTitle", "Tell all your friends");
		entries.put("tellAllFriendsOpeningDialogText", "Would you like to invite your contacts to {0}? Please select the contacts you want to invite to {0} by SMS text message. You will be able to edit the sent text later.");
		entries.put("tellAllFriendsOpeningDialogTextWithPreselection", "Would you like to invite your contacts to {0}? Please select the contacts you want to invite to {0} by SMS text message. You will be able to edit the sent text later. All frequently contacted contacts with a mobile phone number (excluding toll numbers) are preselected.");
		entries.put("tellAllFriendsOpeningDialogDontAskAgain", "Don't ask me again");
		entries.put("tellAllFriendsInviteFriends", "Invite friends");
		entries.put("tellAllFriendsSelectDescription", "Tell your friends about {0} and send them a private invitation to join.");
		entries.put("tellAllFriendsContactsSelected", "Contacts selected: {0}");
		entries.put("tellAllFriendsEditMessageInstruction", "Edit message to be sent to selected friends");
		// {0} appears twice but is one value; {1} takes the number of contacts. With App and 5,
		// the middle reads "will be sent to 5 contacts".
		entries.put("tellAllFriendsInvitationQuestion", "An invitation to {0} by SMS text message will be sent to {1} contacts. This might incur costs. Would you like to proceed?");
		entries.put("tellAllFriendsInviting", "Inviting your contacts, please wait...");
		entries.put("tellAllFriendsInvited", "Your friends have been invited.");
		entries.put("invite", "Invite");
		entries.put("selectAll", "Select All");
		entries.put("unselectAll", "Unselect All");
		entries.put("notNow", "Not now");
		entries.put("inviteBySms", "Invite by SMS");
		entries.put("inviteByEmail", "Invite by Email");
		entries.put("tellFriendsSocialChannelsTitle", "Social Media");
		entries.put("tellFriendsSocialChannelsDescription", "Your friends don\u2019t use {0} yet? Tell them about {0} by using your preferred social networks.");
		entries.put("tellFriendsInviteBySmsTitle", "SMS");
		entries.put("tellFriendsInviteBySmsDescription", "Send an SMS to your best friends telling them about {0}. More friends, more fun.");
		entries.put("tellFriendsInviteByEmailTitle", "Email");
		entries.put("tellFriendsInviteByEmailDescription", "Help your friends find you on {0}! It's easy and fast: Select your contacts and send them an email invitation.");

		entries.put("unregisteredContactSendMessageAndInvite", "Send Message and Invite");
		entries.put("unregisteredContactInviteToApplication", "Invite to {0}");
		entries.put("unregisteredContactSendSms", "(Unsecure) SMS text message");
		// Part1 uses both {0} and {1}, while Part2 uses only {0}. Each part is looked up and
		// filled on its own, so one index can carry a different value in each part.
		entries.put("unregisteredContactYouCanSendSecureToUnregisteredPart1", "Although {0} is not registered to {1} yet, you can already send a secure message to your contact.");
		entries.put("unregisteredContactYouCanSendSecureToUnregisteredPart2", "Your contact will be able to read the message after downloading the app and registering.\nPlease compose\n1. the message to be encrypted, and then\n2. your invitation to join {0} via unencrypted SMS.");
		// {1} appears in the text before {0}, and {0} appears twice. The index number, not the
		// position in the text, decides which value goes where.
		entries.put("unregisteredContactNotRegisteredPleaseSendSms", "Please send the invitation to {1} now, so he/she registers with {0}. After successful registration by {0}, the message will be received when you are online again.");
		// Three placeholders in index order, with {2} ending the text after the last sentence.
		entries.put("unregisteredContactSecureMessageSendPleaseInstall", "I have sent you a secure message via {0}. Please install the {1} app on your smartphone and register to receive that message and to respond to me securely. {2}");
		entries.put("unregisteredContactMessagesAlreadySentAfterOnline", "Pending messages will possibly arrive only after the sender goes online again.");
		entries.put("invitingContact", "Inviting contact...");
		entries.put("invitingContactFailed", "Inviting contact failed."); 
		entries.put("contactAlreadyRegistered", "Contact is already registered, will be added to {0} contacts.");
		entries.put("contactAlreadyInvited", "Contact is already invited.");
		entries.put("cannotInviteThisKindOfNumber", "Cannot invite this kind of number.");

		entries.put("voiceMemo", "Voice Memo");
		entries.put("voiceMemoRecordingFailed", "Voice Memo recording has failed.");
		entries.put("voiceMemoDoYouWantToDiscard", "Do you want to discard recorded Voice Memo?");
		entries.put("photoAndVideoLibrary", "Photo & Video Library");
		entries.put("camera", "Camera");
		entries.put("use", "Use");
		entries.put("preview", "Preview");
		entries.put("sortByFileName", "Sort by file name");
		entries.put("sortByCreationDate", "Sort by creation date");
		entries.put("myFiles", "My files");
		entries.put("failedSaveFileToLibrary", "Failed to save a file to Library.");
		entries.put("saveToLibrary", "Save to Library");
		entries.put("cannotDisplay", "Cannot display selected image.");
		
		
		// youHaveNewMessage below holds the same text under another key. Both entries exist, and
		// each is looked up on its own.
		entries.put("pushNotificationNewMessage", "You have a new message!");

		entries.put("youHaveNewMessage", "You have a new message!");
		entries.put("pushNotificationsNotAvailableWarningTitle", "Push notifications not available");
		entries.put("pushNotificationsNotAvailableWarningText", "Push notifications are not available for some reason, which consumes more battery. The following dialog box will tell you how to fix this problem. You can also completely disable them in the settings.");
		entries.put("noForumParticipants", "No one is currently available");
		entries.put("forumUnavailable", "{0} unavailable. Please check your network settings and try again");
		entries.put("forumParticipantsRefresh", "Refresh");

		// pin lock
		entries.put("pinLockSettingsTitle", "PIN lock");
		entries.put("pinLockSettingsSummary", "Change PIN lock settings");
		entries.put("pinLockEnabledSummary", "Sender will not be shown in notifications.");
		entries.put("pinLockChangePin", "Change PIN");
		entries.put("pinLockEnterPin", "Enter PIN");
		entries.put("pinLockReEnterPin", "Re-enter PIN");
		entries.put("pinLockSetPin", "Set PIN");
		entries.put("pinLockDisable", "Disable PIN lock");
		entries.put("pinLockEnterOldPin", "Enter your old PIN");
		entries.put("pinLockEnterNewPin", "Enter your new PIN");
		entries.put("pinLockReEnterNewPin", "Re-enter your new PIN");
		entries.put("pinLockEnterYourPin", "Enter your PIN");
		entries.put("pinLockPinDoesNotMatch", "PIN did not match, please try again.");
		entries.put("pinLockPinHasBeenSet", "New PIN has been set.");
		entries.put("pinLockPinHasBeenDisabled", "PIN has been disabled.");
		entries.put("pinLockWrongPin", "Wrong PIN.");
		// {0} closes the last sentence just before its full stop.
		entries.put("pinLockDataErased", "All conversation data and files are erased and PIN removed. You may enter {0} now.");
		entries.put("unlock", "Unlock");
		// Three placeholders, with \n\n blank lines between the parts. {2} stands on the last line
		// before "sec", so with 3, 7 and 30 that line reads "30 sec".
		entries.put("pinLockWrongPinWarning", "You have entered {0} times a wrong PIN. You have {1} attempts before all data will be erased on the app.\n\nWaiting time before entering the PIN again:\n\n{2} sec");
		// The same text as pinLockWrongPinWarning without its waiting-time part, and with the same
		// meaning for {0} and {1}.
		entries.put("pinLockWrongPinWarningShort", "You have entered {0} times a wrong PIN. You have {1} attempts before all data will be erased on the app.");
		entries.put("pinLockWrongWait", "Wait: {0}");
		// With 2 and 10, this text reads "2 of 10 failed PIN attempts".
		entries.put("pinLockWrongAttempts", "{0} of {1} failed PIN attempts");
		entries.put("pinLockDataDeletionTitle", "Data deletion for your security");
		// {0} takes the count of wrong entries and {1} the name placed before "data".
		entries.put("pinLockDataDeltetionMessage", "You have entered {0} times a wrong PIN. All {1} data have been deleted on your device.");

		// appearance theme strings
		entries.put("themeSettingsTitle", "Change appearance");
		entries.put("themeSettingsDialogTitle", "Appearance (Themes)");
		entries.put("themeSettingsSummary", "Change themes/colors");
		entries.put("themeNameDark", "Classic (Dark)");
		entries.put("themeNameSky", "Sky");
		// Escaped quotes put the theme name in visible quotation marks, matching the themeNameSky
		// text above it.
		entries.put("newSkyThemeAvailable", "New \"Sky\" theme available! Switch now to the new theme?");
		
		entries.put("usePushNotificationsTitle", "Use Push Notifications");
		entries.put("usePushNotificationsSummary", "Reduces network traffic and saves battery life");
				

		// This runs after the last put, so the registered table already holds every key. An entry
		// added below this line would be put into the table only after loadStrings had been
		// called.
		StringsLoader.getInstance().loadStrings(entries);

	}

	/**
	 * Looks up the name with a single Hashtable.get and has no fallback. A key that was never put
	 * returns null, and a null name makes Hashtable throw NullPointerException. The returned text
	 * is the raw pattern, with every placeholder still unfilled.
	 */
	@Override
	public String get(String aName) {
		// The cast is needed because a raw Hashtable returns Object. Every value put in the
		// constructor is a String literal, so the cast holds for those entries.
		return (String) entries.get(aName);
	}
	
}
