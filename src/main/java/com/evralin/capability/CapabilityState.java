/*
 * Holds a single SMS capability flag, enabled by default, and serialises it as one named value
 * "SMS" set to "1" or "0". Only the exact name "SMS" changes the flag, and intersect combines two
 * states with a logical AND.
 */
package com.evralin.capability;

import com.evralin.network.message.NamedValue;
import com.evralin.network.message.NamedValueList;

public class CapabilityState {

	protected boolean smsEnabled = true;

	public CapabilityState() {
	}

	protected CapabilityState(CapabilityState in) {
		this.smsEnabled = in.smsEnabled;
	}

	public boolean isSmsEnabled() {
		return smsEnabled;
	}

	public NamedValueList buildMessage() {
		NamedValueList msg = new NamedValueList();
		NamedValue value;

		value = new NamedValue();
		value.setName("SMS");
		value.setValue(smsEnabled ? "1" : "0");
		msg.addItem(value);

		return msg;
	}

	protected void disableSms(String listName) {
		if ("SMS".equals(listName)) {
			smsEnabled = false;
		}
	}

	protected void enableSms(String listName) {
		if ("SMS".equals(listName)) {
			smsEnabled = true;
		}
	}

	/**
	 * Returns null for a null argument; otherwise it returns a fresh plain CapabilityState, never
	 * a DefaultCapabilityState, even when called on one.
	 */
	protected CapabilityState intersect(CapabilityState in) {
		CapabilityState out = null;
		if (in != null) {
			out = new CapabilityState();
			out.smsEnabled = this.smsEnabled && in.smsEnabled;
		}
		return out;
	}
}
