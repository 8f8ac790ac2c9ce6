/*
 * A listener type that handles MessageRouter events as well as every message kind in
 * MessageVisitor.
 */
package com.evralin.protocol;

public interface RouterVisitor extends MessageVisitor {

    void visitRouter(MessageRouter router);
}
