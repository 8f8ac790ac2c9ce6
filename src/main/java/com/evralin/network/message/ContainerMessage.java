package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * Field 50 is the session and field 51 the enabled flag, as in ValueMessage. Fields 1 and 2 are
 * the route and peer.
 */
public class ContainerMessage
	implements Writable {

	protected Endpoint2 session;
	protected boolean enabled;
	protected boolean hasEnabled;
	protected BlobList route;
	protected Endpoint2 peer;

	public Endpoint2 getSession() {
		return session;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public BlobList getRoute() {
		return route;
	}

	public Endpoint2 getPeer() {
		return peer;
	}

	@Override
	public final void writeTo(CodedOutputStream output) throws IOException {
		output.writeMessage(50, session);
		if (hasEnabled)
			output.writeBool(51, enabled);

		output.writeMessage(1, route);
		output.writeMessage(2, peer);
	}

	@Override
	public final void readFrom(CodedInputStream input) throws IOException {
		loop: while (true) {
			int tag = input.readTag();
			switch (tag) {
				case 0:
					break loop;
				// 402 = 50<<3|2, a length-delimited message. 408 = 51<<3|0, a varint bool.
				case 402:
					session = new Endpoint2();
					input.readMessage(session);
					break;
				case 408:
					enabled = input.readBool();
					hasEnabled = true;
					break;
				case 10:
					route = new BlobList();
					input.readMessage(route);
					break;
				// 18 = 2<<3|2: the peer message.
				case 18:
					peer = new Endpoint2();
					input.readMessage(peer);
					break;
				default: {
					input.skipField(tag);
				}
			}
		}
	}
}
