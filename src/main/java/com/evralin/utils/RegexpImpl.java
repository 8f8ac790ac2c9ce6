/*
 * Wraps java.util.regex. compile must run before matches, which requires the whole text to match,
 * so pattern b rejects abc.
 */
package com.evralin.utils;

import java.util.regex.Pattern;

public class RegexpImpl extends Regexp {
    Pattern pattern;

    protected void initialize() {
    }

    public void compile(String pattern) {
        this.pattern = Pattern.compile(pattern);
    }

    public boolean matches(String text) {
        return pattern.matcher(text).matches();
    }

    public boolean isEnabled() {
        return true;
    }
}
