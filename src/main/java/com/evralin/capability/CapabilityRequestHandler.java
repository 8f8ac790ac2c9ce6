package com.evralin.capability;

import com.evralin.events.EventSource2;
import com.evralin.network.packet.Connection;
import com.evralin.network.packet.MessageListener;
import com.evralin.network.packet.NamedEvent;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Msisdn;

/**
 * Treats every incoming capability request as a removal of the named capability for the sender.
 */
class CapabilityRequestHandler extends MessageListener {
	private final CapabilityManager manager;

	public CapabilityRequestHandler(CapabilityManager manager, EventSource2 eventSource) {
		super(eventSource);
		this.manager = manager;
	}

	@Override
	public void handleMessage(NamedEvent req)
		throws MalformedMsisdnException
	{
		// Rejects a request that has no name before the sender address is parsed.
		Connection.requireValue(req, "name", req.getName());

		// A malformed sender address throws MalformedMsisdnException, so no capability changes.
		Msisdn userId = NetworkEvents.parseAddress(req.getSender());
		manager.removeCapability(userId, req.getName());
	}
}
