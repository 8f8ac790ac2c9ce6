package com.evralin.securesqldatabase;

import java.io.IOException;

/**
 * prepare, writeInfoFile, reset and remove may throw IOException; the other methods declare
 * nothing.
 */
public interface CipherKeyManager {

    public void prepare() throws IOException;

    public void writeInfoFile() throws IOException;

    public String getName();

    public void reset() throws IOException;

    public boolean isValid();

    public double getScore();

    public void remove() throws IOException;
}
