/*
 * Main tabbed home screen. onCreate either sends the user to login or builds the tab host and its
 * tabs from the application's descriptors, then picks the first tab from saved state or from the
 * launching intent. Two hashtables map each descriptor's type to its label (the tab tag) and back,
 * so the current tab can be saved and restored as an integer under "selectedTab". onStart cancels
 * notifications, resumes call state, caches the notifier used by onStop and the sync menu item,
 * and may open the conversation chooser.
 */
package com.evralin.commons;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.evralin.android.ui.TabView;
import com.evralin.commons.calls.RosterPresenter;
import com.evralin.commons.calls.ToolbarItem;
import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.utils.QnVersion;

import java.util.Hashtable;

public class HomescreenActivity extends TabbedFragmentActivity {
	/**
	 * Maps descriptor type to tab label; selectTab and the saved "selectedTab" value treat the
	 * type as the tab's position.
	 */
	private Hashtable tagByPosition;
	private Hashtable positionByTag;
	/**
	 * Set in onStart, then used by onStop and the synchronize-contacts menu item.
	 */
	private RosterPresenter contactSync;
	
	public HomescreenActivity(){
		tagByPosition = new Hashtable();
		positionByTag = new Hashtable();
	}
	
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When this redirects to login, no layout or tabs are built here.
		if (!redirectToLoginIfNeeded()) {
            setContentView(LayoutResources.homescreen_activity);
            tabs2 = themeResolver.getUiComponentFactory().createTabHostController(this, app, ViewIds.realtabcontent, presenter);
            setupTabs3();
            // A recreated activity restores the tab saved by onSaveInstanceState; a fresh start
            // takes it from the intent extras instead.
            if (savedInstanceState != null) {
                selectTab(savedInstanceState.getInt("selectedTab"));
            } else {
                handleIntent(getIntent());
            }
		}
	}
	
	
	public void selectTab(int position) {
		// With no mapping, such as for the -1 written when nothing was saved, the current tab
		// stays unchanged.
		String tag = (String) tagByPosition.get(position);
		if (tag != null)
			tabs2.setCurrentTab(tag);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
        app.cancelNotifications();
        app.getCallState().onResume();
        
        contactSync = app.getNotifier();

        launchStartupScreen();
	}
		
	@Override 
	protected void onStop() {
		// Pending contact changes are flushed only when the activity stops while the contacts tab
		// is showing.
		if (tabs2 != null && tabs2.getCurrentTabTag().equals("contacts"))
			contactSync.flushPending();
		super.onStop();
	}
	
	
	protected void setupTabs3() {
		// Every descriptor type needs a TabInfo2 entry in tabs, or the loop below gets null and
		// reading iconResId throws.
		setupTabs();

		ToolbarItem[] tabItems = getTabDescriptors();
		for (int index = 0; index < tabItems.length; index++) {
			ToolbarItem tabItem = tabItems[index];
			// Labels that are already present are skipped, so calling this again adds only new
			// tabs and leaves the maps unchanged for existing ones.
			if (!tabs2.hasTab(tabItem.label)) {
				TabInfo2 tabInfo = (TabInfo2) tabs.get(tabItem.type);
				TabView tabView = tabs2.addTab(tabItem.label, tabInfo.iconResId, tabInfo.tabClass, tabInfo.arguments);
				// The tab view listens for count changes and is seeded with the current total, so
				// it shows a value before the first change arrives.
				tabItem.handler.addCountListener(tabView);
				tabView.onTotalChanged(tabItem.handler.getTotalDuration());
				// Both directions are stored: selectTab turns a type into a tag, and
				// onSaveInstanceState turns the current tag back into a type.
				tagByPosition.put(tabItem.type, tabItem.label);
				positionByTag.put(tabItem.label, tabItem.type);
			}
		}
		String currentTabTag = tabs2.getCurrentTabTag();
		presenter.showMessage(currentTabTag);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	
	private void handleIntent(Intent intent) {
		if(intent != null) {
			// Stays -1 when the intent has no "selectedTab" extra; selectTab then finds no tag and
			// the current tab stays.
			int position = -1;
			Bundle bundle = intent.getExtras();
			if (bundle != null && bundle.containsKey("selectedTab")) {
				position = bundle.getInt("selectedTab");
			}
			selectTab(position);
		}
	}
	
	protected void launchStartupScreen() {
        // The conversation chooser opens on every start while the dialer reports pending
        // transfers.
        if (app.getDialer().hasPendingTransfers()) {
        	Intent intent = IntentFactory.createChooseConversationIntent(this);
			startActivity(intent);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // With no tabs (redirected to login) there is no tag.
        String currentTabTag = tabs2 != null ? tabs2.getCurrentTabTag() : null;
        // A tag with no recorded type, or no tag at all, is saved as -1.
        Integer position = currentTabTag != null ? (Integer) positionByTag.get(currentTabTag) : null;
        bundle.putInt("selectedTab", position != null ? position.intValue() : -1);
        super.onSaveInstanceState(bundle);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	this.getMenuInflater().inflate(MenuResources.homescreen_menu, menu);
    	// Outside debug builds the feature list can hide the logout item
        if (!QnVersion.isDebugBuild() && FeatureList.getInstance().getCall().isLogoutHidden()) {
        	menu.removeItem(ViewIds.logout);
        }
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem newGroup = menu.findItem(ViewIds.newGroup);
        if (newGroup != null) {
        	newGroup.setVisible(app.getPlatform().getSettingsManager().isGroupCreationAvailable());
        	// Group creation is shown when settings allow it, but it is enabled only while call
        	// state is not registered.
        	newGroup.setEnabled(!app.getCallState().isRegistered());
        }
        return super.onPrepareOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.synchronizeContacts) {
            contactSync.setSyncEnabled(true);
            // Returning true consumes the selection, so the base class does not handle it.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    
    /**
     * Overridable source of tab descriptors; by default it returns the application's list.
     */
    protected ToolbarItem[] getTabDescriptors() {
        return app.getTabs();
    }

}
