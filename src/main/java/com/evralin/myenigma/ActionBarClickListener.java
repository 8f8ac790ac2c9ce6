/*
 * Click handler for the tab action bar's custom view: any click asks the owning bar to show its
 * popup, anchored on that bar's view switcher.
 */
package com.evralin.myenigma;

import android.view.View;

class ActionBarClickListener implements View.OnClickListener {

    final TabActionBar owner;
    
    ActionBarClickListener(final TabActionBar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        owner.showPopup(owner.switcher);
    }

}
