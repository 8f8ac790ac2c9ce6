/*
 * Holds the cipher, HMAC and hash type codes that SecureStorage writes into metadata and reads
 * back.
 */
package com.evralin.utils.datastorage;

public class StorageParams {
    public int cipherType;
    public int hmacType;
    public int hashType;
    StorageParams(int cipherType, int hmacType, int hashType) {
        this.cipherType = cipherType;
        this.hmacType = hmacType;
        this.hashType = hashType;
    }
    StorageParams() {

    }

}
