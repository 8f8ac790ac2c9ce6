/*
 * Sends log messages to a backing logger kept in the log field, fetched by name through l.is, and
 * sets up file logging lazily. Each public logging method calls initLogging while the static
 * loggingInitialized flag is false. initLogging acts only once an application context exists: it
 * configures the log file, filters appenders in non-debug builds, picks the shared level and
 * clears the external EvralinLogs directory. Debug, info and warn check Logger's static level; the
 * error methods do not.
 */
package com.evralin.utils.logger;

import android.preference.PreferenceManager;
import android.util.Log;

import b.a.a.a.a.b_2;

import com.evralin.utils.QnVersion;
import com.evralin.utils.datastorage.QnFilePathImpl;

import java.util.Enumeration;

import org.a.b.a_2;
import org.a.b.j;
import org.a.b.l;

/**
 * Default log implementation. Uses log4j underneath.
 */
public class LoggerImpl extends Logger {
    private l log;
    private static boolean loggingInitialized = false;

    static {
        // Loading the class sets the shared level to DEBUG, so every message passes until
        // initLogging reads the preference.
        Logger.setDebugMode(true);
    }

    public LoggerImpl() {
        // configure, called from getNamedLogger, replaces this with the logger for the requested
        // name.
        this.log = l.is("no name");
    }

    @Override
    public String getLogFilePath() {
        return getLogFileName();
    }

    private static String getLogFileName() {
        return QnFilePathImpl.getInternalDirPath() + "Log_Last.log";
    }

    @Override
    protected void configure(String name) {
        this.log = l.is(name);
    }

    /**
     * Configures the log file and, unless in a debug version, adds DEBUG and INFO level filters to the matching appenders
     */
    private static void configureAppenders() {
        configureLogFile();

        // Debug builds skip this block, so no appender gets the DEBUG and INFO filters.
        if (!QnVersion.isDebugBuild()) {
            Enumeration loggers = l.aiw().aio();
            while(loggers.hasMoreElements()) {
                a_2 appender = (a_2)loggers.nextElement();
                // Only appenders of this type get the two filters; any other appender is left as
                // is.
                if(appender instanceof b.a.a.a.a.a_2) {
                    b.a.a.a.a.a_2 logfileAppender = (b.a.a.a.a.a_2)appender;
                    org.a.b.e.a_2 debugLevelFilter = new org.a.b.e.a_2();
                    debugLevelFilter.iy("DEBUG");
                    debugLevelFilter.ct(false);
                    logfileAppender.a(debugLevelFilter);
                    org.a.b.e.a_2 infoLevelFilter = new org.a.b.e.a_2();
                    infoLevelFilter.iy("INFO");
                    infoLevelFilter.ct(false);
                    logfileAppender.a(infoLevelFilter);
                }
            }
        }
    }

    private static void configureLogFile() {
        b_2 logConfigurator = new b_2();

        String logFileName = getLogFileName();

        logConfigurator.setFileName(logFileName);
        logConfigurator.a(j.bje);
        logConfigurator.im("%d - [%-5p::%c] - %m%n");
        logConfigurator.a("org.apache", j.bjb);
        logConfigurator.cp(true);
        logConfigurator.ix(1);
        logConfigurator.setMaxFileSize(512*1024 /* 512kb */ );
        // Log.d writes to the Android log, not to the file, reporting where the file is.
        logConfigurator.ahK();        Log.d("LoggerImpl.java", "Log4j logger was configured and stored in " + logFileName);
    }


    private void deleteTempLogs() {        String logDir = QnFilePathImpl.getExternalDirPath() + "EvralinLogs";
        String fileList[] = new java.io.File(logDir).list();
        // File.list() returns null when the directory is missing or unreadable, and then nothing
        // is deleted.
        if (fileList!=null) {
            for (int i = 0 ; i<fileList.length; i++) {
                String fileName = logDir + java.io.File.separator + fileList[i];
                debug("Deleting old temporary log file: " + fileName);
                java.io.File deleteFile = new java.io.File(fileName);
                deleteFile.delete();
            }
        }    }

    protected void initLogging() {
        // With no context nothing is set and loggingInitialized stays false, so the next logging
        // call tries again.
        if (com.evralin.utils.device.AppContextHolder.getContext() != null) {
            configureAppenders();
            // The preference defaults to false; unless it is set or the build is a debug build,
            // the level becomes WARN (3), so debug (1) and info (2) are dropped.
            Logger.setDebugMode(PreferenceManager.getDefaultSharedPreferences(com.evralin.utils.device.AppContextHolder.getContext()).getBoolean("enableLogLevelDebug", false) || QnVersion.isDebugBuild());
            // The flag is set before deleteTempLogs runs, so its debug calls do not re-enter
            // initLogging.
            loggingInitialized = true;
            deleteTempLogs();
        }
    }

    @Override
    public void debug(String message) {
        if (!loggingInitialized) {
            initLogging();
        }
        if (Logger.getLevel() <= Logger.DEBUG){
            log.debug(message);
        }
    }

    @Override
    public void info(String message) {
        if (!loggingInitialized) {
            initLogging();
        }
        if (Logger.getLevel() <= Logger.INFO){
            log.info(message);
        }
    }

    @Override
    public void warn(String message) {
        if (!loggingInitialized) {
            initLogging();
        }
        if (Logger.getLevel() <= Logger.WARN){
            log.warn(message);
        }
    }

    @Override
    public void warnException(Throwable e) {
        if (!loggingInitialized) {
            initLogging();
        }
        if (Logger.getLevel() <= Logger.WARN){
            log.warn(e.getMessage() == null ? "" : e.getMessage(), e);
        }
    }

    @Override
    public void error(String message) {
        if (!loggingInitialized) {
            initLogging();
        }
        // There is no level check here, so errors are logged even when debug mode is off.
        log.error(message);
    }

    @Override
    public void errorException(Throwable e) {
        if (!loggingInitialized) {
            initLogging();
        }
        log.error(e.getMessage() == null ? "" : e.getMessage(), e);
    }
}
