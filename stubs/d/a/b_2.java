// Stand-in for the regular expression class of an obfuscated regex library the code names d.a.b_2
// (match: the pattern is found somewhere in the text; subst: every match replaced by literal text).
// java.util.regex does the matching.
package d.a;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class b_2 {

    private final Pattern pattern;

    public b_2(String regex) {
        pattern = Pattern.compile(regex);
    }

    public boolean match(String text) {
        return pattern.matcher(text).find();
    }

    public String subst(String text, String replacement) {
        return pattern.matcher(text).replaceAll(Matcher.quoteReplacement(replacement));
    }
}
