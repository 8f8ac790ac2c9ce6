/*
 * Holds an integer wizard step that survives activity recreation by being written to and read from
 * a Bundle under one fixed key.
 */
package com.evralin.commons;

import android.os.Bundle;

public class WizardState {

	private static String stateKey = "TELLAFRIEND_WIZARD_STATE";
	
	private int state = 0;
	
	public WizardState(Bundle savedInstanceState, int initialState) {
		state = initialState;
		
		if(savedInstanceState != null) {
			// A saved bundle without the key falls back to initialState.
			state = savedInstanceState.getInt(stateKey, initialState);
		}
	}
			
	public void saveState(Bundle outState) {
		outState.putInt(stateKey, state);
	}

	public int getState() {
		return state;
	}
	
	public void setState(int state) {		
		this.state = state;
	}
}
