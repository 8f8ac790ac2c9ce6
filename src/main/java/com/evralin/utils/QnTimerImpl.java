/*
 * Returns a plain java.util.Timer whose background thread carries the given name.
 */
package com.evralin.utils;

import java.util.Timer;

public class QnTimerImpl extends QnTimer {
    protected Timer newTimer(String name) {
        return new Timer(name);
    }
}
