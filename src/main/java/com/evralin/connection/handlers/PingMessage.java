/*
 * Field-less message that dispatches to MessageVisitor.visit, not to ProtocolMessageVisitor.
 */
package com.evralin.connection.handlers;

public class PingMessage extends MessageBase{

	@Override
	public
	void accept(MessageVisitor v){
		v.visit(this);
	}
}
