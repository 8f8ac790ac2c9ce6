/*
 * Events of the EULA dialog, which EulaCallback turns into task-queue calls.
 */
package com.evralin.commons;

interface EulaListener {    
    void onDecline();
	void onAccept();	
	void onViewLicence();
	void onDismiss();
}
