/*
 * Mutable toolbar tab whose type decides which handler linkTabs assigns to it.
 */
package com.evralin.commons.calls;

public class ToolbarItem {
	public TotalSource  handler;
	public int      type;
	public String   label;
	
	public ToolbarItem(TotalSource handler, int type, String label)
	{
		this.handler = handler;
		this.type = type;
	    this.label      = label;
	}
}
