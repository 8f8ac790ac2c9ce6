/*
 * Holds one named byte array, as stored by NamedBlobStore.
 */
package com.evralin.utils.datastorage;

class BlobEntry {
    String name;
    byte[] bytes;

    public BlobEntry(String name, byte[] bytes) {
        this.name = name;
        this.bytes = bytes;
    }
}
