/*
 * Startup sequencer that walks a fixed array of stage ids in order. It runs each registered
 * stage's handle callback and waits for that stage to report completion before moving on. Stages
 * register through createStageHandle. An id with no registered handle is skipped by submitting an
 * AdvanceTask to the dispatcher instead of advancing inline. Completion arrives through
 * finishActiveStage, which starts the next stage synchronously on the caller's stack.
 */
package com.evralin.startup;

import com.evralin.events.EventSource2;
import com.evralin.utils.logger.Logger;

import java.util.Hashtable;

public class l {
	static Class sequencerClass;
	static private Logger log = Logger.getClassLogger(
			sequencerClass == null ? (sequencerClass = classForName("com.evralin.startup.l")) : sequencerClass);
	

	private int[] stageOrder;
	private int nextIndex = 0;
	/**
	 * Id of the stage last started; -1 before any, and it keeps the last stage's id once finished.
	 */
	private int activeStage = -1;
	private Hashtable stageHandles = new Hashtable();
	private boolean finished = false;
	private EventSource2 dispatcher;

	public l(int[] stages, EventSource2 dispatcher) throws StageException {
		this.stageOrder = stages;
		this.dispatcher = dispatcher;
		Hashtable duplicates = new Hashtable();
		for (int i=0; i<stages.length; i++) {
			Integer stageID = new Integer(stages[i]);
			if (duplicates.containsKey(stageID)) {
				throw new StageException(this, "duplicate stage detected: " + stageID);
			}
			duplicates.put(stageID, stageID);
		}
	}
	
	public void start() {
		startNextStage();
	}

	public StageHandle createStageHandle(int stage) {
		boolean isValid = false;
		for (int i=0; i<stageOrder.length; i++) {
			if (stageOrder[i] == stage) {
				isValid = true;
				break; 
			}
		}
		if (!isValid) return null;
		StageHandleImpl handle = new StageHandleImpl(this, stage);
		stageHandles.put(new Integer(stage), handle);
		return handle;
	}
	
	private void dispatchAdvance() {
		Runnable advertRunner = new AdvanceTask(this);
		dispatcher.submit(advertRunner);
	}

	void startNextStage() {
		if (nextIndex >= stageOrder.length) {
			finished = true;
			return;
		}
		Integer key = new Integer(stageOrder[nextIndex++]);
		if (!stageHandles.containsKey(key)) {
			//completely ignore this one, move ahead
			dispatchAdvance();
		} else {
			StageHandleImpl handle = (StageHandleImpl) stageHandles.get(key);
			activeStage = handle.getStageId();
			// Runs the stage's start callback; the stage's completion may re-enter this method
			// before this call returns.
			handle.runCompletion();
		}
	}
	
	void finishActiveStage(int newStage) throws StageException {
		// Example: with stage 3 active, a completion for stage 6 throws and the sequence stays on
		// 3.
		if (newStage != activeStage) {
			String errorMsg = "Request to start a stage " + newStage + 
				", but stage " + activeStage + " is processing now";
			log.error(errorMsg);
			throw new StageException(this, errorMsg);
		}
		startNextStage();
	}
	
	public boolean isStagePending(int stageId) {
		boolean retVal = false;
		if (!isFinished()) {
			// Only ids already taken count, excluding the active one. After starting 4 then 3,
			// stage 4 gives true, while 3 and 6 give false.
			for (int i=0; i<nextIndex; i++) {
				if (stageOrder[i] == stageId && activeStage != stageId) {
					retVal = true;
					break;
				}
			}
		} else {
			retVal = true;
		}
		return retVal;
	}
	
	public boolean isActive(int stageId) {
		return activeStage == stageId; 
	}
	
	public boolean isFinished() {
		return finished;
	}
	
	public void reset() {
		// Handles stay registered, so the next start reuses the same stages.
		activeStage = -1;
		nextIndex = 0;
		finished = false;
	}
	
	static Class classForName(String paramString) {
		try {
			return Class.forName(paramString);
		} catch (ClassNotFoundException localClassNotFoundException) {
			throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
		}
	}

}
