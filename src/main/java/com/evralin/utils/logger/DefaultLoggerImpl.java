/*
 * Prints log messages to standard output, with debug, info and warn gated by Logger's shared
 * static level, while the error methods print at any level. Plain messages go through printLine.
 * The exception variants go through printWithStack, which prints a line carrying the exception's
 * own message and then its stack trace.
 */
package com.evralin.utils.logger;

/**
 * Logger that prints its messages to standard output
 */
public class DefaultLoggerImpl extends Logger {

    protected void printLine(String logLevel, String context, String message) {
        // For example, a logger named "Foo" on thread "main" calling info("x") prints "INFO
        // [17:45:33.686] [Foo @ main] -x".
        System.out.println(logLevel + " [" + getTimestamp() + "] [" + name + " @ " + Thread.currentThread().getName() + "] -" + message);
    }

    protected void printWithStack(String logLevel, String context, String message, Throwable e) {
        printLine(logLevel, "", e.getMessage());
        // printStackTrace writes to standard error, not to standard output like the line above.
        e.printStackTrace();
    }

    @Override
    protected void configure(String name) {
        // Nothing to do
    }

    @Override
    public String getLogFilePath() {
        return "";
    }

    @Override
    public void debug(String message) {
        if (Logger.getLevel() <= Logger.DEBUG){
            printLine("DEBUG", getThreadName(), message);
        }
    }

    @Override
    public void info(String message) {
        if (Logger.getLevel() <= Logger.INFO){
            // "INFO " and "WARN " are padded to five characters to line up with DEBUG and ERROR.
            printLine("INFO ", getThreadName(), message);
        }
    }

    @Override
    public void warn(String message) {
        if (Logger.getLevel() <= Logger.WARN){
            printLine("WARN ", getThreadName(), message);
        }
    }

    @Override
    public void warnException(Throwable e) {
        if (Logger.getLevel() <= Logger.WARN){
            printWithStack("WARN ", getThreadName(), e.getMessage() == null ? "" : e.getMessage(), e);
        }
    }

    @Override
    public void error(String message) {
        printLine("ERROR", getThreadName(), message);
    }

    @Override
    public void errorException(Throwable e) {
        printWithStack("ERROR", getThreadName(), e.getMessage() == null ? "" : e.getMessage(), e);
    }
}
