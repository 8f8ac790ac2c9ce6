/*
 * Single-tab screen: unless redirected to login, it sets the layout and creates a tab host
 * controller on realtabcontent. It then adds one tab built from getFragmentTag, getFragmentClass
 * and the themed group icon, and selects it. Subclasses swap the fragment by overriding those two
 * methods.
 */
package com.evralin.commons;

import android.os.Bundle;

public class CreateGroupActivity extends TabbedFragmentActivity {
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        if (!redirectToLoginIfNeeded()) {
            setContentView(LayoutResources.creategroup_activity);
            this.tabs2 = themeResolver.getUiComponentFactory().createTabHostController(this, app,
                 ViewIds.realtabcontent, presenter);
            int icon = themeResolver.resolveThemeAttr(SettingsKeys.myEnigmaGroupIcon);
            tabs2.addTab(getFragmentTag(), icon, getFragmentClass(), null);
            tabs2.setCurrentTab(getFragmentTag());
            applySoftInputMode();
        }
    }

    protected String getFragmentTag() {
        return "newgroup";
    }
    
    protected Class getFragmentClass() {
        return CreateGroupFragment.class;
    }
}
