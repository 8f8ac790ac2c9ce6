/*
 * Callbacks that each ControlMessage subclass selects through its accept method, one per message
 * kind.
 */
package com.evralin.chat.persistent;

public interface ControlVisitor {

    void visitMembership(MembershipUpdate membershipUpdate);

    void visitLeave(LeaveRequest leaveRequest);

    void visitTarget(Conversation target);

}
