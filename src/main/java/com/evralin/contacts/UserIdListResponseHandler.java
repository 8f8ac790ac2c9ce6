package com.evralin.contacts;

import com.evralin.network.message.NamedLabelMessage;
import com.evralin.network.packet.PacketHandler;
import com.evralin.network.packet.ResultMessage;

/**
 * Handles responses from user id list requests
 */
class UserIdListResponseHandler extends PacketHandler {

  /**
   * User id store served by this handler
   */
  private final InternalUserIdStore store;

  /**
   * Construct a new handler for the provided user id store
   *
   * @param store      user id store
   * @param eventSouce executor to run operations on
   */
  public UserIdListResponseHandler(InternalUserIdStore store, com.evralin.events.EventSource2 eventSouce) {
    // Responses are processed on the given event source.
    super(eventSouce);
    // The handler writes into this store's map when responses arrive.
    this.store = store;
  }

  /**
   * Processes a user id list response
   *
   * @param response response to process
   * @throws com.evralin.recipient.MalformedMsisdnException if the response cannot be processed
   */
  @Override
  public void onResult(ResultMessage response) throws com.evralin.recipient.MalformedMsisdnException {
    // Create a sync changer to apply modifications
    ContactChanger sync = ContactChanger.create(InternalUserIdStore.getSession(store));

    // Perform basic success checks
    com.evralin.network.packet.Connection.requireMemberNonNull(response, "public redentials to interal id list", response.getResult());

    // Loop over all records received from server
    for (int i = 0; i < response.getResult().getItemCount(); ++i) {
      // We have an entry
      NamedLabelMessage descriptor = response.getResult().getItem(i);
 
      // Only records of kind 2 are handled
      if (descriptor.getLimit() == 2) {
        // Parse the email address
        com.evralin.recipient.EmailAddress address = (com.evralin.recipient.EmailAddress) InternalUserIdStore.parseUserId(descriptor.getName(), 2);

        // Parse the user id belonging to the address
        com.evralin.recipient.Identity userId = InternalUserIdStore.parseUserId(descriptor.getLabel(), descriptor.getSize());

        // Ensure we have a found msisdn
        if (userId != null && userId instanceof com.evralin.recipient.Msisdn) {
          // Update mapped address
          InternalUserIdStore.getUserIdMap(store).put(address.toString(), userId);

          // Make sure we have a set phone number
          address.setMsisdn((com.evralin.recipient.Msisdn) userId);

          // Contact for the address
          Contact contact = new Contact(address);

          // Set contact
          InternalUserIdStore.getSession(store).addContactIfMissing(contact, sync);
        }
      }
    }

    // Save changes
    sync.commit();
  }
}
