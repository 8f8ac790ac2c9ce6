/*
 * Stand-in for the text-escaping library the contact database uses (package encoding.text.escape):
 * escapes a string so that it fits on one line, and undoes that, handing on to Apache Commons Text.
 */
package encoding.text.escape;

import org.apache.commons.text.StringEscapeUtils;

public final class TextEscaper {

    private TextEscaper() {
    }

    public static String escape(String text) {
        return StringEscapeUtils.escapeJava(text);
    }

    public static String unescape(String text) {
        return StringEscapeUtils.unescapeJava(text);
    }
}
