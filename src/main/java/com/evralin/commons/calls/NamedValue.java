/*
 * Wraps a display string, with null for both the initial character and the sort key.
 */
package com.evralin.commons.calls;

import com.evralin.engine2.Describable;

public class NamedValue implements Describable {
	
	private String name;

	public NamedValue(final String name) { 
		this.name = name;
	}
	
	@Override
	public String getInitialChar(final boolean ascii) {
		return null;
	}
	
	@Override
	public Object getSortKey() {
		return null;
	}
	
	public String getValue() {
		return name;
	}

}
