/*
 * Handles the answer to the discard group dialog. On confirmation it finishes the host activity;
 * on cancel it does nothing, so editing continues.
 */
package com.evralin.commons;

import android.support.v4.app.FragmentActivity;

import com.evralin.core.commands.CommandListener;

class DiscardGroupDialogListener
  extends CommandListener
{
    final CreateGroupFragment fragment;

	DiscardGroupDialogListener(CreateGroupFragment paramCreateGroupFragment) {
        super();
        fragment = paramCreateGroupFragment;
    }

    @Override
    public void onToggle(boolean value)
    {
        if (value)
        {

            FragmentActivity localFragmentActivity = fragment.getHostActivity();
            // The fragment may no longer be attached when the answer arrives; in that case nothing
            // is finished.
            if (localFragmentActivity != null) {
                localFragmentActivity.finish();
            }
        }
    }
}
