package com.evralin.connection.handlers;

class KeyApplyTask implements Runnable {
    private final Credentials owner;

    KeyApplyTask(Credentials owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Puts the state helper's current password key into the owner's password field.
        Credentials.setPasswordField(owner, Credentials.getStateHelperField(owner).passwordState.key);
    }
}
