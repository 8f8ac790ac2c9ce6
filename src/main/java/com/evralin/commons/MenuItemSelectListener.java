/*
 * Maps an index chosen in the menu built by buildContextMenu back to an action through the ID list
 * recorded there, then shows contact info or, if still allowed, dispatches the action to the
 * selected contact.
 */
package com.evralin.commons;

import java.util.Vector;

import net.a.a.g;

class  MenuItemSelectListener implements g {

    @Override
    public void cZ(int selectedItemIndex) {
        // Nothing happens once the selected contact is null; the index must lie within the
        // recorded ID list.
        if (fragment.selectedContact != null) {
            Integer selectedItemId = (Integer)itemIds.elementAt(selectedItemIndex);

            // The info entry skips the permission check; other actions are checked again with true
            // as the last flag before dispatch.
            if (selectedItemId == ViewIds.contactInfo) {
                fragment.showContactInfo(fragment.selectedContact, false);
            } else if (fragment.actionHandler.isAllowed(selectedItemId, 
                                                     fragment.selectedContact, 
                                                     true)) {
                fragment.messageSender.dispatchToChannel(selectedItemId, 
                                                         fragment.selectedContact.getUserId());
            }
        }
    }

    public MenuItemSelectListener(ContactMenuFragment fragment, Vector ids) {
        this.fragment = fragment;
        this.itemIds = new Vector();
        this.itemIds = ids;
    }

    final ContactMenuFragment fragment;
    private Vector itemIds;

}
