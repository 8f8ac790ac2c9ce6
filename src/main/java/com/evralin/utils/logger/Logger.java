package com.evralin.utils.logger;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;

import java.util.Calendar;

/**
 * Generic logging interface
 */
public abstract class Logger implements AudioProcessor {
    static Class cachedLoggerClass;

    /**
     * Levels grow with severity, so a call logs when the current level is at or below its own
     * constant.
     */
    public static final int DEBUG = 1;
    public static final int INFO = 2;
    public static final int WARN = 3;

    /**
     * One level shared by every logger instance; it starts at DEBUG, so everything logs until
     * debug mode is switched off.
     */
    private static int level = DEBUG;
    protected String name;

    public abstract void debug(String message);

    public abstract void info(String message);

    public abstract void warn(String message);

    public abstract void error(String message);

    public abstract void errorException(Throwable e);
    public abstract void warnException(Throwable e);

    /**
     * Returns the name of the current thread
     *
     * @return the current thread name
     */
    protected String getThreadName() {
        return Thread.currentThread().getName();
    }

    /**
     * @return Current time as string of format:
     * hour:minutes:seconds.millis
     * e.g.
     * <p/>
     * <p/>
     * 17:45:33.686
     */
    static public String getTimestamp() {
        // Obtain current date and time
        Calendar now = Calendar.getInstance();

        // The capacity of 12 fits "HH:mm:ss.SSS", for example 12:10:41.074.
        StringBuffer sb = new StringBuffer(12); // 12:10:41.074

        padNumber(sb, now.get(Calendar.HOUR_OF_DAY), 2).append(":");
        padNumber(sb, now.get(Calendar.MINUTE), 2).append(":");
        padNumber(sb, now.get(Calendar.SECOND), 2).append(".");
        padNumber(sb, now.get(Calendar.MILLISECOND), 3);

        return sb.toString();
    }

    /**
     * Pads on the left with zeros, for example 7 with length 3 gives "007"; a number that already
     * has expectedLength digits or more is appended unchanged.
     */
    private static StringBuffer padNumber(StringBuffer sb, int number, int expectedLength) {
        String numString = String.valueOf(number);

        // Add required zeros
        for (int i = 0; i < expectedLength - numString.length(); i++) {
            sb.append("0");
        }

        sb.append(numString);
        return sb;
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class is turned into an Error, so callers need not catch a checked
            // exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private static Logger createLoggerInstance() {
        Class clazz;

        // The class is looked up once and cached; the unsynchronized check can let two threads
        // both look it up, which gives the same class.
        if (cachedLoggerClass == null) {
            clazz = classForName("com.evralin.utils.logger.Logger");
            cachedLoggerClass = clazz;
        } else {
            clazz = cachedLoggerClass;
        }

        return (Logger) ComponentFactory.createInstance(clazz);
    }

    /**
     * Returns named logger
     *
     * @param name logger name
     * @return logger that outputs messages produced from <code>name</code>
     */
    public static Logger getNamedLogger(String name) {
        // A new instance is created on every call; nothing is shared between loggers of the same
        // name.
        Logger logger = createLoggerInstance();
        logger.name = name;
        try {
            logger.configure(name);
        } catch (Exception e) {
            // When configure throws, callers get null rather than a logger and have to check for
            // it.
            return null;
        }
        return logger;
    }

    protected abstract void configure(String name);

    public abstract String getLogFilePath();

    /**
     * Returns logger associated with class
     *
     * @param clazz the class
     * @return the logger for the class
     */
    public static Logger getClassLogger(Class clazz) {
        return getNamedLogger(getSimpleClassName(clazz));
    }

    /**
     * Returns simple class name for the class
     *
     * @param clazz the class
     * @return the class.getName() without the package part
     */
    public static String getSimpleClassName(Class clazz) {
        String className = clazz.getName();
        // With no package, lastIndexOf gives -1, so the whole name is returned.
        return className.substring(className.lastIndexOf('.') + 1);
    }

    private static void setLevel(int level_) {
        level = level_;
    }

    public static int getLevel() {
        return level;
    }

    /**
     * If Debug Mode is disabled, messages of DEBUG and INFO level are not logged
     *
     * @param enable Indicates if debug mode should be enabled or not
     */
    public static void setDebugMode(boolean enable) {
        // Disabling sets WARN, which drops DEBUG and INFO but keeps WARN and ERROR.
        if (enable) {
            setLevel(Logger.DEBUG);
        } else {
            setLevel(Logger.WARN);
        }
    }
}
