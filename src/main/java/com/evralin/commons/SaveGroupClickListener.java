/*
 * On Save, copies the typed name into the fragment's selection model, clears its uuid and hands
 * the model to messageSender.confirmCreate.
 */
package com.evralin.commons;

import android.view.View;

class SaveGroupClickListener
        implements View.OnClickListener {
    final CreateGroupFragment fragment;

    SaveGroupClickListener(CreateGroupFragment paramCreateGroupFragment) {

        fragment = paramCreateGroupFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.groupManager.setName(fragment.groupNameField.getText().toString());
        fragment.groupManager.setUuid(null);
        fragment.messageSender.confirmCreate(fragment.groupManager);

    }
}
