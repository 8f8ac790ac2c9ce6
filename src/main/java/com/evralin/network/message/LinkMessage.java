package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * Field 1 is a nested RecordList and field 2 is an int32 count; tag 16 is 2<<3 with varint type 0.
 */
public class LinkMessage
	implements Writable {

	protected RecordList head;
	protected int count;
	protected boolean hasCount;

	public RecordList getHead() {
		return head;
	}

	public int getCount() {
		return count;
	}

	@Override
	public final void writeTo(CodedOutputStream output) throws IOException {
		output.writeMessage(1, head);
		// count is written only after a read set hasCount, so an unread zero is not sent.
		if (hasCount)
			output.writeInt32(2, count);
	}

	@Override
	public final void readFrom(CodedInputStream input) throws IOException {
		loop: while (true) {
			int tag = input.readTag();
			switch (tag) {
				case 0:
					break loop;
				case 10:
					head = new RecordList();
					input.readMessage(head);
					break;
				case 16:
					count = input.readInt32();
					hasCount = true;
					break;
				default: {
					input.skipField(tag);
				}
			}
		}
	}
}
