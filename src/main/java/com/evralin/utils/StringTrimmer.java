/*
 * Removes leading and trailing spaces, tabs, carriage returns and line feeds, leaving other
 * whitespace characters in place.
 */
package com.evralin.utils;

public class StringTrimmer {
    
    public static boolean isWhitespace(char c) {
        return c == ' ' || c == '\t' || c == '\r' || c == '\n';
    }
    
    public static String trim(String str) {
        StringBuffer newString = new StringBuffer();
        
        int strIdx = 0;
        while ((strIdx < str.length()) && isWhitespace(str.charAt(strIdx))) {
            strIdx++;
        }
        
        int strEndIdx = str.length() - 1;
        // strEndIdx stops at strIdx, so an all-whitespace string gives an empty result; for " a "
        // both indexes land on 1, giving "a".
        while ((strEndIdx >= strIdx) && isWhitespace(str.charAt(strEndIdx))) {
            strEndIdx--;
        }
        
        while (strIdx <= strEndIdx) {
            newString.append(str.charAt(strIdx++));
        }
        
        return newString.toString();
    }
    
    
}
