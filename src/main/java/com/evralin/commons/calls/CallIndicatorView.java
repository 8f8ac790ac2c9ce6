/*
 * Shows or hides the active-call and on-hold indicators for CallController.
 */
package com.evralin.commons.calls;

public interface CallIndicatorView {
    
    void showActiveIndicator();
    
    void hideActiveIndicator();
    
    void showHoldIndicator();
    
    void hideHoldIndicator();
}
