package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;
import java.util.Vector;

/**
 * Repeated field 1: every item is written under the same number. On reading, each tag 10 appends
 * an item, so the order is kept.
 */
public class BlobList
	implements Writable {

	protected Vector items;

	public BlobList() {
		items = new Vector();
	}

	public void addItem(BlobItem record) {
		items.addElement(record);
	}

	public int size() {
		return items.size();
	}

	/**
	 * This cast fails if anything other than a BlobItem was added through the exposed Vector.
	 */
	public BlobItem getItem(int i) {
		return ((BlobItem)(items.elementAt(i)));
	}

	public Vector getItems() {
		return items;
	}

	@Override
	public final void writeTo(CodedOutputStream output) throws IOException {
		for (int i = 0; i<size(); i++)
			output.writeMessage(1, getItem(i));
	}

	@Override
	public final void readFrom(CodedInputStream input) throws IOException {
		loop: while (true) {
			int tag = input.readTag();
			switch (tag) {
				case 0:
					break loop;
				// Items are appended to those already present, so reading into a used list adds to
				// it.
				case 10: {
					BlobItem obj = new BlobItem();
					input.readMessage(obj);
					addItem(obj);
					break;
				}
				default: {
					input.skipField(tag);
				}
			}
		}
	}
}
