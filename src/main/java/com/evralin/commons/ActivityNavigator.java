/*
 * Starts a screen from an activity for a roster presenter, optionally flagging that the
 * orientation changed.
 */
package com.evralin.commons;

import android.app.Activity;

import com.evralin.commons.calls.RosterPresenter;

public interface ActivityNavigator {
  void launch(Activity activity, RosterPresenter presenter);

  void launch(Activity activity, RosterPresenter presenter, boolean orientationChange);

}
