/*
 * Creates ApplicationContext engines from the stored feature list. The constructor reads the list,
 * builds a ConnectionFactoryImpl with the configured connect timeout and keeps two app key bytes.
 * createEngine then builds an EngineConfig, starts a fresh engine thread and wires everything into
 * a new context. EngineConfig fills hooks and proxyHandler through first-value-wins setters, so
 * values set before the first createEngine take precedence.
 */
package com.evralin.engine2;

import com.evralin.contacts.ContactLookup;
import com.evralin.contacts.ContactSyncFactory;
import com.evralin.contacts.ServerBasedContactManagerFactory;
import com.evralin.connection.handlers.ConnectionFlags;
import com.evralin.session2.ConnectionFactoryImpl;
import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.services.ResetHelper;

public class EngineFactory extends BaseEngineProvider {
        
        private FeatureList featureList;
        
        private int pingInterval;
        
        protected ClientHooks hooks;
        
        protected ConnectionFlags proxyHandler;
        
        private ContactLookup contactLookup;
        
        private byte[] appKeyBytes;

        static FeatureList featureListOf( final EngineFactory factory ) {
                return factory.featureList;
        }

        static byte[] appKeyBytesOf( final EngineFactory factory ) {
                return factory.appKeyBytes;
        }

        /**
         * Constructs a new <code>EngineFactory</code> instance.
         */
        public EngineFactory() {
                this.featureList = ResetHelper.getFeatureList();
                this.engine = new ConnectionFactoryImpl();
                this.pingInterval = featureList.getNetwork().getConnectTimeout();
                initAppKey();
                // The timeout is applied once here, and every engine this factory creates shares
                // this connection factory.
                engine.setConnectTimeout( pingInterval );
        }

    private void initAppKey() {
        // Index 0 holds the primary key byte and index 1 the secondary; EngineConfig passes the
        // array to ConfiguredMessageHandlerFactory.
        appKeyBytes = new byte[2];
        appKeyBytes[0] = featureList.getKey().getPrimaryKey();
        appKeyBytes[1] = featureList.getKey().getSecondaryKey();
    }
        
        @Override
        public ApplicationContext createEngine() {
                // A new EngineConfig is built on every call, so each engine gets its own handler
                // table.
                final EngineConfig config = new EngineConfig( this );
                final ConversationSettings thread = new ConversationSettings();
                // The thread is started before the context is built, since the context's
                // constructor submits a StartupTask to it.
                thread.start();
                return new ApplicationContext(
                        engine, config.handlers, createMailStore(), hooks, config.pingTimer, 
                        config.stateCheck, config.security, thread, proxyHandler, config.proxy );
        }
        
        protected ContactLookup createMailStore() {
                // A preset lookup wins; otherwise the chat flag selects ContactSyncFactory over
                // ServerBasedContactManagerFactory.
                if( contactLookup != null ) {
                        return contactLookup;
                }
                if( featureList.getChat().isEnabled() ) {
                        return new ContactSyncFactory();
                }
                return new ServerBasedContactManagerFactory();
        }
        
        public void setHooks( final ClientHooks hooks ) {
                if( this.hooks == null ) {
                        this.hooks = hooks;
                }
        }
        
        public void setProxyHandler( final ConnectionFlags proxyHandler ) {
                if( this.proxyHandler == null ) {
                        this.proxyHandler = proxyHandler;
                }
        }
}
