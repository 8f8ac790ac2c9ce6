package com.evralin.engine2;

/**
 * <code>EngineProvider</code> instances are responsible for setting up
 * and initializing the {@link ApplicationContext} instances.
 *
 */
public interface EngineProvider {
	/**
	 * Creates an {@link ApplicationContext} instance.
	 *
	 * @return the resulting engine.
	 */
	ApplicationContext createEngine();
}
