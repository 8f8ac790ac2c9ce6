package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

/**
 * Offers a register or cancel choice for the device change warning.
 */
class ShowFailureDialogTask implements Runnable{

	private final Credentials owner;

	ShowFailureDialogTask(Credentials owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		// The dialog is shown only in the direct flow, where the other dialogs are suppressed.
		if(Credentials.isDirectFlowField(owner)){
			owner.dialogs.sendRequest(LocalizedStrings.getChangeDeviceWarningTitle(), LocalizedStrings.getChangeDeviceWarningRegister(), LocalizedStrings.getRegisterString(), LocalizedStrings.getCancel(), owner.idleState);
		}
	}
}
