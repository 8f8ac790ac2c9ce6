/*
 * Protocol message without fields; accept calls the visitor's visitLogout.
 */
package com.evralin.connection.handlers;

public class LogoutMessage extends ProtocolMessage{

	  public void accept(ProtocolMessageVisitor v)
	  {
	    v.visitLogout(this);
	  }
}
