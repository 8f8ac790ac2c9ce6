/*
 * Handles the invite events for bm by updating stored settings, restarting the invite timer, or
 * starting the procedure or the SMS flow.
 */
package com.evralin.contacts;

import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;

public class TellAllFriendsListener extends BaseEventListener implements SyncEventVisitor {
    private final bm manager;

    protected TellAllFriendsListener(bm manager, EventSource2 dispatcher) {
        super(dispatcher);
        this.manager = manager;
    }

    @Override
    public void visit(PairEvent node) {
        // The don't-ask flag is stored only when primary is true, but the invite time is refreshed
        // and the timer restarted in every case. cancelTimer also clears procedureRunning, and
        // because the time was just refreshed, the new delay is about one full period.
        if (node.primary) {
            bm.getStorage(manager).setDontAskAgain(node.secondary);
        }
        bm.getStorage(manager).updateLastInviteTime();
        manager.cancelTimer();
        bm.startInviteTimer(manager);
    }

    @Override
    public void visit(FlagEvent node) {
        manager.onInviteResponse(node.enabled);
    }

    @Override
    public void visit(ListEvent node) {
        // The SMS flow runs only when urgent is set; bm.sendSmsInvites opens the confirmation
        // dialog before anything is sent.
        if (node.urgent) {
            bm.sendSmsInvites(manager, node.items, node.label);
        }
    }
}
