/*
 * Holds a read-only settings reply: readFrom fills four fields from the coded stream and writeTo
 * writes them back. There are no setters, so the has-flags become true only by reading.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

import java.io.IOException;

public class SettingsResponse implements Writable {

	protected Destination settings;
	/**
	 * Stays 100 when field 2 is absent, and writeTo then omits it because hasLimit is still false.
	 */
	protected int limit = 100;
	protected boolean hasLimit;
	protected Details details;
	protected boolean active;
	protected boolean hasActive;

	public Destination getSettings() {
		return settings;
	}

	public int getLimit() {
		return limit;
	}

	public boolean isActive() {
		return active;
	}

	@Override
	public final void writeTo(CodedOutputStream output) throws IOException {
		output.writeMessage(1, settings);
		if (hasLimit) {
			output.writeInt32(2, limit);
		}
		output.writeMessage(3, details);
		if (hasActive) {
			output.writeBool(4, active);
		}
	}

	@Override
	public final void readFrom(CodedInputStream input) throws IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
			case 0:
				return;
			case 10:
				settings = new Destination();
				input.readMessage(settings);
				break;
			// Tags 16 and 32 are fields 2 and 4 with varint wire type 0 (2*8+0 and 4*8+0).
			case 16:
				limit = input.readInt32();
				hasLimit = true;
				break;
			case 26:
				details = new Details();
				input.readMessage(details);
				break;
			case 32:
				active = input.readBool();
				hasActive = true;
				break;
			default:
				input.skipField(tag);
			}
		}
	}

}
