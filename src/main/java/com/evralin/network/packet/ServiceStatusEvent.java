/*
 * Four-integer status event. Connection.dispatch builds it from a type-133 RectPacket, mapping
 * left, top, right and bottom to the fields in that order, and it is delivered to MessageVisitor
 * listeners.
 */
package com.evralin.network.packet;

public class ServiceStatusEvent extends VisitableEvent {
    public int firstValue;
    public int fourthValue;
    public int secondValue;
    public int thirdValue;

    /**
     * Sets only firstValue; the other three stay 0.
     */
    public ServiceStatusEvent(int availability) {
        this.firstValue = availability;
    }

    public ServiceStatusEvent(int value1, int value2, int value3, int value4) {
        this.firstValue = value1;
        this.secondValue = value2;
        this.thirdValue = value3;
        this.fourthValue = value4;
    }

    @Override
    public void accept(MessageVisitor visitor) {
        visitor.visit(this);
    }
}
