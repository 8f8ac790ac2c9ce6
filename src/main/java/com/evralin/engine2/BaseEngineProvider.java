package com.evralin.engine2;

import com.evralin.session2.ConnectionFactory;

/**
 * Subclasses set the engine field. EngineFactory does so in its constructor.
 */
public abstract class BaseEngineProvider implements EngineProvider {
    /**
     * Contains the factory for network access.
     */
    protected ConnectionFactory engine;
}
