/*
 * Plain holder of a text and an enabled flag, both public fields.
 */
package com.evralin.commons.calls;

public class TextFlag {
    public String text;
    public boolean enabled;

    public TextFlag(String text, boolean enabled) {
        this.text = text;
        this.enabled = enabled;
    }
}
