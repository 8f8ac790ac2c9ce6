/*
 * Subclasses must implement onResult; by default the result getter returns null and the setter
 * does nothing.
 */
package com.evralin.commons.calls;

public abstract class ResultHandler {
	public abstract void onResult(Object returned, Object parcel);
	
	public Object getResult() {
		return null;
	}
	
	public void setResult(Object result) {
	}
}
