/*
 * Shows a connecting-to-server status dialog tied to the reply's idle state. It stores the id the
 * dialog call returns in the controller through LoginFlow.setCode.
 */
package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

class ShowMessageTask2 implements Runnable {
    private final LoginFlow controller;
    private final Credentials reply;

    ShowMessageTask2(LoginFlow controller, Credentials reply) {
        this.controller = controller;
        this.reply = reply;
    }

    @Override
    public void run() {
        LoginFlow.setCode(this.controller, LoginFlow.getDialogs(this.controller).requestStatus(LocalizedStrings.getConnectingToServer(), this.reply.idleState));
    }
}
