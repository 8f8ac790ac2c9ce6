/*
 * Builds the app's intents in one place, setting target classes, flags and data URIs. Each call
 * returns a new intent. Internal screens get CLEAR_TOP or SINGLE_TOP so an existing activity
 * instance is reused, while external viewers and mail get NEW_TASK. Chat and group info intents
 * carry the conversation id as a query parameter of a data URI, which GroupInfoFragment reads
 * back. The view-contact and external-send builders can return null.
 */
package com.evralin.commons;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

import com.evralin.phonebook.PhoneContact;
import com.evralin.recipient.ConversationId;
import com.evralin.utils.QnVersion;
import com.evralin.utils.device.AppContextHolder;
import com.evralin.utils.logger.Logger;

public class IntentFactory {
  private static final Logger log = Logger.getClassLogger(IntentFactory.class);

  public static Intent createLoginIntent(Context context) {
   
    // Logging runs only in debug builds.
    if (QnVersion.isDebugBuild()) {
      log.debug("createLoginScreenIntent");
    }
 
    Intent intent = new Intent(context, AppContextHolder.getActivityClass());
    // CLEAR_TOP removes activities above an existing instance of the target, bringing that
    // instance back to the front.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    return intent;
  }

  public static Intent createHomeIntent(Context context) {
    
    if (QnVersion.isDebugBuild()) {
      log.debug("createHomeScreenIntent");
    }
    
    Intent intent = new Intent(context, HomescreenActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    return intent;
  }

  public static Intent createChooseConversationIntent(Context context) {
    Intent intent = new Intent(context, ChooseConversationActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // ACTION_PICK marks this screen as one that returns a chosen conversation.
    intent.setAction(Intent.ACTION_PICK);
    return intent;
  }

  public static Intent createTaskIntent(Context context) {
    Intent intent = new Intent(context, CallListActivity.class);
    // With SINGLE_TOP, an instance already on top receives the intent instead of a new instance
    // being created.
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    return intent;
  }

  public static Intent createSelfProvisioningLoginIntent(Context context) {
    Intent intent = new Intent(context, SelfProvisioningLoginActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    return intent;
  }

  public static Intent createChatIntent(Context context, ConversationId conversationId, int uiServiceType) {
    if (QnVersion.isDebugBuild()) {
      log.debug("createChatSessionIntent");
    }
    Intent intent = new Intent(context, ChatActivity.class);
    intent.setData(Uri.parse("chat:///?conversationId=" + conversationId.toString() + "&uiServiceType=" + uiServiceType));
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    return intent;
  }

  public static Intent createGroupInfoIntent(Context context, ConversationId conversationId) {
    Intent intent = new Intent(context, GroupInfoActivity.class);
    // GroupInfoFragment reads the conversationId parameter back out of this URI.
    intent.setData(Uri.parse("groupinfo:///?conversationId=" + conversationId.toString()));
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    return intent;

  }

  public static Intent createAboutIntent(Context context) {
    return new Intent(context, AboutActivity.class);

  }

  public static Intent createEditContactIntent(Context context, PhoneContact contact, ContentResolver cr) {
    final Intent intent = new Intent(Intent.ACTION_EDIT);
    // The stored lookup key is resolved through the contacts provider to the contact's current
    // URI.
    String lookup = contact.get2("lookup_key");
    Uri lookupContactUri = ContactsContract.Contacts.lookupContact(cr,
        Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookup));
    intent.setData(lookupContactUri);
    return intent;
  }

  public static Intent createViewContactIntent(Context context, PhoneContact contact, ContentResolver cr) {
 
    final Intent intent = new Intent(Intent.ACTION_VIEW);
    String lookup = contact.get2("lookup_key");
    Uri lookupContactUri = ContactsContract.Contacts.lookupContact(cr,
        Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookup));
    // A lookup that finds no contact returns null here, whereas the edit variant returns an intent
    // with null data.
    if (null == lookupContactUri) {
      return null;
    }
    intent.setData(lookupContactUri);
    return intent;
  }

  public static Intent createViewUriIntent(Context context, String uri) {
    final Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(uri));
    // The viewer opens in a new task.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    return intent;
  }

  public static Intent createShareIntent(String address, String subject, String content) {
    // LogMailer builds a mailto intent, which then opens in a new task.
    Intent intent = LogMailer.createMailtoIntent(address, subject, content);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    return intent;
  }

  public static Intent createExternalIntent(String to, String subject, String message) {
    Intent intent = LogMailer.createSendIntent(to, subject, message);
    // A null from LogMailer is passed on to the caller unchanged.
    if (null == intent)
      return null;
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    return intent;
  }

  public static Intent createAccountInfoIntent(Context context) {
    Intent intent = new Intent(context, AccountInfoActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    return intent;
  }

  public static Intent createSettingsIntent(Context context) {
    return new Intent(context, SettingsActivity.class);
  }

  public static Intent createHelpIntent(Context context) {
    return new Intent(context, HelpActivity.class);
  }

  public static Intent createTellFriendsIntent(Context context) {
    return new Intent(context, TellFriendsBySmsActivity.class);
  }

  public static Intent createPinLockSettingsIntent(Context context) {
    return new Intent(context, PinLockSettingsActivity.class);
  }

  public static Intent createPinLockIntent(Context context) {
    Intent intent = new Intent(context, PinLockActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    return intent;
  }
}
