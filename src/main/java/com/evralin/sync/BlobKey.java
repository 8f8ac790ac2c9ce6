/*
 * Identifies a stored entry by its key bytes plus an optional name and revision, built from a
 * StoredItem, an Envelope3 or a Document2. Equality needs equal key bytes; name and revision are
 * compared only when both sides carry one, so an empty name or a revision of -1 matches any value.
 */
package com.evralin.sync;

import com.evralin.messages.Document2;
import com.evralin.messages.Envelope3;
import com.evralin.utils.Arrays;
import com.evralin.utils.NullSafeEquals;

class BlobKey {

	private final SyncEngine engine;
	
	byte[] key;

	String name;

	int revision;

	BlobKey(SyncEngine engine, byte[] key, String name, int revision) {
		this.engine = engine;
		this.key = key;
		this.name = name;
		this.revision = revision;
	}

	BlobKey(SyncEngine engine, StoredItem item) {
		this(engine, item.getUuid().toByteArray(), item.getLocation()
			.getAddress().toString(), item.getLocation().getIndex());
	}

	/**
	 * A missing label becomes the empty name and a missing priority becomes -1, the two values
	 * that equals treats as unset.
	 */
	BlobKey(SyncEngine engine, Envelope3 record) {
		this(engine, record.getPayload(), 
				(record.hasLabel()) ? record.getLabel() : "", 
				(record.hasPriority()) ? record.getPriority() : -1);
	}

	BlobKey(SyncEngine engine, Document2 record) {
		this(engine, record.getDigest(), record.getLabel(), record.getRevision());
	}

	/**
	 * Hashes only the key bytes, because equals may ignore name and revision and keys it calls
	 * equal must hash alike; a null key gives 0 + 31 = 31.
	 */
	@Override
	public int hashCode() {
		boolean equalCode = (key == null);
		int result = (equalCode) ? 0 : Arrays.hashCode(key);
		result += 31;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		boolean eq = false;
		if (this == obj) {
			eq = true;
		} else if (obj == null || getClass() != obj.getClass()) {
		} else {
			BlobKey bk = (BlobKey) obj;
			
			if (key == null ? bk.key == null : 
				Arrays.equals(key, bk.key)) {
				
				eq = true;
				
				if (!"".equals(this.name) && 
						!"".equals(bk.name) && 
						!NullSafeEquals.equal(this.name, bk.name))
					eq = false;
				if (this.revision != -1 && 
						bk.revision != -1 && 
						this.revision != bk.revision)
					eq = false;
			}
		}
		return eq;
	}

}
