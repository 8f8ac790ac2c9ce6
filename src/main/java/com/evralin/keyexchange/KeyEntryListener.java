/*
 * Callback for a changed CallKeys entry, tagged with an integer type code.
 */
package com.evralin.keyexchange;

public interface KeyEntryListener
{
    void entryChanged(int symmetric, CallKeys newEntry);
}
