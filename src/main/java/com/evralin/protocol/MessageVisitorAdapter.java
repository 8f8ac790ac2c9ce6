package com.evralin.protocol;

import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;

/**
 * A MessageVisitor whose callbacks all do nothing, built on the given event source, so a subclass
 * overrides only the message kinds it handles.
 */
public class MessageVisitorAdapter extends BaseEventListener implements MessageVisitor {
    public MessageVisitorAdapter(EventSource2 c) {
        super(c);
    }

    @Override
    public void visitProbe(ProbeMessage event) {}

    @Override
    public void visitReport(ReportMessage event) {}

    @Override
    public void visitData(DataMessage event) {}

    @Override
    public void visitAck(AckMessage event) {}

    @Override
    public void visitError(ErrorMessage event) {}
}
