/*
 * ClientStateCheck whose isReady always returns false.
 */
package com.evralin.connection.handlers;

import com.evralin.engine2.ClientStateCheck;

public class DisabledFeature implements ClientStateCheck {
    @Override
    public boolean isReady() {
        return false;
    }
}
