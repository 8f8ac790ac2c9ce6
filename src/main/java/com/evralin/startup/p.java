/*
 * Startup manager that builds the listener which starts or rewinds the sequence from credentials
 * messages. It also creates the sequencer with the fixed stage order, and passes stage
 * registration and state queries through to it.
 */
package com.evralin.startup;

import com.evralin.engine2.ApplicationContext;
import com.evralin.utils.logger.Logger;

public class p {
	static Class startupManagerClass;
	l sequencer;
	

	private ApplicationContext app;
	private StartupListener listener;
	private Logger log = Logger.getClassLogger(
	    startupManagerClass == null ? (startupManagerClass = classForName("com.evralin.startup.p")) : startupManagerClass);
	
	public p(ApplicationContext app) {
		this.app = app;
		this.listener = new StartupListener(this, app.getThread());
		app.getCredentials().addListener(listener);
		try {
			// This must run before any stage is built, because stage constructors register through
			// the sequencer it creates.
			this.reset();
		} catch (StageException e) {
			e.printStackTrace();
		}
	}

	public void reset() throws StageException {
		// account, device, presence, contact, keys, conversation
		int[] stageOrder = {4, 3, 6, 5, 8, 7};
		// The sequencer is built once; later resets only rewind it, keeping registered handles.
		if (sequencer == null) {
			sequencer = new l(stageOrder, app.getThread());
		}
		sequencer.reset();
	}
	
	public void startSequence() {
		log.info("Initiating the startup sequence....");
		try {
			this.reset();
			// The first registered stage starts synchronously on the calling thread.
			sequencer.start();
		} catch (StageException e) {
			e.printStackTrace();
		}
	}
	
	StageHandle createStageHandle(int stageCode) {
		return sequencer.createStageHandle(stageCode);
	}
	
	public boolean isStagePending(int stageId) {
		return sequencer.isStagePending(stageId);
	}
	
	public boolean isActive(int stageId) {
		return sequencer.isActive(stageId);
	}
	
	static Class classForName(String paramString) {
		try {
			return Class.forName(paramString);
		} catch (ClassNotFoundException localClassNotFoundException) {
			throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
		}
	}
	
}
