/*
 * Fixed tab defaults for ContentFactory's panels: tabs visible, with tab 4, the groups tab that
 * factory adds, selected first.
 */
package com.evralin.commons.calls;

class DefaultTabSettings implements TabSettings {

    private final ContentFactory factory;
    
    DefaultTabSettings(ContentFactory factory) {
        this.factory = factory;
    }

    @Override
    public boolean isVisibleByDefault() {
        return true;
    }

    @Override
    public int getDefaultTab() {
        return 4;
    }
}
