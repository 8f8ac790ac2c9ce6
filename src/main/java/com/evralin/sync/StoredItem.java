/*
 * Identifies a stored entry by uuid and recipient location, with an index and a timestamp that
 * default to -1. Equality and hashing use only uuid and location, so two items that differ only in
 * index or timestamp are equal. getTimestamp reports -1 whenever no uuid is set.
 */
package com.evralin.sync;

import com.evralin.recipient.Recipient;
import com.evralin.utils.NullSafeEquals;
import com.evralin.utils.QnUuid;

public class StoredItem {
	
	private int index;
	
	private QnUuid uuid;
	
	private long timestamp;
	
	private Recipient location;

	/**
	 * Index and timestamp start at -1.
	 */
	public StoredItem(QnUuid uuid, Recipient location) {
		this(-1, uuid, -1, location);
	}
	
	public StoredItem(int index, QnUuid uuid, long timestamp, Recipient location) {
		this.index = index;
		this.uuid = uuid;
		this.timestamp = timestamp;
		this.location = location;
	}
	
	public StoredItem() {
		this(-1, null, -1, null);
	}
	
	@Override
	public int hashCode() {
		// A null uuid and a null location give (0 + 31) * 31 + 0 = 961.
		int uuidHash = (uuid == null) ? 0 : uuid.hashCode();
		uuidHash += 31;
		return uuidHash * 31 + (location == null ? 0 : location.hashCode());
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean eq = false;
		if (this == obj)
			eq = true;
		else if (obj == null)
			eq = false;
		else if (getClass() != obj.getClass())
			eq = false;
		
		else {
			StoredItem impl = (StoredItem) obj;
			eq = NullSafeEquals.equal(this.uuid, impl.uuid) && NullSafeEquals.equal(this.location, impl.location);
		}
		return eq;
	}
	
	public boolean hasUuid() {
		return uuid == null ? false : true;
	}

	public int getIndex() {
		return index;
	}

	public QnUuid getUuid() {
		return uuid;
	}

	public long getTimestamp() {
		return uuid == null ? -1 : timestamp;
	}

	public Recipient getLocation() {
		return location;
	}
	
	@Override
	public String toString() {
		// Formats the item as index/uuid/location, so the no-argument constructor yields
		// -1/null/null.
		return new StringBuffer().append("").append(index)
			.append("/").append(uuid).append("/").append(location)
			.toString();
	}

}
