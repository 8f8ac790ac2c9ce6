/*
 * Per-tab click handler that tells the tab change listener to switch to its stored tag; it also
 * holds a reference to the owning action bar.
 */
package com.evralin.myenigma;

import android.view.View;

import com.evralin.commons.TabChangeListener;

class TabClickListener implements View.OnClickListener {

    final TabActionBar owner;
    final TabChangeListener listener;
    final String tag;
    
    TabClickListener(final TabActionBar owner, final TabChangeListener listener, 
            final String tag) {
        this.owner = owner;
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {
        listener.setCurrentTab(tag);
    }

}
