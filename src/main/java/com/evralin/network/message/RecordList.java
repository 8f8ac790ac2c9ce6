package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;
import java.util.Vector;

/**
 * Repeated field 1 of SettingsResponse records. The list keeps wire order, and entries are
 * appended rather than replaced.
 */
public class RecordList
	implements Writable {

	protected Vector items;

	public RecordList() {
		items = new Vector();
	}

	public void addRecord(SettingsResponse record) {
		items.addElement(record);
	}

	public int size() {
		return items.size();
	}

	public SettingsResponse getRecord(int i) {
		return ((SettingsResponse)(items.elementAt(i)));
	}

	@Override
	public final void writeTo(CodedOutputStream output) throws IOException {
		for (int i = 0; i<size(); i++)
			output.writeMessage(1, getRecord(i));
	}

	@Override
	public final void readFrom(CodedInputStream input) throws IOException {
		loop: while (true) {
			int tag = input.readTag();
			switch (tag) {
				case 0:
					break loop;
				// A second read into the same instance accumulates records instead of resetting
				// the list.
				case 10: {
					SettingsResponse obj = new SettingsResponse();
					input.readMessage(obj);
					addRecord(obj);
					break;
				}
				default: {
					input.skipField(tag);
				}
			}
		}
	}
}
