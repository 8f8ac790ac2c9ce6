// Stand-in for the text matcher of the regex library the code names text.regex (matches: the whole
// text fits the pattern). java.util.regex does the matching.
package text.regex;

import java.util.regex.Pattern;

public class TextMatcher {

    private final Pattern pattern;

    public TextMatcher(String regex) {
        pattern = Pattern.compile(regex);
    }

    public boolean matches(String text) {
        return pattern.matcher(text).matches();
    }
}
