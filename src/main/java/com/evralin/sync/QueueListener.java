/*
 * Receives the item changes and clear notices that ItemEvent and ClearEvent dispatch.
 */
package com.evralin.sync;

public interface QueueListener {

	public void onItemChanged(int result, StoredItem item);

	public void onCleared();

}
