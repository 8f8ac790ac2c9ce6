// Stand-in for the log4j configurator for Android the code names b.a.a.a.a.b_2
// (a(level): root level, im: file pattern, a(name, level): level of one logger, cp: use the file
// appender, ix: backup count, ahK: apply). reload4j does the logging; the file is written by a_2.
package b.a.a.a.a;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import org.a.b.j;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public class b_2 {
    private String fileName;
    private j rootLevel;
    private String filePattern;
    private final Hashtable levels = new Hashtable();
    private boolean useFileAppender;
    private int maxBackupSize;
    private long maxFileSize;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void a(j level) {
        rootLevel = level;
    }

    public void im(String pattern) {
        filePattern = pattern;
    }

    public void a(String loggerName, j level) {
        levels.put(loggerName, level);
    }

    public void cp(boolean useFileAppender) {
        this.useFileAppender = useFileAppender;
    }

    public void ix(int maxBackupSize) {
        this.maxBackupSize = maxBackupSize;
    }

    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public void ahK() {
        Logger root = Logger.getRootLogger();
        if (useFileAppender) {
            a_2 appender;
            try {
                appender = new a_2(new PatternLayout(filePattern), fileName);
            } catch (IOException e) {
                throw new RuntimeException("Cannot open log file " + fileName, e);
            }
            appender.setMaxBackupIndex(maxBackupSize);
            appender.setMaximumFileSize(maxFileSize);
            root.addAppender(appender);
        }
        root.setLevel(rootLevel);
        for (Enumeration names = levels.keys(); names.hasMoreElements();) {
            String name = (String) names.nextElement();
            Logger.getLogger(name).setLevel((j) levels.get(name));
        }
    }
}
