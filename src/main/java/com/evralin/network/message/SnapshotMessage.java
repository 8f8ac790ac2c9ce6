package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * Field numbers: 50 session, 51 enabled, 1 key, 2 priority, 3 retries, 4 stamp, 5 origin, 6
 * attachment, 7 signature, 8 detail. The int and bytes fields are written only when their has-flag
 * is set.
 */
public class SnapshotMessage
	implements Writable {

	protected Endpoint2 session;
	protected boolean enabled;
	protected boolean hasEnabled;
	protected BlobMessage key;
	protected int priority;
	protected boolean hasPriority;
	protected int retries;
	protected boolean hasRetries;
	protected Footer stamp;
	protected Endpoint2 origin;
	protected Attachment attachment;
	protected byte[] signature;
	protected boolean hasSignature;
	protected DataBlock detail;

	public BlobMessage getKey() {
		return key;
	}
	public void setKey(BlobMessage key) {
		this.key = key;
	}

	public Footer getStamp() {
		return stamp;
	}
	public void setStamp(Footer stamp) {
		this.stamp = stamp;
	}

	public Endpoint2 getOrigin() {
		return origin;
	}
	public void setOrigin(Endpoint2 from) {
		this.origin = from;
	}

	public Attachment getAttachment() {
		return attachment;
	}
	public void setAttachment(Attachment attachment) {
		this.attachment = attachment;
	}

	public byte[] getSignature() {
		return signature;
	}
	/**
	 * Setting the signature marks it present, so even an empty array is written as field 7.
	 */
	public void setSignature(byte[] signature) {
		this.signature = signature;
		hasSignature = true;
	}

	public DataBlock getDetail() {
		return detail;
	}
	public void setDetail(DataBlock detail) {
		this.detail = detail;
	}

	@Override
	public final void writeTo(CodedOutputStream output) throws IOException {
		output.writeMessage(50, session);
		if (hasEnabled)
			output.writeBool(51, enabled);

		output.writeMessage(1, key);
		// priority and retries have no setters, so they are written only if they came from input.
		if (hasPriority)
			output.writeInt32(2, priority);
		if (hasRetries)
			output.writeInt32(3, retries);
		output.writeMessage(4, stamp);
		output.writeMessage(5, origin);
		output.writeMessage(6, attachment);
		if (hasSignature)
			output.writeBytes(7, signature);
		output.writeMessage(8, detail);
	}

	@Override
	public final void readFrom(CodedInputStream input) throws IOException {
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
					key = new BlobMessage();
					input.readMessage(key);
					break;
				case 16:
					priority = input.readInt32();
					hasPriority = true;
					break;
				// Tags are the field number shifted by three plus the wire type: 24 = 3<<3|0 is a
				// varint, and 58 = 7<<3|2 is bytes.
				case 24:
					retries = input.readInt32();
					hasRetries = true;
					break;
				case 34:
					stamp = new Footer();
					input.readMessage(stamp);
					break;
				case 42:
					origin = new Endpoint2();
					input.readMessage(origin);
					break;
				case 50:
					attachment = new Attachment();
					input.readMessage(attachment);
					break;
				case 58:
					signature = input.readBytes();
					hasSignature = true;
					break;
				case 66:
					detail = new DataBlock();
					input.readMessage(detail);
					break;
				// Unknown fields are skipped, so data from newer senders still parses.
				default: {
					input.skipField(tag);
				}
			}
		}
	}
}
