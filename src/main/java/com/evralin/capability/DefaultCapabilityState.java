/*
 * Default capabilities whose SMS flag is read from ResetHelper.isFullyEnabled() at construction.
 */
package com.evralin.capability;

import com.evralin.services.ResetHelper;

public class DefaultCapabilityState extends CapabilityState {
	
	public DefaultCapabilityState() {
		this.smsEnabled = ResetHelper.isFullyEnabled();
	}
}
