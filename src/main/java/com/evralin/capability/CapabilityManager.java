/*
 * Tracks each user's capability settings and the effective ("applied") settings, which are each
 * user's settings ANDed with the defaults. Every change to the applied set goes through
 * storeCapabilities, which records it and fires a CapabilityChangedEvent to listeners. Removal
 * requests arrive through CapabilityRequestHandler: register adds it to the connection's timeout
 * listeners, and unregister removes it. Removing the "SMS" capability also has smsRevoker forget
 * the key and count for the user's MSISDN.
 */
package com.evralin.capability;

import com.evralin.events.EventSender;
import com.evralin.events.EventSource2;
import com.evralin.keyagreement.KeyAgreementManager2;
import com.evralin.network.packet.Connection;
import com.evralin.recipient.Identity;
import com.evralin.utils.logger.Logger;

import java.util.Hashtable;

public class CapabilityManager extends EventSender {
	private static final Logger logger = Logger.getClassLogger(CapabilityManager.class);
	
	private final Connection connectionManager;
	private final CapabilityRequestHandler listener;
	private final KeyAgreementManager2 smsRevoker;
		
	private final DefaultCapabilityState defaultCapabilities = new DefaultCapabilityState();
	
	/**
	 * Per-user requested state, created on first use by capabilitiesFor from a copy of the
	 * defaults; Hashtable rejects null keys, so userId must be non-null.
	 */
	private final Hashtable capabilitiesByUser = new Hashtable();
	/**
	 * Cached intersection of the defaults with each user's state; only storeCapabilities writes to
	 * it.
	 */
	private final Hashtable appliedCapabilities = new Hashtable();

	public CapabilityManager(Connection connection, EventSource2 eventSource, KeyAgreementManager2 smsRevoker) {
		this.connectionManager = connection;
		this.listener = new CapabilityRequestHandler(this, eventSource);
		this.smsRevoker = smsRevoker;
	}

	public void unregister() {
		connectionManager.removeTimeoutListener(listener);
		listener.stop2();
	}

	public CapabilityState getDefaultCapabilities() {
		return defaultCapabilities;
	}
	
	protected CapabilityState capabilitiesFor(Identity userId) {
		CapabilityState caps;
		caps = (CapabilityState) capabilitiesByUser.get(userId);
		if (caps == null) {
			caps = newCapabilities();
			capabilitiesByUser.put(userId, caps);
		}
		return caps;
	}
	
	/**
	 * On a cache miss this computes and stores the intersection, and storing also fires a
	 * CapabilityChangedEvent, so even a first lookup notifies listeners.
	 */
	public CapabilityState appliedCapabilitiesFor(Identity userId) {
		CapabilityState caps;
		caps = (CapabilityState) appliedCapabilities.get(userId);
		if (caps == null) {
			caps = defaultCapabilities.intersect(capabilitiesFor(userId));
			storeCapabilities(userId, caps);
		}
		return caps;
	}
	
	public void removeCapability(Identity userId, String itemName) {
		logger.debug("Removing " + itemName + " capability for user " + userId);
		CapabilityState caps = capabilitiesFor(userId);
		caps.disableSms(itemName);

		// The applied state is recomputed from the defaults rather than copied from the user's
		// state, so a capability that is off in the defaults stays off.
		storeCapabilities(userId, defaultCapabilities.intersect(caps));
		
		if(itemName.equals("SMS")) {
			smsRevoker.forgetKeyAndCount(userId.getMsisdn());
		}
	}
	
	public void addCapability(Identity userId, String itemName) {
		logger.debug("Adding " + itemName + " capability for user " + userId);
		CapabilityState caps = capabilitiesFor(userId);
		caps.enableSms(itemName);
		
		// Example: with SMS off in the defaults and the user's flag turned on, the result is false
		// && true = false, so the applied state stays disabled.
		storeCapabilities(userId, defaultCapabilities.intersect(caps));
	}
	
	private void storeCapabilities(Identity userId, CapabilityState caps) {
		appliedCapabilities.put(userId, caps);
		fire(new CapabilityChangedEvent(userId, caps));
	}
	
	private CapabilityState newCapabilities() {
		return new CapabilityState(defaultCapabilities);
	}

	public void register(Identity userId) {
		connectionManager.addTimeoutListener(listener);
	}

}
