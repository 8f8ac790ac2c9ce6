/*
 * Turns an incoming LabelTokenMessage into a capability removal. The token is parsed as an MSISDN,
 * and the label names the capability to remove; requireMemberNonNull checks the label before
 * parsing.
 */
package com.evralin.capability;

import com.evralin.events.EventSource2;
import com.evralin.network.packet.Connection;
import com.evralin.network.packet.LabelTokenMessage;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.network.packet.NullMessageVisitor;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Msisdn;

class CapabilityRequestHandler extends NullMessageVisitor {
	private final CapabilityManager manager;

	public CapabilityRequestHandler(CapabilityManager manager, EventSource2 eventSource) {
		super(eventSource);
		this.manager = manager;
	}

	@Override
	public void visit(LabelTokenMessage req)
		throws MalformedMsisdnException
	{
		Connection.requireMemberNonNull(req, "name", req.getLabel());

		Msisdn userId = NetworkEvents.msisdnFromProtocol(req.getToken());
		// Labels other than "SMS" leave the flag unchanged, but they still store the state and
		// fire a change event.
		manager.removeCapability(userId, req.getLabel());
	}
}
