/*
 * Stage 7 resumes incomplete conversations, dispatches queued persistent actions stored under this
 * stage's type name, then completes. Each action it is handed goes to the conversation handler,
 * which also decides when the action is done.
 */
package com.evralin.startup;

import com.evralin.engine2.ApplicationContext;
import com.evralin.d.messages.PersistentAction;
import com.evralin.network.packet.ProtocolDispatcher;

public class ConversationStage extends IdentifiedStage {

	public ConversationStage(ApplicationContext app) {
		super(app, 7);
	}

	protected void startStage() {
		log.debug("Starting stage conversation");
		app.getConversationManager().resumeIncompleteConversations();
		app.getActionQueue().dispatchPending(PersistentAction.stageKey(ProtocolDispatcher.typeName(stageId)));
		enableStage();
 	}
	
	
	public void execute(PersistentAction action) {
		app.getConversationHandler().execute(action);
	}

	public boolean isDone(PersistentAction action) {
		return app.getConversationHandler().isDone(action);
	}
	
}
