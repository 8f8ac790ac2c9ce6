// Stand-in for the regular expression matcher of the regex library the code names text.regex
// (match: the pattern is found somewhere in the text). java.util.regex does the matching.
package text.regex;

import java.util.regex.Pattern;

public class RegexMatcher {

    private final Pattern pattern;

    public RegexMatcher(String regex) {
        pattern = Pattern.compile(regex);
    }

    public boolean match(String text) {
        return pattern.matcher(text).find();
    }
}
