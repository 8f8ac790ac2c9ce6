/*
 * Both the name and the action are asserted non-null at construction and exposed through getters.
 * As a Describable, it returns null for both the initial character and the sort key.
 */
package com.evralin.commons.calls;

import com.evralin.engine2.Describable;
import com.evralin.debug.assertions.Assertions;

/**
 * Class representing pairs of action names and Runnable interfaces.
 */
public class NamedAction implements Describable {

    private Runnable action;
    private String name;
    
    /** Creates a new instance of NamedAction */
    public NamedAction(String name, Runnable action) {
        Assertions.assertNotNull(name);
        Assertions.assertNotNull(action);

        this.action = action;
        this.name = name;
    }

    @Override
    public String getInitialChar(boolean fastForward) {
        return null;
    }

    @Override
    public Object getSortKey() {
        return null;
    }

    public String getName() {
        return this.name;
    }

    public Runnable getAction() {
        return this.action;
    }
}
