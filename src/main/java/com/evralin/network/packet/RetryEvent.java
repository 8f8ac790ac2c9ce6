/*
 * Connection state change event: state 100, 200 or 300 reads as connecting, connected or
 * disconnected. It also carries a result code and an optional detail object, and is delivered to
 * MessageVisitor listeners through VisitableEvent.dispatch.
 */
package com.evralin.network.packet;

public class RetryEvent extends VisitableEvent {
    public Object detail;
    /**
     * Any other value makes all three state checks false and prints as unknown.
     */
    private int state = 0;
    public int code = 0;

    public RetryEvent(int state, int code) {
        this.state = state;
        this.code = code;
    }

    public boolean isConnected() {
        return this.state == 200;
    }

    public boolean isConnecting() {
        return this.state == 100;
    }

    public boolean isDisconnected() {
        return this.state == 300;
    }

    @Override
    public void accept(MessageVisitor visitor) {
        visitor.visit(this);
    }

    /** A code of -1 on either side matches any code. */
    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        if (!(obj instanceof RetryEvent)) {
            return false;
        }
        RetryEvent o = (RetryEvent) obj;
        // Detail takes no part in equality, and states must match exactly, so a connecting event
        // never equals a connected one whatever the codes.
        if (this.state != o.state || !(this.code == -1 || o.code == -1 || this.code == o.code)) {
            z = false;
        }
        return z;
    }

    @Override
    public String toString() {
        // For example, state 200, code 5 and a null detail print as "ConnectionStateChanged
        // connected 5 (null)", since StringBuffer appends a null object as "null".
        String str;
        switch (this.state) {
            case 100:
                str = "connecting";
                break;
            case 200:
                str = "connected";
                break;
            case 300:
                str = "disconnected";
                break;
            default:
                str = "unknown";
                break;
        }
        return new StringBuffer().append("ConnectionStateChanged ").append(str).append(" ").append(this.code).append(" (").append(this.detail).append(")").toString();
    }
}
