package com.evralin.utils;

/**
 * Format the given message with the given parameters.
 * Apostrophes in the pattern are kept as literal characters.
 */
public class MessageFormatImpl extends MessageFormat {
  public String format(String text, Object[] params) {
    // Doubling apostrophes stops MessageFormat from treating them as quotes: "it's {0}" becomes
    // "it''s {0}".
    return java.text.MessageFormat.format(text.replaceAll("'", "''"), params);
  }
}
