package com.evralin.network.message;

/**
 * The status carried by a StatusMessage packet (field 1 of CacheEntry): the list of full contact
 * hashes the server knows, in the form of a BlobList.
 */
public class StatusMessage2 extends BlobList {
}
