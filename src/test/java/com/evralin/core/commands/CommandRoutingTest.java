/*
 * Checks that the commands a CommandListenerImpl sends out reach each registered CommandVisitor
 * through its matching visit method, in order, until that visitor is removed or stopped. Every
 * listener is built on INLINE, which runs each submitted task on the calling thread, so each
 * recorder's list is complete when the assertions run and no waiting is needed.
 */
package com.evralin.core.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class CommandRoutingTest {

    /** Runs each submitted task at once, on the caller's thread. */
    static final EventSource2 INLINE = new EventSource2() {
        public boolean submit(Runnable task) {
            task.run();
            return true;
        }

        // Refuses delayed tasks: it returns false and never runs the task.
        public boolean submitDelayed(Runnable task, long delayMs) {
            return false;
        }
    };

    static class Recorder extends BaseEventListener implements CommandVisitor {
        /**
         * Holds the visits in arrival order. Toggle adds its flag, and configure adds its four
         * values run together, so ("a", "b", "c", "d") records "configure abcd".
         */
        final List<String> seen = new ArrayList<String>();

        Recorder() {
            super(INLINE);
        }

        public void visitInit(InitCommand command) {
            seen.add("init");
        }

        public void visitToggle(ToggleCommand command) {
            seen.add("toggle " + command.enabled);
        }

        public void visitReset(ResetCommand command) {
            seen.add("reset");
        }

        public void visitStop(StopCommand command) {
            seen.add("stop");
        }

        public void visitConfigure(ConfigureCommand command) {
            seen.add("configure " + command.firstValue + command.secondValue + command.thirdValue + command.fourthValue);
        }
    }

    /** A listener that is not a command visitor. */
    static class Bystander extends BaseEventListener {
        Bystander() {
            super(INLINE);
        }
    }

    @Test
    public void commandsReachEachRegisteredVisitorUntilRemoved() {
        CommandListenerImpl sender = new CommandListenerImpl();
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        sender.addListener(first);
        sender.addListener(second);
        // Adds a listener that is no visitor; the expected lists show it neither stops nor changes
        // delivery to the two recorders.
        sender.addListener(new Bystander());

        sender.onToggle(true);
        sender.onConfigure("a", "b", "c", "d");
        sender.removeListener(second);
        sender.onReset();
        // After stop2 the first recorder records nothing more (no "stop"), yet the final assertion
        // shows the sender still holds it.
        first.stop2();
        sender.onStop();

        assertEquals(List.of("toggle true", "configure abcd", "reset"), first.seen);
        assertEquals(List.of("toggle true", "configure abcd"), second.seen);
        assertTrue(sender.contains(first));
    }
}
