package com.evralin.connection.handlers;

class KeyApplyTask implements Runnable {
    private final Credentials owner;

    KeyApplyTask(Credentials owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Takes the password key with which the local storage became accessible.
        Credentials.setPasswordField(owner, Credentials.getStateHelperField(owner).storageAccessibleFlag.key);
    }
}
