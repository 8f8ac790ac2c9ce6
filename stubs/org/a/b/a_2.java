// Stand-in for the appender type of an obfuscated log4j 1.x the code names org.a.b.a_2:
// reload4j's org.apache.log4j.Appender under that name.
package org.a.b;

public interface a_2 extends org.apache.log4j.Appender {
}
