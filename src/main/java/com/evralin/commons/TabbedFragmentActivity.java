/*
 * Tab host activity that routes back presses, key presses and activity results to the fragment of
 * the selected tab. That fragment is looked up in the fragment manager by the current tab tag, so
 * tabs2 must be set before any of these events arrive.
 */
package com.evralin.commons;

import android.content.Intent;
import android.view.KeyEvent;

public class TabbedFragmentActivity extends BaseActivity {
	
	protected TabHostController tabs2;
	
	@Override
	public void onBackPressed() {
		BaseContactMenuActivity currentFragment = getCurrentFragment();
		// The activity finishes when no fragment is found or the fragment does not consume the
		// back press.
		if(currentFragment == null || !currentFragment.onBackPressed()) {
			finish();
		}
	}
	
	public BaseContactMenuActivity getCurrentFragment() {
		// The tab tag doubles as the fragment tag; a fragment of another type there makes the cast
		// throw.
		return (BaseContactMenuActivity) getSupportFragmentManager().findFragmentByTag(tabs2.getCurrentTabTag());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		BaseContactMenuActivity currentFragment = getCurrentFragment();
		if(currentFragment != null && currentFragment.onKeyDown(keyCode, event)) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		BaseContactMenuActivity fragment = getCurrentFragment();
		
		if(fragment != null) {
			// Only the visible tab's fragment receives the result; fragments on other tabs never
			// see it.
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	
}
