// Stand-in for the logger class of an obfuscated log4j 1.x the code names org.a.b.l
// (is: the logger of a name; aiw: the root logger; aio: its appenders).
// reload4j's org.apache.log4j.Logger does the work.
package org.a.b;

import java.util.Enumeration;

import org.apache.log4j.Logger;

public class l {
    private final Logger logger;

    private l(Logger logger) {
        this.logger = logger;
    }

    /**
     * Wraps afresh on each call, so two results are never ==, unlike log4j's one logger per name.
     */
    public static l is(String name) {
        return new l(Logger.getLogger(name));
    }

    public static l aiw() {
        return new l(Logger.getRootLogger());
    }

    public Enumeration aio() {
        return logger.getAllAppenders();
    }

    public void debug(Object message) {
        logger.debug(message);
    }

    public void info(Object message) {
        logger.info(message);
    }

    public void warn(Object message) {
        logger.warn(message);
    }

    public void warn(Object message, Throwable t) {
        logger.warn(message, t);
    }

    public void error(Object message) {
        logger.error(message);
    }

    public void error(Object message, Throwable t) {
        logger.error(message, t);
    }
}
