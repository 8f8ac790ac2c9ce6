/*
 * Serializes and parses one message of six fields through the coded stream. writeTo emits fields
 * 50 and 51 first, then fields 1 to 4, while readFrom loops over tags in any order until it reads
 * a zero tag. The two scalar fields carry has-flags, set by their setters or by reading, so a flag
 * that was never set keeps its field off the wire. The nested message fields are written
 * unconditionally and are read into freshly created objects.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

import java.io.IOException;

public class ClientMessage implements Writable {

	protected Endpoint2 profile;
	protected boolean enabled;
	/**
	 * Set only by setEnabled or by reading field 51, so an explicit false can be told apart from a
	 * value that was never set.
	 */
	protected boolean hasEnabled;
	protected Attachment header;
	protected Body body;
	protected Footer footer;
	protected byte[] payload;
	protected boolean hasPayload;

	public Endpoint2 getProfile() {
		return profile;
	}

	public void setProfile(Endpoint2 profile) {
		this.profile = profile;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		hasEnabled = true;
	}

	public Attachment getHeader() {
		return header;
	}

	public void setHeader(Attachment header) {
		this.header = header;
	}

	public Body getBody() {
		return body;
	}

	public void setBody(Body body) {
		this.body = body;
	}

	public Footer getFooter() {
		return footer;
	}

	public void setFooter(Footer footer) {
		this.footer = footer;
	}

	public byte[] getPayload() {
		return payload;
	}

	public void setPayload(byte[] payload) {
		this.payload = payload;
		hasPayload = true;
	}

	@Override
	public final void writeTo(CodedOutputStream output) throws IOException {
		output.writeMessage(50, profile);
		if (hasEnabled) {
			output.writeBool(51, enabled);
		}
		output.writeMessage(1, header);
		output.writeMessage(2, body);
		output.writeMessage(3, footer);
		if (hasPayload) {
			output.writeBytes(4, payload);
		}
	}

	@Override
	public final void readFrom(CodedInputStream input) throws IOException {
		while (true) {
			// Each tag packs the field number times 8 plus the wire type: 10 is field 1
			// length-delimited, 402 is 50*8+2, and 408 is 51*8+0 for the boolean.
			int tag = input.readTag();
			switch (tag) {
			case 0:
				return;
			case 10:
				header = new Attachment();
				input.readMessage(header);
				break;
			case 18:
				body = new Body();
				input.readMessage(body);
				break;
			case 26:
				footer = new Footer();
				input.readMessage(footer);
				break;
			case 34:
				payload = input.readBytes();
				hasPayload = true;
				break;
			case 402:
				profile = new Endpoint2();
				input.readMessage(profile);
				break;
			case 408:
				enabled = input.readBool();
				hasEnabled = true;
				break;
			default:
				// Tags this class does not model are passed over rather than failing the parse.
				input.skipField(tag);
			}
		}
	}

}
