/*
 * Pairs a pattern with an argument array and renders them through the shared MessageFormat
 * instance whenever format or toString is called. The constructor wraps its single value as a
 * one-element argument array. equals and hashCode both use the pattern and the arguments, so equal
 * messages hash alike.
 */
package com.evralin.utils;

public class FormattedMessage {
    private static MessageFormat formatter = MessageFormat.getInstance();

    public String pattern;
    public Object[] arguments;

    // CHECKSTYLE:OFF

    private static int hashCode(Object[] array) {
        // A null array hashes to 0 and null elements add 0; for arguments {null} the result is
        // 31*1 + 0 = 31.
        final int prime = 31;
        if (array == null) return 0;
        int result = 1;
        for (int index = 0; index < array.length; index++) {
            result = prime * result + (array[index] == null ? 0 : array[index].hashCode());
        }
        return result;
    }

    public FormattedMessage(String pattern, Object value) {
        this.pattern = pattern;
        arguments = new Object[] { value };
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public String format() {
        return formatter.format(pattern, arguments);
    }
    @Override
    public String toString() {
        return format();
    }

    @Override
    public int hashCode() {
        // Uses the same two fields that equals compares, arguments first and then pattern, each
        // step multiplied by 31.
        final int PRIME = 31;
        int result = 1;
        result = PRIME * result + hashCode(this.arguments);
        result = PRIME * result + ((pattern == null) ? 0 : pattern.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Requires the exact same runtime class, so a subclass instance is never equal to a plain
        // FormattedMessage.
        if (getClass() != obj.getClass()) return false;
        FormattedMessage other = (FormattedMessage) obj;
        if (!Arrays.equals(this.arguments, other.arguments)) return false;
        if (pattern == null) {
            if (other.pattern != null) return false;
        } else if (!pattern.equals(other.pattern)) return false;
        return true;
    }
    // CHECKSTYLE:ON
}
