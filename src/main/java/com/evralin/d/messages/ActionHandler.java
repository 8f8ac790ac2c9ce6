/*
 * The manager uses this contract to run persistent actions, to check whether they may run, and to
 * decide whether an acknowledged action can be removed.
 */
package com.evralin.d.messages;

public interface ActionHandler
{
    void execute(PersistentAction action);

    boolean isDone(PersistentAction action);

    boolean canExecute(PersistentAction action);
}
