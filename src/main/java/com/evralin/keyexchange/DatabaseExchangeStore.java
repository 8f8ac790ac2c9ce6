/*
 * Persists key exchange sessions for one peer through a KeyAgreementStore, as an ExchangeStorage.
 * The constructor fixes the peer as a Recipient, so every lookup, save, delete and count is scoped
 * to that contact. Each session is addressed by its purpose and its uuid, with the uuid wrapped in
 * a CallKeyInfo. storeExchange first asks the store whether that key already exists, then creates
 * or updates accordingly.
 */
package com.evralin.keyexchange;

import com.evralin.channelkeys.KeyAgreementStore;
import com.evralin.keyagreement.KeyAgreementSettings;
import com.evralin.keyagreement.KeyExchangeSession;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.utils.QnUuid;

/**
 * Save key agreement state
 */
public class DatabaseExchangeStore implements ExchangeStorage {
  private final KeyAgreementStore agreementService;
  private final KeyAgreementSettings session;
  /**
   * Built once from the peer address; its getAddress() is the peer key that hasState and both
   * delete calls use.
   */
  private final  Recipient contact;

  public DatabaseExchangeStore(final KeyAgreementStore agreementService, final KeyAgreementSettings session, final Msisdn peer) {
    this.agreementService = agreementService;
    this.session = session;
    this.contact = new Recipient(peer);
  }

  @Override
  public KeyExchangeSession findExchange(int versionAsked, QnUuid nonce) {
    // The nonce is wrapped in a CallKeyInfo to serve as the lookup key for the stored state.
    return agreementService.loadState(session, contact, versionAsked, new CallKeyInfo(nonce));
  }

  @Override
  public void storeExchange(final KeyExchangeSession state) {
    // An existing state gets only its progress fields updated: state, peer hash, peer proof and
    // shared key. A new one is created with the role, key pair and peer hash.
    final boolean existing = agreementService.hasState(
        contact.getAddress(), state.getPurpose(), new CallKeyInfo(state.getUuid()));
    // The check comes first so a session is created once and later saves only advance it; the
    // check and the write are two separate store calls.
    if (existing) {
      agreementService.updateState(contact, state.getPurpose(), new CallKeyInfo(state.getUuid()), state.getState(),
          state.getPeerHash(), state.getPeerProof(), state.getSharedKey());
    } else {
      agreementService.createState(contact, state.getPurpose(), new CallKeyInfo(state.getUuid()),
          state.isInitiator(), state.getPublicValue(), state.getPrivateValue(), state.getPeerHash());
    }
  }

  @Override
  public void removeExchange(int purpose, QnUuid nonce) {
    agreementService.deleteByPeerAndUuid(contact.getAddress(), purpose, new CallKeyInfo(nonce));
  }

  /**
   * Nothing to do: every store and remove call above already goes straight to agreementService.
   */
  @Override
  public void flush() {

  }

  /**
   * Deletes every agreement state of this contact, for all purposes.
   */
  public void clearAll() {
    agreementService.deleteByPeer(contact.getAddress());
  }

  public int countPending(int purpose) {
    return agreementService.countActiveStates(contact, purpose);
  }
}
