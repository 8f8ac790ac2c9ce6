package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * Single bytes field 1, written only when set. An empty array that was set is still emitted.
 */
public class BlobMessage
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
				// 10 = 1<<3|2. A repeated tag overwrites the data, so the last value read wins.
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
