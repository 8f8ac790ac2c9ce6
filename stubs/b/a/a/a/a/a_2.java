// Stand-in for the log file appender of an obfuscated log4j configurator for Android the code
// names b.a.a.a.a.a_2 (a: adds a filter). reload4j's RollingFileAppender does the work.
package b.a.a.a.a;

import java.io.IOException;

import org.apache.log4j.Layout;
import org.apache.log4j.RollingFileAppender;
import org.apache.log4j.spi.Filter;

public class a_2 extends RollingFileAppender implements org.a.b.a_2 {
    public a_2(Layout layout, String fileName) throws IOException {
        super(layout, fileName);
    }

    public void a(Filter filter) {
        addFilter(filter);
    }
}
