/*
 * Forwards taps on the refresh label to the owning fragment's refreshContent.
 */
package com.evralin.commons;

import android.view.View;

class RefreshClickListener implements View.OnClickListener
{
    final ContactListFragment owner;

    RefreshClickListener(ContactListFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick( View v )
    {
        owner.refreshContent();
    }
}
