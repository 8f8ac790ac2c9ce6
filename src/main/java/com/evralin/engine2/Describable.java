package com.evralin.engine2;

/**
 * The <code>Describable</code> interface provides a group heading character
 * and a sort key for an object.
 */
public interface Describable {
    
    /**
     * Returns a textual representation of the character that can be used as a
     * group heading.
     * 
     * @param upperCase <code>true</code> for uppercase, <code>false</code> for
     * lowercase.
     * @return the resulting representation.
     */
    String getInitialChar( boolean upperCase );
    
    /**
     * Returns a reference to the value that the object should be sorted by.
     * 
     * @return the value that the object should be sorted by.
     */
    Object getSortKey();
}
