/*
 * Supplies the app-specific classes and objects that the shared framework asks for. These are the
 * fragment and activity classes for contacts, forums and conversations, plus factories for tab
 * hosts, toolbars, navigation and notifications. Most methods return a fixed class or a fresh
 * instance; the only decision is which action bar a given activity receives.
 */
package com.evralin.myenigma;

import android.content.Context;

import com.evralin.android.ui.ToolbarCallbacks;
import com.evralin.commons.ChatActivity;
import com.evralin.commons.ContactListFragment2;
import com.evralin.commons.NotificationHelper;
import com.evralin.commons.TabContentManager;
import com.evralin.commons.TabHostController;
import com.evralin.commons.ThemedActivity3;
import com.evralin.commons.ActivityNavigator;
import com.evralin.commons.UiComponentFactory;
import com.evralin.commons.calls.AppComponent;
import com.evralin.commons.calls.NotificationSink;
import com.evralin.messenger.TellFriendsLauncher;

public class ComponentFactory implements UiComponentFactory {

    @Override
    public Class getContactListFragmentClass() {
        return ContactListFragment.class;
    }
    
    @Override
    public Class getContactListFragment2Class() {
        return ContactListFragment2.class;
    }
    
    @Override
    public Class getConversationActivityClass() {
        return ConversationActivity.class;
    }
    
    @Override
    public TabHostController createTabHostController(ThemedActivity3 activity, AppComponent appComponent, int menuResId, ToolbarCallbacks menuCallbacks) {
        return new TabContentManager(activity, appComponent, menuResId, menuCallbacks);
    }
    
    @Override
    public ToolbarCallbacks createToolbarCallbacks(ThemedActivity3 activity) {
        // Chat activities get the conversation action bar; every other themed activity gets the
        // tabbed bar with the presence display.
        if (activity instanceof ChatActivity) {
            return new ChatActionBar(activity);
        }
        else return new TabActionBar(activity);
    }

	@Override
	public Class getForumListFragmentClass() {
		return ForumListFragment.class;
	}

	@Override
	public ActivityNavigator createActivityNavigator(AppComponent appComponent) {		
		// Each call returns a new TellFriendsLauncher, whatever app component is passed in.
		return new TellFriendsLauncher();		
	}
    
    @Override
    public NotificationSink createNotificationSink(Context context){
        // A new helper is built on each call, bound to the context passed in.
        return new NotificationHelper(context);
    }    
}
