package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * Session and enabled use field numbers 50 and 51, and owner uses field 1. A tag is the field
 * number shifted left by three, plus the wire type: 50<<3|2 = 402.
 */
public class ValueMessage
	implements Writable {

	protected Endpoint2 session;
	protected boolean enabled;
	protected boolean hasEnabled;
	protected Endpoint2 owner;

	public Endpoint2 getSession() {
		return session;
	}
	public void setSession(Endpoint2 session) {
		this.session = session;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public Endpoint2 getOwner() {
		return owner;
	}
	public void setOwner(Endpoint2 record) {
		this.owner = record;
	}

	@Override
	public final void writeTo(CodedOutputStream output) throws IOException {
		output.writeMessage(50, session);
		// enabled is written only if it was read from input, since there is no setter that sets
		// hasEnabled. A false that was never read is therefore left out.
		if (hasEnabled)
			output.writeBool(51, enabled);

		output.writeMessage(1, owner);
	}

	@Override
	public final void readFrom(CodedInputStream input) throws IOException {
		// A tag of 0 marks the end of the input. Unknown tags are skipped, so newer fields do not
		// break parsing.
		loop: while (true) {
			int tag = input.readTag();
			switch (tag) {
				case 0:
					break loop;
				case 402:
					session = new Endpoint2();
					input.readMessage(session);
					break;
				case 408:
					enabled = input.readBool();
					hasEnabled = true;
					break;
				case 10:
					owner = new Endpoint2();
					input.readMessage(owner);
					break;
				default: {
					input.skipField(tag);
				}
			}
		}
	}
}
