/*
 * Builds the per-engine settings that EngineFactory.createEngine passes to ApplicationContext,
 * reading every flag from the factory's feature list. The constructor fills the public fields and
 * also fills the factory's hooks and connection flags through its setters. Each EngineConfig
 * builds a fresh handler table, key-agreement settings, state check, timer source and security
 * object, while the factory's setters keep the first value they receive.
 */
package com.evralin.engine2;

import com.evralin.channelkeys.TimerSource;
import com.evralin.call.state.CallController;
import com.evralin.chat.factory.ChatHandlerFactory;
import com.evralin.chat.factory.ConfiguredMessageHandlerFactory;
import com.evralin.chat.factory.MessageHandlerFactory;
import com.evralin.filetransfer.FileTransferManager;
import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.chat.persistent.ChatSettings;
import com.evralin.connection.handlers.AlwaysTrueCheck;
import com.evralin.connection.handlers.ConnectionFlags;
import com.evralin.connection.handlers.DisabledFeature;
import com.evralin.keyagreement.KeyAgreementSettings;

import java.util.Hashtable;

class EngineConfig {

    public Hashtable handlers;
    
    public ClientStateCheck stateCheck;
    
    public ConnectionSecurity security;
    
    public KeyAgreementSettings pingTimer;
    
    public TimerSource proxy;
    
    private final EngineFactory factory;
	
	public EngineConfig( final EngineFactory factory ) {
        this.factory = factory;
		initHandlers();
        initHooks();
		initPing();
		initStateCheck();
		initSync();
		initProxy();
		initSecurity();
	}
    
    private void initHandlers() {
        handlers = new Hashtable();
        // The message handler is always present and the others depend on feature flags.
        // ApplicationContext casts every value in this table to SessionManager, so each entry must
        // be one.
        handlers.put( ChatEntryType.MESSAGE, new MessageHandlerFactory() );
        if( EngineFactory.featureListOf( factory ).getNetwork().isEnabled() ) {
            // Only this key makes ApplicationContext.hasGroupSupport true and lets setCallListener
            // reach the CallController.
            handlers.put( ChatEntryType.TYPING, new CallController() );
        }
        if( EngineFactory.featureListOf( factory ).getRetry().isEnabled() ) {
            // Uses the factory's two app key bytes, which EngineFactory's constructor sets before
            // any EngineConfig exists.
            handlers.put( ChatEntryType.READ, new ConfiguredMessageHandlerFactory( EngineFactory.appKeyBytesOf( factory ) ) );
        }
        if( EngineFactory.featureListOf( factory ).getNotify().isEnabled() ) {
            handlers.put( ChatEntryType.RECEIVED, new FileTransferManager() );
        }
    }
    
    private void initHooks() {
        // setHooks ignores this value when hooks are already set, so an earlier value wins.
        factory.setHooks( new ChatHandlerFactory() );
    }
	
	private void initPing() {
		pingTimer = new KeyAgreementSettings( 
				EngineFactory.featureListOf( factory ).getHistory().isHistoryEnabled(), 
				EngineFactory.featureListOf( factory ).getHistory().getHistoryLimit(), 
				EngineFactory.featureListOf( factory ).getHistory().isClearOnExit() );									
	}
	
	private void initStateCheck() {
		if( EngineFactory.featureListOf( factory ).getCall().isEnabled() ) {
            stateCheck = new AlwaysTrueCheck();
        } else {
            stateCheck = new DisabledFeature();
        }
	}
	
	private void initSync() {
		// Follows the same first-value-wins rule as initHooks; the six UI flags go to the
		// ConnectionFlags constructor in this order.
		factory.setProxyHandler( new ConnectionFlags( 
				EngineFactory.featureListOf( factory ).getUi().isShowAvatars(), 
				EngineFactory.featureListOf( factory ).getUi().isShowStatus(), 
				EngineFactory.featureListOf( factory ).getUi().isCompactMode(), 
				EngineFactory.featureListOf( factory ).getUi().isAnimations(),
				EngineFactory.featureListOf( factory ).getUi().isSoundsOn(),
				EngineFactory.featureListOf( factory ).getUi().isVibrate() ) );
	}
	
	private void initProxy() {
		proxy = new TimerSource( EngineFactory.featureListOf( factory ).getServer().getHost() );
	}
	
	private void initSecurity() {
		security = new ChatSettings(
				EngineFactory.featureListOf( factory ).getSocial().isContactsSync(), 
				EngineFactory.featureListOf( factory ).getSocial().isCalendarSync(), 
				EngineFactory.featureListOf( factory ).getSocial().isMailSync() );
	}
	
}
