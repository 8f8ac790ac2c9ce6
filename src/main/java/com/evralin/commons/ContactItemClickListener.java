/*
 * Reacts to a tap on a contact row. The row id selects the contact, and a selected contact either
 * receives the router's pending transfers, which also closes the host activity when there is one,
 * or gets the contact menu.
 */
package com.evralin.commons;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import junit.framework.Assert;

class ContactItemClickListener implements AdapterView.OnItemClickListener
{
    final ContactListFragment owner;

    ContactItemClickListener(ContactListFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id )
    {
        if( owner.selectContact( (int) id ) )
        {
            // Selected contacts must be forum participants; junit's assertTrue throws
            // AssertionFailedError otherwise.
            Assert.assertTrue( owner.selectedContact.isForumParticipant() );

            if( owner.conversationRouter.hasPendingTransfers() )
            {
                owner.conversationRouter.completePendingWithJob( owner.selectedContact.getUserId() );
                Activity activity = owner.getHostActivity();
                if( activity != null )
                    activity.finish();
            }
            else
            {
                owner.showContactMenu( view, owner.selectedContact );
            }
        }
    }
}
