/*
 * Handles server replies for PhonebookBasedContactManager through visitor methods. A status
 * message is accepted only when its request uuid equals the manager's pending requestUuid; its
 * contact list then goes to handleExistenceResponse. An indexed payload replaces the forum
 * participant list and a rect message sets one contact's avatar; both stage changes in a
 * ContactChanger, commit once, then fire an EnumerationNode over all contacts. A credentials
 * packet completes the manager's request and reaches the base handler only for an unknown msisdn.
 */
package com.evralin.contacts;

import com.evralin.debug.assertions.Assertions;
import com.evralin.events.EventSource2;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Msisdn;
import com.evralin.network.packet.Connection;
import com.evralin.network.packet.CredentialsPacket;
import com.evralin.network.packet.IndexedPayloadMessage;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.network.packet.RectIndexMessage;
import com.evralin.network.packet.StatusMessage;
import com.evralin.network.message.BlobList;
import com.evralin.network.message.Destination;
import com.evralin.network.message.Endpoint2;
import com.evralin.network.message.Rect;
import com.evralin.utils.ObjectSet;
import com.evralin.utils.QnUuid;

import java.util.Enumeration;

class ContactResponseHandler
  extends ContactMessageHandlerBase
{
  private final PhonebookBasedContactManager manager;

  public ContactResponseHandler(PhonebookBasedContactManager manager, EventSource2 eventSource) {
    super(manager, eventSource);
    this.manager = manager;
  }

  @Override
  public void visit(StatusMessage message) throws MalformedMsisdnException {
    Endpoint2 endpoint2 = message.getPayload();

    Connection.requireMemberNonNull(message, "requestMessageUuid", endpoint2);

    // Only the answer to the pending existence request is accepted.
    if (NetworkEvents.uuidFromProtocol(endpoint2).equals(this.manager.requestUuid)) {

      BlobList blobList = message.getStatus();

      Connection.requireMemberNonNull(message, "contactList", blobList);

      PhonebookBasedContactManager.handleExistenceResponse(this.manager, blobList);
    } else {
      PhonebookBasedContactManager.getLogger().warn("Received unexpected contact existence");
    }
  }

  @Override
  public void visit(CredentialsPacket packet) throws MalformedMsisdnException {
    // Runs for every packet, whether the sender is known or not, before the lookup below.
    this.manager.completeRequest(packet.getPayload());
    Msisdn msisdn = NetworkEvents.msisdnFromProtocol(packet.getHandle());

    if (this.manager.getContact(msisdn) == null)
    {
      super.visit(packet);
    }
  }

  @Override
  public void visit(IndexedPayloadMessage message) throws MalformedMsisdnException {
    // Collects every contact named in this update so the second loop can tell which participants
    // are absent.
    ObjectSet objectSet = new ObjectSet();

    ContactChanger contactChanger = ContactChanger.create(this.manager);

    for (int i = 0; i < message.getPayload().getCount(); i++) {
      Destination destination = message.getPayload().getItem(i);

      // Title, description and tag fill the constructor's display name, first name and last name
      // positions, the same order ContactDatabase uses.
      Contact contact = new Contact(NetworkEvents.msisdnFromProtocol(destination.getRequest()), destination.getTitle(), destination.getDescription(), destination.getTag(), 1);

      contact.setForumParticipant(true);
      contact.setSuspended(false);

      Contact contact1 = this.manager.getContact(contact.getUserId());

      // The update carries no avatar, so an already known contact keeps its stored image and date.
      if (contact1 != null)
      {
        contact.setAvatar(contact1.getAvatar(), contact1.getAvatarDate());
      }

      this.manager.addContactIfMissing(contact, contactChanger);

      objectSet.add(contact);
    }

    // Forum participants missing from the update are marked as suspended.
    for (Enumeration enumeration = this.manager.contacts.elements(); enumeration.hasMoreElements(); ) {
      Contact contact = (Contact)enumeration.nextElement();

      if (contact.isForumParticipant() && !contact.isSuspended() && !objectSet.contains(contact)) {

        // Changes go on a clone, which is staged with the same changer, not on the listed contact.
        Contact contact1 = (Contact)contact.clone();
        contact1.setSuspended(true);
        contact1.setPresence(3);
        this.manager.addContactIfMissing(contact1, contactChanger);
      }
    }

    // One commit covers the additions and suspensions from both loops.
    contactChanger.commit();

    this.manager.fire(new EnumerationNode(this.manager.getContacts().elements(), this.manager.getContacts().size()));
  }

  @Override
  public void visit(RectIndexMessage message) throws MalformedMsisdnException {
    Rect rect = message.getRect();

    Contact contact = this.manager.getContact(NetworkEvents.msisdnFromProtocol(rect.getRequest()));

    // The if below still guards the null case however the assertion is handled.
    Assertions.assertNotNull(contact);

    if (contact != null) {
      Contact contact2 = (Contact)contact.clone();

      // Avatar bytes come from the rect data, and the change time from its metadata timestamp.
      contact2.setAvatar(rect.getData(), NetworkEvents.dateFromTimestamp(rect.getMetadata()));

      ContactChanger contactChanger = ContactChanger.create(this.manager);
      this.manager.addContactIfMissing(contact2, contactChanger);

      contactChanger.commit();

      this.manager.fire(new EnumerationNode(this.manager.getContacts().elements(), this.manager.getContacts().size()));
    }
  }
}
