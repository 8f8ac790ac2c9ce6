/*
 * Typed text entry created by ItemList, which reads the type through typeOf.
 */
package com.evralin.selection;

public class ListItem {
	private int type;
	private String text;

	private final ItemList owner;

	static int typeOf(ListItem item) {
		return item.type;
	}

	public ListItem(ItemList owner, int type, String text) {
		this.owner = owner;
		this.type = type;
		this.text = text;
	}

	public int getType() {
		return type;
	}
	
	public String getText() {
		return this.text;
	}
}
