/*
 * Passes every call to one java.security.SecureRandom created in initialize, which must run before
 * the other methods.
 */
package com.evralin.security;

public class SecureRandomImpl extends SecureRandom {
    protected java.security.SecureRandom random;

    @Override
    protected boolean initialize()
    {
        random = new java.security.SecureRandom();
        return true;
    }

    @Override
    public void nextBytes(byte[] r) {
        random.nextBytes(r);
    }

    @Override
    public int nextInt(int toExclusive) {
        // nextInt(bound) throws IllegalArgumentException when toExclusive is not positive.
        return random.nextInt(toExclusive);
    }

    @Override
    public int nextInt() {
        return random.nextInt();
    }
}
