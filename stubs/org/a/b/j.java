// Stand-in for the level class of an obfuscated log4j 1.x the code names org.a.b.j
// (bjb: ERROR, bje: DEBUG): reload4j's org.apache.log4j.Level under that name.
package org.a.b;

import org.apache.log4j.Level;
import org.apache.log4j.Priority;

public class j extends Level {
    public static final j bjb = new j(Priority.ERROR_INT, "ERROR", 3);
    public static final j bje = new j(Priority.DEBUG_INT, "DEBUG", 7);

    protected j(int level, String levelStr, int syslogEquivalent) {
        super(level, levelStr, syslogEquivalent);
    }
}
