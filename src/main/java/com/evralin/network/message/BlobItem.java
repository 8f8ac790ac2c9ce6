package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * Single bytes field 1. setData marks it present even for an empty array, so an empty array is
 * still written.
 */
public class BlobItem
	implements Writable {

	protected byte[] data;
	protected boolean hasData;

	public byte[] getData() {
		return data;
	}
	public void setData(byte[] data) {
		this.data = data;
		hasData = true;
	}

	@Override
	public final void writeTo(CodedOutputStream output) throws IOException {
		// When hasData is false the field is left out of the output entirely.
		if (hasData)
			output.writeBytes(1, data);
	}

	@Override
	public final void readFrom(CodedInputStream input) throws IOException {
		loop: while (true) {
			int tag = input.readTag();
			switch (tag) {
				case 0:
					break loop;
				case 10:
					data = input.readBytes();
					hasData = true;
					break;
				default: {
					input.skipField(tag);
				}
			}
		}
	}
}
