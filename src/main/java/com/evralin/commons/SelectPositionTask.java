/*
 * Runnable that ServerFieldWatcher posts; it sets the owning activity's region spinner to the
 * stored position.
 */
package com.evralin.commons;

final class SelectPositionTask implements Runnable {
    final ServerFieldWatcher watcher;
    final int position;

    SelectPositionTask(ServerFieldWatcher watcher, int position) {
        this.watcher = watcher;
        this.position = position;
    }

    @Override
    public void run() {
        watcher.owner.regionSpinner.setSelection(position);
    }
}
