/*
 * Error event with an integer code and an optional payload; VisitableEvent.dispatch delivers it to
 * MessageVisitor listeners only.
 */
package com.evralin.network.packet;

public class ErrorEvent extends VisitableEvent {
    public int code;
    public Object payload;

    public ErrorEvent(int code) {
        this.code = code;
    }

    public ErrorEvent(int code, Object payload) {
        this.code = code;
        this.payload = payload;
    }

    @Override
    public void accept(MessageVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * Events are equal when their codes match and their payloads are both null or equal by the
     * payload's own equals; the null test avoids calling equals on a null payload.
     */
    @Override
    public boolean equals(Object o) {
        boolean z = true;
        if (!(o instanceof ErrorEvent)) {
            return false;
        }
        ErrorEvent event = (ErrorEvent) o;
        if (this.code != event.code || !(this.payload == null ? event.payload == null : this.payload.equals(event.payload))) {
            z = false;
        }
        return z;
    }
}
