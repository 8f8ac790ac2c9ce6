/*
 * Callback for a button press and for enabling or disabling it.
 */
package com.evralin.commons.calls;

public interface ButtonStateListener {
    
    void onButtonPressed();
    
    void setButtonEnabled(boolean enabled);
}
