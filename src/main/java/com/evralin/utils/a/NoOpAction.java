/*
 * Runnable whose run does nothing; Transition uses it as its default action.
 */
package com.evralin.utils.a;

final class NoOpAction implements Runnable {
    NoOpAction() {}

    public void run() {
    }
};
