/*
 * Runnable set on ForegroundStateModel's restartable timer; each run calls runUpdate to check the
 * foreground state again.
 */
package com.evralin.commons.calls;

class StateUpdateTask implements Runnable {
    
    private final ForegroundStateModel model;

    StateUpdateTask(ForegroundStateModel model) {
        this.model = model;
    }
    
    @Override
    public void run() {
        ForegroundStateModel.runUpdate(model);
    }

}
