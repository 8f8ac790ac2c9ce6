package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * Fields: 1 ref, 2 size (int32), 3 chunk, 4 tail, 5 meta. The scalar and bytes fields use
 * has-flags so that unset values are left out.
 */
public class DataBlock
	implements Writable {

	protected Endpoint2 ref;
	protected int size;
	protected boolean hasSize;
	protected byte[] chunk;
	protected boolean hasChunk;
	protected byte[] tail;
	protected boolean hasTail;
	protected HmacEntryList meta;

	public Endpoint2 getRef() {
		return ref;
	}
	public void setRef(Endpoint2 ref) {
		this.ref = ref;
	}

	public int getSize() {
		return size;
	}
	/**
	 * Setting the size marks it present, so a size of 0 is still written.
	 */
	public void setSize(int size) {
		this.size = size;
		hasSize = true;
	}

	public byte[] getChunk() {
		return chunk;
	}
	public void setChunk(byte[] chunk) {
		this.chunk = chunk;
		hasChunk = true;
	}

	public byte[] getTail() {
		return tail;
	}
	public void setTail(byte[] tail) {
		this.tail = tail;
		hasTail = true;
	}

	public HmacEntryList getMeta() {
		return meta;
	}
	public void setMeta(HmacEntryList meta) {
		this.meta = meta;
	}

	@Override
	public final void writeTo(CodedOutputStream output) throws IOException {
		output.writeMessage(1, ref);
		// Each optional field is emitted only when its flag is set, whether by a setter or by
		// reading.
		if (hasSize)
			output.writeInt32(2, size);
		if (hasChunk)
			output.writeBytes(3, chunk);
		if (hasTail)
			output.writeBytes(4, tail);
		output.writeMessage(5, meta);
	}

	@Override
	public final void readFrom(CodedInputStream input) throws IOException {
		loop: while (true) {
			int tag = input.readTag();
			switch (tag) {
				case 0:
					break loop;
				case 10:
					ref = new Endpoint2();
					input.readMessage(ref);
					break;
				// 16 = 2<<3|0 is the varint size. 26 and 34 are fields 3 and 4, each
				// length-delimited. 42 = 5<<3|2 is the meta message.
				case 16:
					size = input.readInt32();
					hasSize = true;
					break;
				case 26:
					chunk = input.readBytes();
					hasChunk = true;
					break;
				case 34:
					tail = input.readBytes();
					hasTail = true;
					break;
				case 42:
					meta = new HmacEntryList();
					input.readMessage(meta);
					break;
				default: {
					input.skipField(tag);
				}
			}
		}
	}
}
