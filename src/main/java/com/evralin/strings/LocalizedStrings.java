/*
 * Serves the application's user-visible strings through static methods that each look up one fixed
 * key in a single shared StringProvider held in sp. Plain getters return the provider's result for
 * their key. Format methods fetch a template by key, pack their String arguments into an Object
 * array in parameter order, and return what the MessageFormat from getInstance() produces. Only
 * reload() sets the provider, and the constructor calls it, so reload() or a construction (for
 * example through getInstance()) must run before the first lookup. Each method reads sp when it is
 * called, so a later reload() affects every call made after it.
 */
package com.evralin.strings;

import com.evralin.utils.MessageFormat;

/**
 * Has no instance fields, and every accessor is static and reads the shared provider. An object of
 * this class therefore matters only for the reload its constructor triggers.
 */
public class LocalizedStrings {

    /**
     * Shared by every accessor and replaced only by reload(). It is volatile, so a thread that
     * reads it after another thread's reload() sees the new provider reference. Each accessor
     * reads it once per call, so a single call never mixes two providers. Until the first reload()
     * it is null, and any accessor then throws NullPointerException at sp.get.
     */
    private volatile static StringProvider sp;

    /**
     * Cached object for getInstance(). Once set, the shown code never replaces it, even when
     * reload() or the public constructor runs again later.
     */
    private static LocalizedStrings instance;
    /**
     * Returns the cached object and creates it on the first call only. Because creation runs the
     * constructor, that first call also loads the provider. Later calls return the same object
     * without reloading, so code that needs fresh strings must call reload() itself.
     */
    public static LocalizedStrings getInstance() {
        if (instance == null) instance = new LocalizedStrings();
        return instance;
    }

    /**
     * Public, so callers can create more objects. Each construction replaces the shared provider
     * for every user of the static accessors, not only for the new object.
     */
    public LocalizedStrings() {
        // Running the static reload here means that constructing the object, which getInstance()
        // does on first use, is enough to make every accessor usable.
        reload();
    }

    /**
     * Swaps in a newly built provider with a single volatile write. Strings already returned to
     * callers keep their old text, and only later lookups see the new provider. A title and its
     * text fetched by two separate calls can come from different providers if reload() runs
     * between them.
     */
    public static void reload() {
        // Always builds a new UiStrings and drops the previous reference. This method does not
        // choose a language or any other provider type.
        sp = new UiStrings();
    }

