package com.evralin.utils.logger;

/**
 * Test support: Logger builds "<class>Impl" through ComponentFactory, and LoggerImpl is not in the
 * build yet; install() points Logger at this class, so loggers are the standard-output
 * DefaultLoggerImpl.
 */
public abstract class DefaultLogger extends Logger {
    public static void install() {
        Logger.cachedLoggerClass = DefaultLogger.class;
    }
}
