// Stand-in for the regular expression class of the regex library the code names text.b_2
// (match: the pattern is found somewhere in the text; iG(n): group n of the last match).
// java.util.regex does the matching.
package text;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class b_2 {

    private final Pattern pattern;
    private Matcher last;

    public b_2(String regex) {
        pattern = Pattern.compile(regex);
    }

    public boolean match(String text) {
        Matcher m = pattern.matcher(text);
        boolean found = m.find();
        last = found ? m : null;
        return found;
    }

    public String iG(int group) {
        return last == null ? null : last.group(group);
    }
}