    /**
     * Plain getters pass a literal key to sp.get and return the result unchanged, with no caching,
     * trimming or fallback here. For almost every method the key is the method name without its
     * get or format prefix, with a lowercase first letter. For example, getApplicationName uses
     * "applicationName". The provider must hold that exact literal.
     */
    public static String getApplicationName() { return sp.get("applicationName"); }
    /**
     * Chats, SMS and messages labels use three separate keys. Each call is its own lookup, so a
     * caller that shows all three labels makes three lookups.
     */
    public static String getChats() { return sp.get("chats"); }
    public static String getSms() { return sp.get("sms"); }
    public static String getMessages() { return sp.get("messages"); }
    public static String getSettings() { return sp.get("settings"); }
    /**
     * Returns only the stored text for "currentCodec". This plain getter inserts no value, unlike
     * the format methods further down.
     */
    public static String getCurrentCodec() { return sp.get("currentCodec"); }
    /**
     * Format methods fetch the template for their key, wrap the arguments in a new Object array,
     * and return the result of MessageFormat.getInstance().format. The key here is
     * "getInTouchSupportTeamByEmail", which starts with get, unlike the method name. Searching for
     * the method name without its format prefix will not find this key.
     */
    public static String formatInTouchSupportTeamByEmail(String value) { return MessageFormat.getInstance().format(sp.get("getInTouchSupportTeamByEmail"), new Object[]{ value  }); }
    /**
     * The template is fetched again on every call, so a reload() between two calls changes the
     * wording of the second one. A null value is not checked here and goes into the array as is.
     */
    public static String formatSupportEmailSubject(String value) { return MessageFormat.getInstance().format(sp.get("supportEmailSubject"), new Object[]{ value  }); }
    /**
     * A plain lookup. The shown code does not tie this label to any language-selection logic.
     */
    public static String getLanguageSystemDefault() { return sp.get("languageSystemDefault"); }
    /**
     * The three presence labels are looked up separately. No code here maps a presence state to a
     * key, so the caller chooses which getter to call.
     */
    public static String getOnlinePresence() { return sp.get("onlinePresence"); }
    public static String getBusyPresence() { return sp.get("busyPresence"); }
    public static String getOfflinePresence() { return sp.get("offlinePresence"); }
    /**
     * The three last-seen variants each take one String that is already formatted. Any time or
     * date formatting must happen in the caller, which passes text such as "14:05" rather than a
     * time value.
     */
    public static String formatLastSeenToday(String value) { return MessageFormat.getInstance().format(sp.get("lastSeenToday"), new Object[]{ value  }); }
    public static String formatLastSeenYesterday(String value) { return MessageFormat.getInstance().format(sp.get("lastSeenYesterday"), new Object[]{ value  }); }
    public static String formatLastSeenDateTime(String value) { return MessageFormat.getInstance().format(sp.get("lastSeenDateTime"), new Object[]{ value  }); }
    /**
     * A plain getter with no argument, so the returned text cannot name the contact it refers to.
     */
    public static String getAllowPresenceQueryNotAllowed() { return sp.get("allowPresenceQueryNotAllowed"); }
    public static String getContactInformation() { return sp.get("contactInformation"); }
    public static String getEditContactInformation() { return sp.get("editContactInformation"); }
    /**
     * One key per filter caption, looked up on every call. A caption list that is rebuilt after
     * reload() shows the new strings, while one built earlier keeps the old ones.
     */
    public static String getFilterCaptionGroup() { return sp.get("filterCaptionGroup"); }
    public static String getFilterCaptionAll() { return sp.get("filterCaptionAll"); }
    public static String getFilterCaptionFavorites() { return sp.get("filterCaptionFavorites"); }
    public static String getFilterCaptionOnline() { return sp.get("filterCaptionOnline"); }
    public static String getFilterCaptionBlocked() { return sp.get("filterCaptionBlocked"); }
    public static String getFilterCaptionForum() { return sp.get("filterCaptionForum"); }
    /**
     * Favorite and blocked notices come in add and remove pairs with separate keys. Each takes the
     * contact text as its only argument, at index 0 of the array.
     */
    public static String formatAddedToFavorites(String value) { return MessageFormat.getInstance().format(sp.get("addedToFavorites"), new Object[]{ value  }); }
    public static String formatRemovedFromFavorites(String value) { return MessageFormat.getInstance().format(sp.get("removedFromFavorites"), new Object[]{ value  }); }
    /**
     * The block and unblock action labels are plain getters. Only the notices and failure messages
     * below take an argument.
     */
    public static String getBlockContact() { return sp.get("blockContact"); }
    public static String getUnblockContact() { return sp.get("unblockContact"); }
    public static String formatAddedToBlocked(String value) { return MessageFormat.getInstance().format(sp.get("addedToBlocked"), new Object[]{ value  }); }
    public static String formatRemovedFromBlocked(String value) { return MessageFormat.getInstance().format(sp.get("removedFromBlocked"), new Object[]{ value  }); }
    public static String getPhoneNumber() { return sp.get("phoneNumber"); }
    /**
     * The title and text of the same confirmation come from separate calls. The title is a plain
     * getter and the text takes one argument, so they are built independently.
     */
    public static String getAskUserConfirmationToRemoveContactTitle() { return sp.get("askUserConfirmationToRemoveContactTitle"); }
    public static String formatAskUserConfirmationToRemoveContactText(String value) { return MessageFormat.getInstance().format(sp.get("askUserConfirmationToRemoveContactText"), new Object[]{ value  }); }
    public static String formatRenameContactText(String value) { return MessageFormat.getInstance().format(sp.get("renameContactText"), new Object[]{ value  }); }
    /**
     * The unconfirmed and newly available section labels are plain, while the related new-contacts
     * notice below takes a value.
     */
    public static String getUnconfirmedContacts() { return sp.get("unconfirmedContacts"); }
    public static String getNewlyAvailableContacts() { return sp.get("newlyAvailableContacts"); }
    /**
     * Takes a single String. A caller that has a count must convert it to text first, for example
     * "3", because this method does no number formatting.
     */
    public static String formatYouHaveNewContacts(String value) { return MessageFormat.getInstance().format(sp.get("youHaveNewContacts"), new Object[]{ value  }); }
    public static String formatAskUserConfirmationToContactRequestText(String value) { return MessageFormat.getInstance().format(sp.get("askUserConfirmationToContactRequestText"), new Object[]{ value  }); }
    public static String getAskUserConfirmationToDiscardContactRequestTitle() { return sp.get("askUserConfirmationToDiscardContactRequestTitle"); }
    public static String formatAskUserConfirmationToDiscardContactRequestText(String value) { return MessageFormat.getInstance().format(sp.get("askUserConfirmationToDiscardContactRequestText"), new Object[]{ value  }); }
    /**
     * The five no-contacts messages each take one argument, but the phonebook variant below is a
     * plain getter. Moving a caller between these keys changes the call shape, not only the key.
     */
    public static String formatNoContactsFound(String value) { return MessageFormat.getInstance().format(sp.get("noContactsFound"), new Object[]{ value  }); }
    public static String formatNoFavoritesContactsFound(String value) { return MessageFormat.getInstance().format(sp.get("noFavoritesContactsFound"), new Object[]{ value  }); }
    public static String formatNoOnlineContactsFound(String value) { return MessageFormat.getInstance().format(sp.get("noOnlineContactsFound"), new Object[]{ value  }); }
    public static String formatNoBlockedContactsFound(String value) { return MessageFormat.getInstance().format(sp.get("noBlockedContactsFound"), new Object[]{ value  }); }
    public static String formatNoGroupContactsFound(String value) { return MessageFormat.getInstance().format(sp.get("noGroupContactsFound"), new Object[]{ value  }); }
    public static String getNoPhonebookContactsFound() { return sp.get("noPhonebookContactsFound"); }
    /**
     * Builds a fresh one-element array on every call, so each call stands on its own and keeps no
     * state.
     */
    public static String formatContactAdded(String value) { return MessageFormat.getInstance().format(sp.get("contactAdded"), new Object[]{ value  }); }
    public static String getRenameContact() { return sp.get("renameContact"); }
    public static String getInvalidMsisdn() { return sp.get("invalidMsisdn"); }
    /**
     * Remove and rename failures are plain getters, while the block and unblock failures below
     * take the contact text as an argument.
     */
    public static String getUnableToRemoveContact() { return sp.get("unableToRemoveContact"); }
    public static String getUnableToRenameContact() { return sp.get("unableToRenameContact"); }
    public static String formatUnableToBlockContact(String value) { return MessageFormat.getInstance().format(sp.get("unableToBlockContact"), new Object[]{ value  }); }
    public static String formatUnableToUnblockContact(String value) { return MessageFormat.getInstance().format(sp.get("unableToUnblockContact"), new Object[]{ value  }); }
    /**
     * The offline and disconnected-from-server messages use two distinct keys. Choosing between
     * them is left entirely to the caller.
     */
    public static String getCannotPerformOperationWhileOffline() { return sp.get("cannotPerformOperationWhileOffline"); }
    public static String getCannotPerformOperationWhileDisconnectedFromServer() { return sp.get("cannotPerformOperationWhileDisconnectedFromServer"); }
    /**
     * The key "pleaseEnterValidMsIsdn" has a capital I, while "invalidMsisdn" above does not. Each
     * literal is passed to the provider exactly as written, so the two keys must be kept distinct
     * there.
     */
    public static String getPleaseEnterValidMsIsdn() { return sp.get("pleaseEnterValidMsIsdn"); }
    public static String getYou() { return sp.get("you"); }
    public static String getYouSentTo() { return sp.get("youSentTo"); }
    /**
     * The four synchronization outcomes are separate keys. No result code is mapped here, so each
     * caller picks the getter that fits its outcome.
     */
    public static String getContactsSynchronized() { return sp.get("contactsSynchronized"); }
    public static String getAlreadySynchronizing() { return sp.get("alreadySynchronizing"); }
    public static String getNothingToSynchronize() { return sp.get("nothingToSynchronize"); }
    public static String getErrorSynchronizing() { return sp.get("errorSynchronizing"); }
    public static String getContactNotFoundInPhonebook() { return sp.get("contactNotFoundInPhonebook"); }
    /**
     * The title and message of the phonebook account failure are two lookups, with no pairing
     * enforced by this code.
     */
    public static String getPhonebookAccountCreationFailedTitle() { return sp.get("phonebookAccountCreationFailedTitle"); }
    public static String getPhonebookAccountCreationFailedMessage() { return sp.get("phonebookAccountCreationFailedMessage"); }
    /**
     * Takes the participant limit as a String, so a numeric limit must be converted first, for
     * example by passing "50". The array then holds that text at index 0.
     */
    public static String formatGroupCanHaveAtMostParticipants(String value) { return MessageFormat.getInstance().format(sp.get("groupCanHaveAtMostParticipants"), new Object[]{ value  }); }
    /**
     * Progress texts for contact operations. Each is a plain getter with no argument, so none of
     * them names the contact involved.
     */
    public static String getRemovingContact() { return sp.get("removingContact"); }
    public static String getSettingContactName() { return sp.get("settingContactName"); }
    public static String getConfirmingContact() { return sp.get("confirmingContact"); }
    public static String getUpdatingContact() { return sp.get("updatingContact"); }
    public static String getContactOperationFailed() { return sp.get("contactOperationFailed"); }
    public static String getContactInfo() { return sp.get("contactInfo"); }
    public static String getSuggested() { return sp.get("suggested"); }
    /**
     * Generic button labels start here. Widgets that keep a returned String show the old wording
     * after reload() until they call the getter again.
     */
    public static String getOk() { return sp.get("ok"); }
    public static String getCreate() { return sp.get("create"); }
    public static String getCancel() { return sp.get("cancel"); }
    public static String getRemove() { return sp.get("remove"); }
    public static String getSkip() { return sp.get("skip"); }
    /**
     * The key is "deleteString", which matches the method name in full rather than a shorter word.
     */
    public static String getDeleteString() { return sp.get("deleteString"); }
    public static String getRename() { return sp.get("rename"); }
    public static String getChange() { return sp.get("change"); }
    public static String getRecover() { return sp.get("recover"); }
    public static String getSave() { return sp.get("save"); }
    public static String getEdit() { return sp.get("edit"); }
    /**
     * Discard, proceed, yes and no are independent keys. A dialog that needs two of them makes two
     * lookups.
     */
    public static String getDiscard() { return sp.get("discard"); }
    public static String getProceed() { return sp.get("proceed"); }
    public static String getYes() { return sp.get("yes"); }
    public static String getNo() { return sp.get("no"); }
    public static String getBack() { return sp.get("back"); }
    public static String getInfo() { return sp.get("info"); }
    public static String getReset() { return sp.get("reset"); }
    public static String getHelp() { return sp.get("help"); }
    public static String getClose() { return sp.get("close"); }
    public static String getWarning() { return sp.get("warning"); }
    public static String getRetry() { return sp.get("retry"); }
    public static String getError() { return sp.get("error"); }
    /**
     * The key is "newString", which matches the method name.
     */
    public static String getNewString() { return sp.get("newString"); }
    public static String getDoNotShowThisAgain() { return sp.get("doNotShowThisAgain"); }
    public static String getTrayUserLoggedIn() { return sp.get("trayUserLoggedIn"); }
    /**
     * A plain getter. Status texts like this insert no contact or call details.
     */
    public static String getConversationCannotBeSecured() { return sp.get("conversationCannotBeSecured"); }
    public static String getScreenLocked() { return sp.get("screenLocked"); }
    public static String getCannotCallOfflineUser() { return sp.get("cannotCallOfflineUser"); }
    public static String getCannotCallAlreadyInCall() { return sp.get("cannotCallAlreadyInCall"); }
    /**
     * The call-stopped reasons are four separate keys. The caller maps its stop reason to one of
     * these getters.
     */
    public static String getStoppingBecauseOfGsmCall() { return sp.get("stoppingBecauseOfGsmCall"); }
    public static String getCallStoppedBecauseOfDeviceOverload() { return sp.get("callStoppedBecauseOfDeviceOverload"); }
    public static String getCallStoppedSecureNumbersRanOut() { return sp.get("callStoppedSecureNumbersRanOut"); }
    public static String getCallStoppedUdpTimeout() { return sp.get("callStoppedUdpTimeout"); }
    /**
     * The active-call and GSM-call texts each take one value, placed at index 0 of the array.
     */
    public static String formatGsmCallWithStarted(String value) { return MessageFormat.getInstance().format(sp.get("gsmCallWithStarted"), new Object[]{ value  }); }
    public static String formatActiveCallNotification(String value) { return MessageFormat.getInstance().format(sp.get("activeCallNotification"), new Object[]{ value  }); }
    /**
     * The secure-code text takes the code as a String, so it reaches the formatter as text in the
     * form the caller already prepared.
     */
    public static String formatSecureCode(String value) { return MessageFormat.getInstance().format(sp.get("secureCode"), new Object[]{ value  }); }
    public static String getCallIntercepted() { return sp.get("callIntercepted"); }
    public static String getCallEnded() { return sp.get("callEnded"); }
    public static String getAudioUnavailable() { return sp.get("audioUnavailable"); }
    public static String getConnectionFailed() { return sp.get("connectionFailed"); }
    public static String getCallFailed() { return sp.get("callFailed"); }
    public static String getBusy() { return sp.get("busy"); }
    /**
     * The call-state labels are one key per state. The shown code contains no state enumeration,
     * so the caller keeps the mapping.
     */
    public static String getCallStateIncomingCall() { return sp.get("callStateIncomingCall"); }
    public static String getCallStateCalling() { return sp.get("callStateCalling"); }
    public static String getCallStateInCall() { return sp.get("callStateInCall"); }
    public static String getCallStateOnHold() { return sp.get("callStateOnHold"); }
    public static String getCallStateOnHoldByOtherParty() { return sp.get("callStateOnHoldByOtherParty"); }
    public static String getCallStateOnHoldByBothParties() { return sp.get("callStateOnHoldByBothParties"); }
    public static String getCallStateSecuring() { return sp.get("callStateSecuring"); }
    /**
     * A plain lookup for the unhold refusal, kept separate from the earlier already-in-call
     * message.
     */
    public static String getAlreadyInCallCantUnhold() { return sp.get("alreadyInCallCantUnhold"); }
    public static String getSpeakerNotAvailableDuringEchoCall() { return sp.get("speakerNotAvailableDuringEchoCall"); }
    /**
     * The transition failure reasons are four keys that share the callTransitionFailReason prefix.
     * Each is a plain lookup.
     */
    public static String getCallTransitionFailReasonSipDeviceAttached() { return sp.get("callTransitionFailReasonSipDeviceAttached"); }
    public static String getCallTransitionFailReasonOtherDeviceInCall() { return sp.get("callTransitionFailReasonOtherDeviceInCall"); }
    public static String getCallTransitionFailReasonNoAudioTransportAvailable() { return sp.get("callTransitionFailReasonNoAudioTransportAvailable"); }
    public static String getCallTransitionFailReasonServerTimeout() { return sp.get("callTransitionFailReasonServerTimeout"); }
    public static String getCannotCallBlockedContact() { return sp.get("cannotCallBlockedContact"); }
    /**
     * The cannot-send-entry messages each take one argument, which shares array index 0 across all
     * three.
     */
    public static String formatCannotSendEntryToBlockedContact(String value) { return MessageFormat.getInstance().format(sp.get("cannotSendEntryToBlockedContact"), new Object[]{ value  }); }
    public static String formatCannotSendEntryToInactiveConversationInvite(String value) { return MessageFormat.getInstance().format(sp.get("cannotSendEntryToInactiveConversationInvite"), new Object[]{ value  }); }
    public static String formatCannotSendEntryToNotConfirmedContact(String value) { return MessageFormat.getInstance().format(sp.get("cannotSendEntryToNotConfirmedContact"), new Object[]{ value  }); }
    /**
     * The message and file entry labels are plain getters, unlike the three formatted cannot-send
     * messages just above.
     */
    public static String getEntryMessage() { return sp.get("entryMessage"); }
    public static String getEntryFile() { return sp.get("entryFile"); }
    public static String getChatIsSecure() { return sp.get("chatIsSecure"); }
    public static String getPleaseEnterNonEmptyMessage() { return sp.get("pleaseEnterNonEmptyMessage"); }
    /**
     * The key-agreement wait text takes one value, which is inserted through the formatter at
     * index 0.
     */
    public static String formatWaitingForKeyAgreement(String value) { return MessageFormat.getInstance().format(sp.get("waitingForKeyAgreement"), new Object[]{ value  }); }
    /**
     * The sending, sent, delivered, failed and timed-out statuses each take one String. Each call
     * looks up its template again.
     */
    public static String formatSendingTo(String value) { return MessageFormat.getInstance().format(sp.get("sendingTo"), new Object[]{ value  }); }
    public static String formatSentTo(String value) { return MessageFormat.getInstance().format(sp.get("sentTo"), new Object[]{ value  }); }
    public static String formatChatNotificationText(String value) { return MessageFormat.getInstance().format(sp.get("chatNotificationText"), new Object[]{ value  }); }
    /**
     * Takes the reporting party as its only argument. A null value is not checked here.
     */
    public static String formatTamperedWithReportedBy(String value) { return MessageFormat.getInstance().format(sp.get("tamperedWithReportedBy"), new Object[]{ value  }); }
    public static String formatHasBeenOffline(String value) { return MessageFormat.getInstance().format(sp.get("hasBeenOffline"), new Object[]{ value  }); }
    public static String formatFailedToSendTo(String value) { return MessageFormat.getInstance().format(sp.get("failedToSendTo"), new Object[]{ value  }); }
    public static String formatTimedOut(String value) { return MessageFormat.getInstance().format(sp.get("timedOut"), new Object[]{ value  }); }
    public static String formatDeliveredTo(String value) { return MessageFormat.getInstance().format(sp.get("deliveredTo"), new Object[]{ value  }); }
    /**
     * The only accessor without a get or format prefix. Its key is "send", and callers use
     * LocalizedStrings.send().
     */
    public static String send() { return sp.get("send"); }
    /**
     * The three arguments land at array indexes 0, 1 and 2 in parameter order. For example,
     * formatNumberOfChars("12", "160", "1") passes {"12", "160", "1"}, so swapping arguments at a
     * call site swaps their array positions.
     */
    public static String formatNumberOfChars(String first, String second, String third) { return MessageFormat.getInstance().format(sp.get("numberOfChars"), new Object[]{ first, second, third  }); }
    /**
     * The delete-history confirmations are five separate keys, including variants that differ only
     * in how groups are handled. The caller selects which one applies.
     */
    public static String getSureToDeleteChatHistory() { return sp.get("sureToDeleteChatHistory"); }
    public static String getSureToDeleteChatHistoryAndLeaveGroup() { return sp.get("sureToDeleteChatHistoryAndLeaveGroup"); }
    public static String getSureToDeleteCallHistory() { return sp.get("sureToDeleteCallHistory"); }
    public static String getSureToDeleteAllHistory() { return sp.get("sureToDeleteAllHistory"); }
    public static String getSureToDeleteAllHistoryAndNotLeaveGroups() { return sp.get("sureToDeleteAllHistoryAndNotLeaveGroups"); }
    /**
     * Takes a single value for the too-long chat text.
     */
    public static String formatChatTooLong(String value) { return MessageFormat.getInstance().format(sp.get("chatTooLong"), new Object[]{ value  }); }
    public static String getCouldNotBeSent() { return sp.get("couldNotBeSent"); }
    public static String getCouldNotBeReceived() { return sp.get("couldNotBeReceived"); }
    public static String getCannotSendMessageToDisabledContact() { return sp.get("cannotSendMessageToDisabledContact"); }
    /**
     * A plain getter for the storage prompt. It checks nothing about storage itself.
     */
    public static String getPleaseInsertSDCard() { return sp.get("pleaseInsertSDCard"); }
    public static String getSwitchToChat() { return sp.get("switchToChat"); }
    public static String getSwitchToSms() { return sp.get("switchToSms"); }
    /**
     * The attachment action labels are one key each, looked up on every call.
     */
    public static String getTakePicture() { return sp.get("takePicture"); }
    public static String getRecordSound() { return sp.get("recordSound"); }
    public static String getRecordVideo() { return sp.get("recordVideo"); }
    public static String getChooseFile() { return sp.get("chooseFile"); }
    public static String getFileNotFound() { return sp.get("fileNotFound"); }
    public static String getFileTypeNotSupported() { return sp.get("fileTypeNotSupported"); }
    public static String getChatTextCopied() { return sp.get("chatTextCopied"); }
    /**
     * The SMS-too-long text is plain, while the remaining-characters text below takes the count as
     * a String.
     */
    public static String getSmsTooLong() { return sp.get("smsTooLong"); }
    public static String formatAboutNCharactersRemaining(String value) { return MessageFormat.getInstance().format(sp.get("aboutNCharactersRemaining"), new Object[]{ value  }); }
    /**
     * The SMS key available and unavailable labels are two keys, and the caller chooses between
     * them.
     */
    public static String getSmsKeyAvailable() { return sp.get("smsKeyAvailable"); }
    public static String getSmsKeyUnavailable() { return sp.get("smsKeyUnavailable"); }
    /**
     * Takes one value. The file-access failure text is formatted at call time.
     */
    public static String formatCannotAccessSmsFile(String value) { return MessageFormat.getInstance().format(sp.get("cannotAccessSmsFile"), new Object[]{ value  }); }
    public static String formatUserDoesNotSupportSms(String value) { return MessageFormat.getInstance().format(sp.get("userDoesNotSupportSms"), new Object[]{ value  }); }
    public static String getDeviceDoesNotSupportSms() { return sp.get("deviceDoesNotSupportSms"); }
    public static String getOfflineSmsNotificationText() { return sp.get("offlineSmsNotificationText"); }
    public static String getSmsResent() { return sp.get("smsResent"); }
    /**
     * The decryption failure title is plain and its text takes one argument. A caller needs both
     * calls to build the full message.
     */
    public static String getSmsCannotBeDecryptedTitle() { return sp.get("smsCannotBeDecryptedTitle"); }
    public static String formatSmsCannotBeDecryptedText(String value) { return MessageFormat.getInstance().format(sp.get("smsCannotBeDecryptedText"), new Object[]{ value  }); }
    /**
     * The SMS mode and chat mode notices are separate plain lookups.
     */
    public static String getYouAreNowInSMSMode() { return sp.get("youAreNowInSMSMode"); }
    public static String getYouAreNowInChatMode() { return sp.get("youAreNowInChatMode"); }
    public static String getCannotSendChatWhileOffline() { return sp.get("cannotSendChatWhileOffline"); }
    /**
     * Group validation messages are plain getters that name no group or member.
     */
    public static String getGroupNameCannotBeEmpty() { return sp.get("groupNameCannotBeEmpty"); }
    public static String getGroupMustHaveAtLeastOneMember() { return sp.get("groupMustHaveAtLeastOneMember"); }
    /**
     * Messages about another member take that member's text as the argument, while the matching
     * "you" variants are plain getters. The key for formatLeft is simply "left".
     */
    public static String formatAddingParticipantFailed(String value) { return MessageFormat.getInstance().format(sp.get("addingParticipantFailed"), new Object[]{ value  }); }
    public static String formatRemovingParticipantFailed(String value) { return MessageFormat.getInstance().format(sp.get("removingParticipantFailed"), new Object[]{ value  }); }
    public static String formatWasAdded(String value) { return MessageFormat.getInstance().format(sp.get("wasAdded"), new Object[]{ value  }); }
    public static String getYouWereAdded() { return sp.get("youWereAdded"); }
    public static String formatLeft(String value) { return MessageFormat.getInstance().format(sp.get("left"), new Object[]{ value  }); }
    public static String getYouLeft() { return sp.get("youLeft"); }
    public static String formatWasRemoved(String value) { return MessageFormat.getInstance().format(sp.get("wasRemoved"), new Object[]{ value  }); }
    public static String getYouWereRemoved() { return sp.get("youWereRemoved"); }
    /**
     * Takes the new group name as its single value.
     */
    public static String formatGroupNameChangedTo(String value) { return MessageFormat.getInstance().format(sp.get("groupNameChangedTo"), new Object[]{ value  }); }
    public static String getLastParticipantInGroup() { return sp.get("lastParticipantInGroup"); }
    public static String getDiscardGroupTitle() { return sp.get("discardGroupTitle"); }
    public static String getDiscardGroupQuestion() { return sp.get("discardGroupQuestion"); }
    /**
     * The menu title takes the group text as argument 0.
     */
    public static String formatGroupMenuTitle(String value) { return MessageFormat.getInstance().format(sp.get("groupMenuTitle"), new Object[]{ value  }); }
    public static String getGroups() { return sp.get("groups"); }
    public static String getGroupInfo() { return sp.get("groupInfo"); }
    public static String getGroupOwner() { return sp.get("groupOwner"); }
    public static String getGroupCreated() { return sp.get("groupCreated"); }
    public static String getCreatingGroup() { return sp.get("creatingGroup"); }
    /**
     * Mute and unmute labels and their confirmations are four independent keys.
     */
    public static String getMuteConversationMenuItem() { return sp.get("muteConversationMenuItem"); }
    public static String getUnmuteConversationMenuItem() { return sp.get("unmuteConversationMenuItem"); }
    public static String getConversationMuted() { return sp.get("conversationMuted"); }
    public static String getConversationUnmuted() { return sp.get("conversationUnmuted"); }
    /**
     * formatThisIsGroup takes one argument. formatThisIsGroupOwnedBy below takes two, in the order
     * first and second, at array indexes 0 and 1.
     */
    public static String formatThisIsGroup(String value) { return MessageFormat.getInstance().format(sp.get("thisIsGroup"), new Object[]{ value  }); }
    public static String formatThisIsGroupOwnedBy(String first, String second) { return MessageFormat.getInstance().format(sp.get("thisIsGroupOwnedBy"), new Object[]{ first, second  }); }
    /**
     * Group failure and restriction messages are plain lookups.
     */
    public static String getChangingGroupInfoFailed() { return sp.get("changingGroupInfoFailed"); }
    public static String getCannotAddDisabledMember() { return sp.get("cannotAddDisabledMember"); }
    public static String getCannotAddBlockedMember() { return sp.get("cannotAddBlockedMember"); }
    public static String getYouAreNotInThisGroupAnymore() { return sp.get("youAreNotInThisGroupAnymore"); }
    public static String getGroupCreationFailed() { return sp.get("groupCreationFailed"); }
    /**
     * The leave-group title, text, question and button come from separate keys, so each dialog
     * part is fetched on its own.
     */
    public static String getFailedToLeaveGroupTitle() { return sp.get("failedToLeaveGroupTitle"); }
    public static String getFailedToLeaveGroupText() { return sp.get("failedToLeaveGroupText"); }
    public static String getLeaveGroupQuestion() { return sp.get("leaveGroupQuestion"); }
    public static String getLeaveGroupButton() { return sp.get("leaveGroupButton"); }
    /**
     * The save-and-start title, question and button are three lookups that the caller combines.
     */
    public static String getSaveAndStartGroupTitle() { return sp.get("saveAndStartGroupTitle"); }
    public static String getSaveAndStartGroupQuestion() { return sp.get("saveAndStartGroupQuestion"); }
    public static String getSaveAndStartGroupButton() { return sp.get("saveAndStartGroupButton"); }
    public static String getUpdatingGroup() { return sp.get("updatingGroup"); }
    /**
     * The file texts take the file-related value as a String at index 0.
     */
    public static String formatCannotOpenFile(String value) { return MessageFormat.getInstance().format(sp.get("cannotOpenFile"), new Object[]{ value  }); }
    public static String formatFile(String value) { return MessageFormat.getInstance().format(sp.get("file"), new Object[]{ value  }); }
    public static String getIncompatibleFileMethods() { return sp.get("incompatibleFileMethods"); }
    /**
     * File transfer status labels are one key per status. The transfer state is mapped to a getter
     * outside this class.
     */
    public static String getIncomplete() { return sp.get("incomplete"); }
    public static String getClickToDownload() { return sp.get("clickToDownload"); }
    public static String getProcessing() { return sp.get("processing"); }
    public static String getConnecting() { return sp.get("connecting"); }
    public static String getTransferring() { return sp.get("transferring"); }
    public static String getCompleted() { return sp.get("completed"); }
    /**
     * The three canceled variants are distinct keys, by server, by sender and unqualified.
     */
    public static String getCanceledByServer() { return sp.get("canceledByServer"); }
    public static String getCanceledBySender() { return sp.get("canceledBySender"); }
    public static String getCanceled() { return sp.get("canceled"); }
    public static String getFailed() { return sp.get("failed"); }
    public static String getPaused() { return sp.get("paused"); }
    public static String getWaiting() { return sp.get("waiting"); }
    public static String getSendTo() { return sp.get("sendTo"); }
    /**
     * The transfer and open failures each take one value, the only argument in the array.
     */
    public static String formatCannotTransferFile(String value) { return MessageFormat.getInstance().format(sp.get("cannotTransferFile"), new Object[]{ value  }); }
    public static String formatNoApplicationCanOpenFileType(String value) { return MessageFormat.getInstance().format(sp.get("noApplicationCanOpenFileType"), new Object[]{ value  }); }
    public static String getCannotTransferFiles() { return sp.get("cannotTransferFiles"); }
    /**
     * The single-file limits take one value, and the multiple-file limits take two. For two
     * arguments, first goes to index 0 and second to index 1, so the caller must keep the order
     * its template expects.
     */
    public static String formatCannotSendOneFileLargerThan(String value) { return MessageFormat.getInstance().format(sp.get("cannotSendOneFileLargerThan"), new Object[]{ value  }); }
    public static String formatCannotSendMoreFilesLargerThan(String first, String second) { return MessageFormat.getInstance().format(sp.get("cannotSendMoreFilesLargerThan"), new Object[]{ first, second  }); }
    public static String formatCannotSendOneVideoLargerThan(String value) { return MessageFormat.getInstance().format(sp.get("cannotSendOneVideoLargerThan"), new Object[]{ value  }); }
    public static String formatCannotSendMoreVideoLargerThan(String first, String second) { return MessageFormat.getInstance().format(sp.get("cannotSendMoreVideoLargerThan"), new Object[]{ first, second  }); }
    /**
     * Transfer error texts are plain getters that include no file name.
     */
    public static String getFileCannotBeFoundOnServer() { return sp.get("fileCannotBeFoundOnServer"); }
    public static String formatFileTransferFailed(String value) { return MessageFormat.getInstance().format(sp.get("fileTransferFailed"), new Object[]{ value  }); }
    public static String getUnknownFileTransferError() { return sp.get("unknownFileTransferError"); }
    public static String getNoPermissionForFileTransfer() { return sp.get("noPermissionForFileTransfer"); }
    public static String getMonthlyQuotaExceeded() { return sp.get("monthlyQuotaExceeded"); }
    public static String getFileTransferNotSupported() { return sp.get("fileTransferNotSupported"); }
    public static String getFileMissing() { return sp.get("fileMissing"); }
    public static String getFileReadError() { return sp.get("fileReadError"); }
    public static String getFileWriteError() { return sp.get("fileWriteError"); }
    /**
     * A plain status text shown before a transfer.
     */
    public static String getPreparingFileTransfer() { return sp.get("preparingFileTransfer"); }
    public static String getPleaseLoginToShare() { return sp.get("pleaseLoginToShare"); }
    public static String getUploadFileWarningMessage() { return sp.get("uploadFileWarningMessage"); }
    public static String getImageProcessingFailedOutOfMemory() { return sp.get("imageProcessingFailedOutOfMemory"); }
    public static String getYouDoNotHaveApplicationForViewingFile() { return sp.get("youDoNotHaveApplicationForViewingFile"); }
    /**
     * Login form labels and validation messages start here. All of them are plain lookups.
     */
    public static String getPassword() { return sp.get("password"); }
    public static String getLogin() { return sp.get("login"); }
    public static String getEnterMsisdn() { return sp.get("enterMsisdn"); }
    public static String getPleaseEnterServerName() { return sp.get("pleaseEnterServerName"); }
    public static String getPleaseEnterUsername() { return sp.get("pleaseEnterUsername"); }
    public static String getPleaseEnterNonemptyPassword() { return sp.get("pleaseEnterNonemptyPassword"); }
    public static String getUsernameInvalid() { return sp.get("usernameInvalid"); }
    public static String getPleaseAcceptEula() { return sp.get("pleaseAcceptEula"); }
    public static String getSystemNotReady() { return sp.get("systemNotReady"); }
    /**
     * Takes one value for the cannot-run message.
     */
    public static String formatCannotRun(String value) { return MessageFormat.getInstance().format(sp.get("cannotRun"), new Object[]{ value  }); }
    public static String getStorageCorrupted() { return sp.get("storageCorrupted"); }
    /**
     * The remote-login question has its title and text under separate keys.
     */
    public static String getAskUserWhetherToLoginRemotelyTitle() { return sp.get("askUserWhetherToLoginRemotelyTitle"); }
    public static String getAskUserWhetherToLoginRemotelyText() { return sp.get("askUserWhetherToLoginRemotelyText"); }
    /**
     * The password dialog titles are four plain keys.
     */
    public static String getEnterPasswordTitle() { return sp.get("enterPasswordTitle"); }
    public static String getChangePasswordTitle() { return sp.get("changePasswordTitle"); }
    public static String getSetNewPasswordTitle() { return sp.get("setNewPasswordTitle"); }
    public static String getRecoverApplicationDataTitle() { return sp.get("recoverApplicationDataTitle"); }
    public static String getShowRecoveryKeyTitle() { return sp.get("showRecoveryKeyTitle"); }
    /**
     * The two recovery key texts each take the key text as their only argument. The value is
     * passed in as given, with no changes made here.
     */
    public static String formatShowRecoveryKeyText(String value) { return MessageFormat.getInstance().format(sp.get("showRecoveryKeyText"), new Object[]{ value  }); }
    public static String formatShowAndExplainRecoveryKeyText(String value) { return MessageFormat.getInstance().format(sp.get("showAndExplainRecoveryKeyText"), new Object[]{ value  }); }
    public static String getCannotSaveRecoveryKey() { return sp.get("cannotSaveRecoveryKey"); }
    /**
     * The key is "localAndRemovePasswordsAreOutOfSync", exactly as written. A provider entry under
     * any other spelling is not found by this call.
     */
    public static String getLocalAndRemovePasswordsAreOutOfSync() { return sp.get("localAndRemovePasswordsAreOutOfSync"); }
    /**
     * The service contact and server denial messages each take one value at index 0.
     */
    public static String formatServiceCouldNotBeContacted(String value) { return MessageFormat.getInstance().format(sp.get("serviceCouldNotBeContacted"), new Object[]{ value  }); }
    public static String getWrongCredentialsReportedByServer() { return sp.get("wrongCredentialsReportedByServer"); }
    public static String getNoDataNetworkAvailable() { return sp.get("noDataNetworkAvailable"); }
    public static String formatServerDeniesLogInForcesLogoutBecause(String value) { return MessageFormat.getInstance().format(sp.get("serverDeniesLogInForcesLogoutBecause"), new Object[]{ value  }); }
    /**
     * The version and update messages are plain getters, looked up each time they are called.
     */
    public static String getVersionBad() { return sp.get("versionBad"); }
    public static String getNewSoftwareVersionTitle() { return sp.get("newSoftwareVersionTitle"); }
    public static String getUpdateNow() { return sp.get("updateNow"); }
    public static String getAppVersionNoLongerSupportedContactAdmin() { return sp.get("appVersionNoLongerSupportedContactAdmin"); }
    public static String getAppVersionNoLongerSupportedUpdateVersion() { return sp.get("appVersionNoLongerSupportedUpdateVersion"); }
    public static String getServerTimeDiffersByTooMuch() { return sp.get("serverTimeDiffersByTooMuch"); }
    public static String getCannotChangePasswordWithoutBeingConnectedToServer() { return sp.get("cannotChangePasswordWithoutBeingConnectedToServer"); }
    public static String getTimeoutWhileWaitingForServerReply() { return sp.get("timeoutWhileWaitingForServerReply"); }
    /**
     * The key is "passwordChangeFailedServerDisconected", spelled exactly as it appears here.
     */
    public static String getPasswordChangeFailedServerDisconected() { return sp.get("passwordChangeFailedServerDisconected"); }
    public static String getOldPasswordWrong() { return sp.get("oldPasswordWrong"); }
    /**
     * Takes two values, placed at indexes 0 and 1 in parameter order.
     */
    public static String formatChangePasswordTooOften(String first, String second) { return MessageFormat.getInstance().format(sp.get("changePasswordTooOften"), new Object[]{ first, second  }); }
    public static String getPasswordChangedSuccessfully() { return sp.get("passwordChangedSuccessfully"); }
    /**
     * Recovery and re-enter-password prompts are plain lookups, each under its own key.
     */
    public static String getLocalStorageSuccessfullyRecovered() { return sp.get("localStorageSuccessfullyRecovered"); }
    public static String getRecoveryKeyOrOldPasswordWrong() { return sp.get("recoveryKeyOrOldPasswordWrong"); }
    public static String getPleaseEnterPasswordToCreateRecoveryKey() { return sp.get("pleaseEnterPasswordToCreateRecoveryKey"); }
    public static String getPleaseReenterPassword() { return sp.get("pleaseReenterPassword"); }
    public static String getWrongPasswordPleaseReenterPassword() { return sp.get("wrongPasswordPleaseReenterPassword"); }
    public static String getSessionHasExpiredPleaseReenterPassword() { return sp.get("sessionHasExpiredPleaseReenterPassword"); }
    public static String getConnectingToServer() { return sp.get("connectingToServer"); }
    /**
     * Account state messages are three separate plain keys.
     */
    public static String getYourAccountWasSuspended() { return sp.get("yourAccountWasSuspended"); }
    public static String getYourAccountWasDeleted() { return sp.get("yourAccountWasDeleted"); }
    public static String getThereIsNoLicense() { return sp.get("thereIsNoLicense"); }
    public static String getResetPassword() { return sp.get("resetPassword"); }
    /**
     * Takes the account text as its only argument.
     */
    public static String formatReallyResetPasswordFor(String value) { return MessageFormat.getInstance().format(sp.get("reallyResetPasswordFor"), new Object[]{ value  }); }
    public static String getYouLoggedInFromAnotherDevice() { return sp.get("youLoggedInFromAnotherDevice"); }
    public static String getOfAnUnknownReason() { return sp.get("ofAnUnknownReason"); }
    public static String getYourDeviceIsDeauthorized() { return sp.get("yourDeviceIsDeauthorized"); }
    /**
     * The administrator contact message uses the same long key stem for both parts. The Title part
     * is a plain getter and the Text part takes the id value.
     */
    public static String getPleaseCallYourAdministratorToAuthorizeThisDeviceYourIdIsTitle() { return sp.get("pleaseCallYourAdministratorToAuthorizeThisDeviceYourIdIsTitle"); }
    public static String formatPleaseCallYourAdministratorToAuthorizeThisDeviceYourIdIsText(String value) { return MessageFormat.getInstance().format(sp.get("pleaseCallYourAdministratorToAuthorizeThisDeviceYourIdIsText"), new Object[]{ value  }); }
    /**
     * The change-device warning title, body and register label come from three keys.
     */
    public static String getChangeDeviceWarningTitle() { return sp.get("changeDeviceWarningTitle"); }
    public static String getChangeDeviceWarning() { return sp.get("changeDeviceWarning"); }
    public static String getChangeDeviceWarningRegister() { return sp.get("changeDeviceWarningRegister"); }
    public static String getConnectionToServerFailed() { return sp.get("connectionToServerFailed"); }
    public static String getYouHaveLoggedInWithATemporaryPassword() { return sp.get("youHaveLoggedInWithATemporaryPassword"); }
    /**
     * The password rules are a plain text, while the too-short and too-long messages below take
     * the limit as a String, for example "8".
     */
    public static String getStrongPasswordInstruction() { return sp.get("strongPasswordInstruction"); }
    public static String getChangingPasswordOnServer() { return sp.get("changingPasswordOnServer"); }
    public static String getReasonPleaseEnterTheNewPasswordTwice() { return sp.get("reasonPleaseEnterTheNewPasswordTwice"); }
    public static String formatPasswordTooShort(String value) { return MessageFormat.getInstance().format(sp.get("passwordTooShort"), new Object[]{ value  }); }
    public static String formatPasswordTooLong(String value) { return MessageFormat.getInstance().format(sp.get("passwordTooLong"), new Object[]{ value  }); }
    public static String getOldPassword() { return sp.get("oldPassword"); }
    public static String getRecoveryKeyOrOldPassword() { return sp.get("recoveryKeyOrOldPassword"); }
    public static String getPasswordsDoNotMatch() { return sp.get("passwordsDoNotMatch"); }
    /**
     * The wipe-storage title and question are separate keys.
     */
    public static String getDoYouWantToWipeAndCreateNewStorageTitle() { return sp.get("doYouWantToWipeAndCreateNewStorageTitle"); }
    public static String getDoYouWantToWipeAndCreateNewStorage() { return sp.get("doYouWantToWipeAndCreateNewStorage"); }
    public static String getEnterYourRecoveryKeyOrYourOldPassword() { return sp.get("enterYourRecoveryKeyOrYourOldPassword"); }
    public static String getLoggingIn() { return sp.get("loggingIn"); }
    /**
     * The failure titles for registration, account deletion, device activation and login are plain
     * getters.
     */
    public static String getRegistrationFailed() { return sp.get("registrationFailed"); }
    public static String getAccountDeletionFailed() { return sp.get("accountDeletionFailed"); }
    public static String getDeviceActivationFailed() { return sp.get("deviceActivationFailed"); }
    public static String getLoginFailed() { return sp.get("loginFailed"); }
    /**
     * The already-pending messages come as title and body pairs for registration and account
     * deletion.
     */
    public static String getRegistrationAlreadyPendingTitle() { return sp.get("registrationAlreadyPendingTitle"); }
    public static String getAccountDeletionAlreadyPendingTitle() { return sp.get("accountDeletionAlreadyPendingTitle"); }
    public static String getRegistrationAlreadyPending() { return sp.get("registrationAlreadyPending"); }
    public static String getAccountDeletionAlreadyPending() { return sp.get("accountDeletionAlreadyPending"); }
    public static String getYourAdministrator() { return sp.get("yourAdministrator"); }
    /**
     * The four too-often messages each take two values in the same order, at indexes 0 and 1.
     * Callers must pass them consistently across all four.
     */
    public static String formatRegistrationTooOften(String first, String second) { return MessageFormat.getInstance().format(sp.get("registrationTooOften"), new Object[]{ first, second  }); }
    public static String formatAccountDeletionTooOften(String first, String second) { return MessageFormat.getInstance().format(sp.get("accountDeletionTooOften"), new Object[]{ first, second  }); }
    public static String formatDeviceActivationTooOften(String first, String second) { return MessageFormat.getInstance().format(sp.get("deviceActivationTooOften"), new Object[]{ first, second  }); }
    public static String formatLoginTooOften(String first, String second) { return MessageFormat.getInstance().format(sp.get("loginTooOften"), new Object[]{ first, second  }); }
    /**
     * Wrong and expired code messages are plain lookups, one per operation.
     */
    public static String getRegistrationCodeWrong() { return sp.get("registrationCodeWrong"); }
    public static String getAccountDeletionCodeWrong() { return sp.get("accountDeletionCodeWrong"); }
    public static String getSmsTokenWrong() { return sp.get("smsTokenWrong"); }
    public static String getRegistrationCodeExpired() { return sp.get("registrationCodeExpired"); }
    public static String getAccountDeletionCodeExpired() { return sp.get("accountDeletionCodeExpired"); }
    public static String getDeviceActivationCodeExpired() { return sp.get("deviceActivationCodeExpired"); }
    public static String getPasswordExpired() { return sp.get("passwordExpired"); }
    public static String getEnterPasswordToContinueDeviceActivation() { return sp.get("enterPasswordToContinueDeviceActivation"); }
    /**
     * Registration screen labels and statuses are plain getters.
     */
    public static String getPhoneNumberInstructions() { return sp.get("phoneNumberInstructions"); }
    public static String getChooseCountry() { return sp.get("chooseCountry"); }
    public static String getRegisterString() { return sp.get("registerString"); }
    public static String getCannotRegisterWhileBeingLoggedIn() { return sp.get("cannotRegisterWhileBeingLoggedIn"); }
    public static String getRegistrationNotAllowed() { return sp.get("registrationNotAllowed"); }
    public static String getUserDoesNotExist() { return sp.get("userDoesNotExist"); }
    public static String getRegistering() { return sp.get("registering"); }
    /**
     * Takes the destination text for the activation wait message.
     */
    public static String formatWaitingForActivationCode(String value) { return MessageFormat.getInstance().format(sp.get("waitingForActivationCode"), new Object[]{ value  }); }
    public static String getVerifyingActivationCode() { return sp.get("verifyingActivationCode"); }
    public static String getActivateManually() { return sp.get("activateManually"); }
    public static String getEnterCode() { return sp.get("enterCode"); }
    public static String getEnterDeviceActivationCode() { return sp.get("enterDeviceActivationCode"); }
    public static String getDeviceActivationSuccessful() { return sp.get("deviceActivationSuccessful"); }
    public static String getActivationCode() { return sp.get("activationCode"); }
    /**
     * The confirmation request has a plain title and a formatted body that takes one value.
     */
    public static String getRegistrationConfirmationRequestTitle() { return sp.get("registrationConfirmationRequestTitle"); }
    public static String formatRegistrationConfirmationRequest(String value) { return MessageFormat.getInstance().format(sp.get("registrationConfirmationRequest"), new Object[]{ value  }); }
    /**
     * Account info labels are plain lookups.
     */
    public static String getAccountInfoSettingsTitle() { return sp.get("accountInfoSettingsTitle"); }
    public static String getAccountInfoScreenTitle() { return sp.get("accountInfoScreenTitle"); }
    public static String getAccountInfoUsername() { return sp.get("accountInfoUsername"); }
    public static String getAccountInfoLicense() { return sp.get("accountInfoLicense"); }
    public static String getDeleteAccountTitle() { return sp.get("deleteAccountTitle"); }
    /**
     * Takes one value for the deletion question.
     */
    public static String formatYourAccountWillBeDeletedQuestion(String value) { return MessageFormat.getInstance().format(sp.get("yourAccountWillBeDeletedQuestion"), new Object[]{ value  }); }
    public static String getEnterAccountDeletionCode() { return sp.get("enterAccountDeletionCode"); }
    public static String getPleaseEnterAccountDeletionCode() { return sp.get("pleaseEnterAccountDeletionCode"); }
    public static String getAccountDeletionCodeWrongPleaseReenter() { return sp.get("accountDeletionCodeWrongPleaseReenter"); }
    public static String getAccountDeletionCannotBeDoneWhileOffline() { return sp.get("accountDeletionCannotBeDoneWhileOffline"); }
    /**
     * The deletion error and success texts each take one value.
     */
    public static String formatAccountDeletionError(String value) { return MessageFormat.getInstance().format(sp.get("accountDeletionError"), new Object[]{ value  }); }
    public static String formatAccountDeletionOk(String value) { return MessageFormat.getInstance().format(sp.get("accountDeletionOk"), new Object[]{ value  }); }
    public static String getFreeTrial() { return sp.get("freeTrial"); }
    public static String getDeletionCode() { return sp.get("deletionCode"); }
    public static String getEnterPhoneNumber() { return sp.get("enterPhoneNumber"); }
    public static String getAccountDeletion() { return sp.get("accountDeletion"); }
    public static String getWrongPhoneNumber() { return sp.get("wrongPhoneNumber"); }
    /**
     * Certificate errors start here. Most take one value, formatCertificateError and
     * formatCertificateIsNotValidForHost take two, and the validity-period variants take three.
     */
    public static String formatCertificateError(String first, String second) { return MessageFormat.getInstance().format(sp.get("certificateError"), new Object[]{ first, second  }); }
    public static String getNoBuiltinCertificate() { return sp.get("noBuiltinCertificate"); }
    public static String getNoClientCertificateIsSelfSigned() { return sp.get("noClientCertificateIsSelfSigned"); }
    public static String formatCertificateIsNotValidForHost(String first, String second) { return MessageFormat.getInstance().format(sp.get("certificateIsNotValidForHost"), new Object[]{ first, second  }); }
    /**
     * The three arguments go to indexes 0, 1 and 2 in parameter order. Any dates must already be
     * text when passed.
     */
    public static String formatCertificateIsNotCurrentlyValidButFromTo(String first, String second, String third) { return MessageFormat.getInstance().format(sp.get("certificateIsNotCurrentlyValidButFromTo"), new Object[]{ first, second, third  }); }
    public static String formatCertificateIsRevoked(String value) { return MessageFormat.getInstance().format(sp.get("certificateIsRevoked"), new Object[]{ value  }); }
    public static String formatCertificateHasNoValidCrl(String value) { return MessageFormat.getInstance().format(sp.get("certificateHasNoValidCrl"), new Object[]{ value  }); }
    public static String formatCertificateNotAvailable(String value) { return MessageFormat.getInstance().format(sp.get("certificateNotAvailable"), new Object[]{ value  }); }
    public static String formatCertificateNotCorrectlySigned(String value) { return MessageFormat.getInstance().format(sp.get("certificateNotCorrectlySigned"), new Object[]{ value  }); }
    public static String formatCertificateNotSecureSignatureAlgorithm(String value) { return MessageFormat.getInstance().format(sp.get("certificateNotSecureSignatureAlgorithm"), new Object[]{ value  }); }
    public static String formatCertificateInvalidCAFlag(String value) { return MessageFormat.getInstance().format(sp.get("certificateInvalidCAFlag"), new Object[]{ value  }); }
    public static String formatCrlCouldNotBeFetched(String value) { return MessageFormat.getInstance().format(sp.get("crlCouldNotBeFetched"), new Object[]{ value  }); }
    public static String formatCrlNotCorrectlySigned(String value) { return MessageFormat.getInstance().format(sp.get("crlNotCorrectlySigned"), new Object[]{ value  }); }
    /**
     * Same three-argument order as the certificate validity message above, but under the CRL key.
     */
    public static String formatCrlIsNotCurrentlyValidButFromTo(String first, String second, String third) { return MessageFormat.getInstance().format(sp.get("crlIsNotCurrentlyValidButFromTo"), new Object[]{ first, second, third  }); }
    public static String formatBuiltinCertificateNotInCertificateChain(String value) { return MessageFormat.getInstance().format(sp.get("builtinCertificateNotInCertificateChain"), new Object[]{ value  }); }
    /**
     * The device id messages are a title and a platform-specific text under separate keys.
     */
    public static String getDeviceIdMissingTitle() { return sp.get("deviceIdMissingTitle"); }
    public static String getDeviceIdMissingErrorAndroid() { return sp.get("deviceIdMissingErrorAndroid"); }
    public static String getChangesOnlyEffectiveAfterAppRestart() { return sp.get("changesOnlyEffectiveAfterAppRestart"); }
    /**
     * System and storage failure texts are plain getters.
     */
    public static String getCannotSendEmail() { return sp.get("cannotSendEmail"); }
    public static String getCannotSendSms() { return sp.get("cannotSendSms"); }
    public static String getSendLogFileSubject() { return sp.get("sendLogFileSubject"); }
    public static String getSendLogFileBody() { return sp.get("sendLogFileBody"); }
    public static String getSendLogFailedMissingSdCard() { return sp.get("sendLogFailedMissingSdCard"); }
    public static String getErrorLoadingSQL() { return sp.get("errorLoadingSQL"); }
    public static String getCannotSaveLocalHistory() { return sp.get("cannotSaveLocalHistory"); }
    public static String getMe() { return sp.get("me"); }
    /**
     * Singular and plural deletion labels are separate keys, and no count is checked here. A
     * caller with one deleted call uses getCallDeleted, while three calls need getCallsDeleted.
     */
    public static String getDeleteAllCallHistory() { return sp.get("deleteAllCallHistory"); }
    public static String getDeleteAllChatHistory() { return sp.get("deleteAllChatHistory"); }
    public static String getCallsDeleted() { return sp.get("callsDeleted"); }
    public static String getCallDeleted() { return sp.get("callDeleted"); }
    public static String getChatsDeleted() { return sp.get("chatsDeleted"); }
    public static String getChatDeleted() { return sp.get("chatDeleted"); }
    public static String getSmsesDeleted() { return sp.get("smsesDeleted"); }
    public static String getSmsDeleted() { return sp.get("smsDeleted"); }
    public static String getDeleteCalls() { return sp.get("deleteCalls"); }
    public static String getDeleteCall() { return sp.get("deleteCall"); }
    public static String getDeleteChats() { return sp.get("deleteChats"); }
    public static String getDeleteChat() { return sp.get("deleteChat"); }
    public static String getDeleteSMSes() { return sp.get("deleteSMSes"); }
    public static String getDeleteSMS() { return sp.get("deleteSMS"); }
    /**
     * Takes two values, first and second, at indexes 0 and 1.
     */
    public static String formatMissedCallFrom(String first, String second) { return MessageFormat.getInstance().format(sp.get("missedCallFrom"), new Object[]{ first, second  }); }
    /**
     * The day and week bucket labels are plain lookups. The shown code contains no date logic that
     * picks them.
     */
    public static String getToday() { return sp.get("today"); }
    public static String getYesterday() { return sp.get("yesterday"); }
    public static String getThisWeek() { return sp.get("thisWeek"); }
    public static String getLastWeek() { return sp.get("lastWeek"); }
    public static String getBeforeLastWeek() { return sp.get("beforeLastWeek"); }
    public static String getAskClearLogs() { return sp.get("askClearLogs"); }
    /**
     * The echo-call label and its two refusal reasons are separate keys.
     */
    public static String getEchoCall() { return sp.get("echoCall"); }
    public static String getDisconnectedFromServerCantMakeATestEchoCall() { return sp.get("disconnectedFromServerCantMakeATestEchoCall"); }
    public static String getNoTestEchoCallMsisdnCantMakeATestEchoCall() { return sp.get("noTestEchoCallMsisdnCantMakeATestEchoCall"); }
    public static String getNotAvailable() { return sp.get("notAvailable"); }
    public static String getUnknown() { return sp.get("unknown"); }
    /**
     * The invite message title takes one value, while the text variants take two in first and
     * second order.
     */
    public static String formatTellAFriendMessageTitle(String value) { return MessageFormat.getInstance().format(sp.get("tellAFriendMessageTitle"), new Object[]{ value  }); }
    public static String formatTellAFriendMessageText(String first, String second) { return MessageFormat.getInstance().format(sp.get("tellAFriendMessageText"), new Object[]{ first, second  }); }
    public static String formatTellAFriendMessageTextDefault(String first, String second) { return MessageFormat.getInstance().format(sp.get("tellAFriendMessageTextDefault"), new Object[]{ first, second  }); }
    public static String formatTellAFriendMessageTextShort(String first, String second) { return MessageFormat.getInstance().format(sp.get("tellAFriendMessageTextShort"), new Object[]{ first, second  }); }
    /**
     * Invite flow labels are plain getters.
     */
    public static String getTellAFriendEmailChoice() { return sp.get("tellAFriendEmailChoice"); }
    public static String getTellAllFriendsAlreadyActive() { return sp.get("tellAllFriendsAlreadyActive"); }
    public static String getTellAllFriendsOpeningDialogTitle() { return sp.get("tellAllFriendsOpeningDialogTitle"); }
    public static String getTellAllFriendsInviteFriends() { return sp.get("tellAllFriendsInviteFriends"); }
    /**
     * The selection description and selected count each take one String, so counts must be
     * converted to text first.
     */
    public static String formatTellAllFriendsSelectDescription(String value) { return MessageFormat.getInstance().format(sp.get("tellAllFriendsSelectDescription"), new Object[]{ value  }); }
    public static String formatTellAllFriendsContactsSelected(String value) { return MessageFormat.getInstance().format(sp.get("tellAllFriendsContactsSelected"), new Object[]{ value  }); }
    /**
     * Takes two values at indexes 0 and 1.
     */
    public static String formatTellAllFriendsInvitationQuestion(String first, String second) { return MessageFormat.getInstance().format(sp.get("tellAllFriendsInvitationQuestion"), new Object[]{ first, second  }); }
    public static String getTellAllFriendsInviting() { return sp.get("tellAllFriendsInviting"); }
    public static String getTellAllFriendsInvited() { return sp.get("tellAllFriendsInvited"); }
    /**
     * The social, SMS and email invite options each have a plain title and a one-argument
     * description.
     */
    public static String getTellFriendsSocialChannelsTitle() { return sp.get("tellFriendsSocialChannelsTitle"); }
    public static String formatTellFriendsSocialChannelsDescription(String value) { return MessageFormat.getInstance().format(sp.get("tellFriendsSocialChannelsDescription"), new Object[]{ value  }); }
    public static String getTellFriendsInviteBySmsTitle() { return sp.get("tellFriendsInviteBySmsTitle"); }
    public static String formatTellFriendsInviteBySmsDescription(String value) { return MessageFormat.getInstance().format(sp.get("tellFriendsInviteBySmsDescription"), new Object[]{ value  }); }
    public static String getTellFriendsInviteByEmailTitle() { return sp.get("tellFriendsInviteByEmailTitle"); }
    public static String formatTellFriendsInviteByEmailDescription(String value) { return MessageFormat.getInstance().format(sp.get("tellFriendsInviteByEmailDescription"), new Object[]{ value  }); }
    /**
     * The unregistered-contact texts take none, one, two or three values. Part1 and Part2 are
     * separate lookups that the caller joins.
     */
    public static String getUnregisteredContactSendMessageAndInvite() { return sp.get("unregisteredContactSendMessageAndInvite"); }
    public static String formatUnregisteredContactInviteToApplication(String value) { return MessageFormat.getInstance().format(sp.get("unregisteredContactInviteToApplication"), new Object[]{ value  }); }
    public static String formatUnregisteredContactYouCanSendSecureToUnregisteredPart1(String first, String second) { return MessageFormat.getInstance().format(sp.get("unregisteredContactYouCanSendSecureToUnregisteredPart1"), new Object[]{ first, second  }); }
    public static String formatUnregisteredContactYouCanSendSecureToUnregisteredPart2(String value) { return MessageFormat.getInstance().format(sp.get("unregisteredContactYouCanSendSecureToUnregisteredPart2"), new Object[]{ value  }); }
    public static String formatUnregisteredContactNotRegisteredPleaseSendSms(String first, String second) { return MessageFormat.getInstance().format(sp.get("unregisteredContactNotRegisteredPleaseSendSms"), new Object[]{ first, second  }); }
    /**
     * The three arguments are packed as {first, second, third}.
     */
    public static String formatUnregisteredContactSecureMessageSendPleaseInstall(String first, String second, String third) { return MessageFormat.getInstance().format(sp.get("unregisteredContactSecureMessageSendPleaseInstall"), new Object[]{ first, second, third  }); }
    /**
     * Invitation progress and outcome texts are plain, except the already-registered message,
     * which takes one value.
     */
    public static String getInvitingContact() { return sp.get("invitingContact"); }
    public static String getInvitingContactFailed() { return sp.get("invitingContactFailed"); }
    public static String formatContactAlreadyRegistered(String value) { return MessageFormat.getInstance().format(sp.get("contactAlreadyRegistered"), new Object[]{ value  }); }
    public static String getContactAlreadyInvited() { return sp.get("contactAlreadyInvited"); }
    public static String getCannotInviteThisKindOfNumber() { return sp.get("cannotInviteThisKindOfNumber"); }
    public static String getYouHaveNewMessage() { return sp.get("youHaveNewMessage"); }
    /**
     * The push warning title and text are separate keys.
     */
    public static String getPushNotificationsNotAvailableWarningTitle() { return sp.get("pushNotificationsNotAvailableWarningTitle"); }
    public static String getPushNotificationsNotAvailableWarningText() { return sp.get("pushNotificationsNotAvailableWarningText"); }
    /**
     * The forum texts are plain, except the unavailable message, which takes one value.
     */
    public static String getNoForumParticipants() { return sp.get("noForumParticipants"); }
    public static String formatForumUnavailable(String value) { return MessageFormat.getInstance().format(sp.get("forumUnavailable"), new Object[]{ value  }); }
    public static String getForumParticipantsRefresh() { return sp.get("forumParticipantsRefresh"); }
    /**
     * PIN lock labels and outcomes are plain getters, one key each.
     */
    public static String getPinLockSettingsTitle() { return sp.get("pinLockSettingsTitle"); }
    public static String getPinLockChangePin() { return sp.get("pinLockChangePin"); }
    public static String getPinLockReEnterPin() { return sp.get("pinLockReEnterPin"); }
    public static String getPinLockSetPin() { return sp.get("pinLockSetPin"); }
    public static String getPinLockDisable() { return sp.get("pinLockDisable"); }
    public static String getPinLockEnterNewPin() { return sp.get("pinLockEnterNewPin"); }
    public static String getPinLockReEnterNewPin() { return sp.get("pinLockReEnterNewPin"); }
    public static String getPinLockEnterYourPin() { return sp.get("pinLockEnterYourPin"); }
    public static String getPinLockPinDoesNotMatch() { return sp.get("pinLockPinDoesNotMatch"); }
    public static String getPinLockPinHasBeenSet() { return sp.get("pinLockPinHasBeenSet"); }
    public static String getPinLockPinHasBeenDisabled() { return sp.get("pinLockPinHasBeenDisabled"); }
    public static String getPinLockWrongPin() { return sp.get("pinLockWrongPin"); }
    /**
     * The erased notice takes one value, the warning three and the attempts message two, each in
     * parameter order.
     */
    public static String formatPinLockDataErased(String value) { return MessageFormat.getInstance().format(sp.get("pinLockDataErased"), new Object[]{ value  }); }
    public static String formatPinLockWrongPinWarning(String first, String second, String third) { return MessageFormat.getInstance().format(sp.get("pinLockWrongPinWarning"), new Object[]{ first, second, third  }); }
    public static String formatPinLockWrongAttempts(String first, String second) { return MessageFormat.getInstance().format(sp.get("pinLockWrongAttempts"), new Object[]{ first, second  }); }
    /**
     * This is the last accessor. A new string needs both a method here and a matching key in the
     * provider, because nothing in this file derives one from the other.
     */
    public static String getNewSkyThemeAvailable() { return sp.get("newSkyThemeAvailable"); }
}
