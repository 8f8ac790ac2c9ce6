/*
 * Holds the two transforms that binders choose between in pickTransform.
 */
package com.evralin.securesqldatabase;

public class ResultListener {

    public EncryptingTransform encryptor;
    public IdentityTransform plainTransform;
}
