/*
 * Field-less protocol message that dispatches to the visitor's visitSyncComplete.
 */
package com.evralin.connection.handlers;

public class SyncCompleteMessage extends ProtocolMessage{

	  public void accept(ProtocolMessageVisitor v)
	  {
	    v.visitSyncComplete(this);
	  }
}
