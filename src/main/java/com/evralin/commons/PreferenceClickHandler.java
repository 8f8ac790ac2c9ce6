/*
 * Forwards every preference click to the owner's sendAccountInfo and returns true, which marks the
 * click as handled.
 */
package com.evralin.commons;

import android.preference.Preference;

/**
 * Forwards preference clicks to its owner.
 */
class PreferenceClickHandler  implements Preference.OnPreferenceClickListener {
	final PreferenceOwner owner;
	PreferenceClickHandler(PreferenceOwner owner){
		this.owner=owner;
	}
    @Override
    public boolean onPreferenceClick(Preference p) {
        owner.sendAccountInfo();
        return true;
    }
}
