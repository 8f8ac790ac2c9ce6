/*
 * Application callbacks. ApplicationContext forwards contact updates here and uses an empty
 * ItemList when no callbacks are set.
 */
package com.evralin.engine2;

import com.evralin.contacts.Contact;
import com.evralin.selection.ItemList;

public interface EngineCallbacks {
    
    public void onContactUpdated( Contact contact );
        
        public void onDisconnect();

    public ItemList getAuthInfo();

    public void onConnect();
}
