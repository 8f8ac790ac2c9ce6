/*
 * Ordered list of typed text items that can be searched by type. getItems returns the backing
 * Vector itself.
 */
package com.evralin.selection;

import java.util.Enumeration;
import java.util.Vector;

public class ItemList {
	private Vector items = new Vector();
	
	public ItemList() {		
	}
	
	public Vector getItems() {
		return items;
	}

	public Enumeration elements() {
		return items.elements();
	}
	
	/**
	 * Linear scan that returns the first item of that type, or null when there is none.
	 */
	public ListItem getItemByType(int type) {
		for (int i = 0; i < items.size(); i++) {
			ListItem item = (ListItem) items.elementAt(i);
			if(ListItem.typeOf(item) == type) 
				return item;
		}
		return null;
	}
	
	public boolean hasItemType(int type) {
		return getItemByType(type) != null;
	}

	public void addItem(int typeId, String text) {
		items.addElement(new ListItem(this, typeId, text));
	}
}
