/*
 * One callback for each received message kind; each Message subclass's accept picks its matching
 * method.
 */
package com.evralin.protocol;

public interface MessageVisitor {

    void visitProbe(ProbeMessage event);

    void visitReport(ReportMessage event);

    void visitData(DataMessage event);

    void visitAck(AckMessage event);

    void visitError(ErrorMessage event);

}
