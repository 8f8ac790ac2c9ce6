/*
 * Double-dispatch target for TransferEvent subclasses; each subclass's accept calls the overload
 * for its own class.
 */
package com.evralin.filetransfer;

import com.evralin.events.Event;

public interface EventVisitor extends Event {
	void visit(FlagNotification event);
	void visit(StatusEvent event);
	void visit(ResponseEvent event);
	void visit(RequestEvent event);
	void visit(SmsEvent event);
	void visit(UpdateEvent event);
}
