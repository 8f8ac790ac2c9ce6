/*
 * Reacts to hold-state and refresh events for PhonebookBasedContactManager. A hold-state event may
 * start a sync. A refresh event asks the connection for the avatars of forum participants and
 * registers a ContactUploadCallback under the request's uuid, so the outcome is reported back to
 * the manager.
 */
package com.evralin.contacts;

import com.evralin.events.EventSource2;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.network.message.Rect;
import com.evralin.network.message.RequestChunkList;
import com.evralin.utils.QnUuid;

import java.util.Enumeration;

public class ContactUploadHandler
  extends ContactNotifierBase
{
  private final PhonebookBasedContactManager manager;

  static PhonebookBasedContactManager getSync(ContactUploadHandler handler) {
    return handler.manager;
  }

  public ContactUploadHandler(PhonebookBasedContactManager manager, EventSource2 eventSource) {
    super(manager, eventSource);

    this.manager = manager;
  }

  @Override
  public void visit(HoldStateEvent event) {
    // A sync runs whenever the event is not on hold. On hold, it runs only if the user is remotely
    // logged in and a sync timer exists and has expired. For example, onHold true with an expired
    // timer calls requestSync with the last flag false.
    if (!event.onHold || (this.manager.credentials
      .isRemotelyLoggedIn() && PhonebookBasedContactManager.getSyncTimer(this.manager) != null && PhonebookBasedContactManager.getSyncTimer(this.manager).hasExpired()))
    {
      PhonebookBasedContactManager.requestSync(this.manager, event.muted, !event.onHold);
    }
  }

  @Override
  public void visit(RefreshEvent request) {
    QnUuid qnUuid = QnUuid.getInstance();

    RequestChunkList rectList = new RequestChunkList();
    for (Enumeration enumeration = this.manager.contacts.elements(); enumeration.hasMoreElements(); ) {
      Contact contact = (Contact)enumeration.nextElement();
      // A zero avatar time, the lastAvatarChange column default, is left out of the request.
      if (contact.isForumParticipant() && contact.getAvatarDate().getTime() != 0L) {
        Rect rect = new Rect();
        rect.setRequest(NetworkEvents.msisdnToProtocol(contact.getUserId()));
        rect.setMetadata(NetworkEvents.timestampFromDate(contact.getAvatarDate()));
        rectList.addItem(rect);
      }
    }
    this.manager.connection.requestAvatars(rectList, qnUuid);

    this.manager.conversationManager.getKeyManager().register(qnUuid, new ContactUploadCallback(this));
  }
}
