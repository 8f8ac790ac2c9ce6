/*
 * Exposes an activity together with the resource id of its title.
 */
package com.evralin.commons;

import android.app.Activity;

public interface ActivityHolder {
  Activity getActivity();

  int getTitleResId();
}
