/*
 * Base fragment for the app's screens: on creation it fetches the application's component locator,
 * and it offers paging on scroll for list views, keyboard hiding, view-tree teardown and no-op
 * hooks for back and key presses. attachScrollListener installs a ListScrollListener that calls
 * back into handleScrollPaging, which reports a position to a HistoryListBase. Every activity
 * launch from this fragment first passes its intent to ThemedActivity2.handleForeignIntent along
 * with the component locator.
 */
package com.evralin.commons;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.evralin.commons.calls.AppComponent;
import com.evralin.commons.calls.HistoryListBase;
import com.evralin.android.ui.RequestCode;
import com.evralin.utils.device.AppContextHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BaseContactMenuActivity extends Fragment {
    protected AppComponent serviceLocator;
    protected QnApplication application;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // This runs in onCreate, so the fragment must already be attached, and the application
        // must be a QnApplication or the cast throws ClassCastException.
        application = (QnApplication) getActivity().getApplication();
        serviceLocator = application.getAppComponent();
	}

	/**
	 * The default returns false, meaning the press is not consumed; subclasses override it to
	 * handle the press.
	 */
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * The activity hosting this fragment, or null while the fragment is detached.
	 */
	public FragmentActivity getHostActivity() {
		return getActivity();
	}

    public void attachScrollListener(ListView listView, HistoryListBase restInterface) {
        listView.setOnScrollListener(new ListScrollListener(this, listView, restInterface));
	}

    /**
     * A position is reported only when the list does not fully fit on screen. With 50 items and 10
     * shown: first visible 0 gives 0, first visible 40 gives 49 (the last item) and first visible
     * 20 gives 20. With 10 of 10 items shown, or no visible items, nothing is reported.
     */
    protected void handleScrollPaging(ListView listView, HistoryListBase restInterface, int firstVisibleItem, int visibleItemCount) {
        boolean doFetchOnTop;
        boolean doFetchOnBottom;
		// Scroll positions are only available if the list is entirely rendered on the UI thread
		if (!(listView instanceof com.evralin.android.ui.ListView)
				|| ((com.evralin.android.ui.ListView) listView).isLayoutComplete()) {

			// Are we at the very top?
            doFetchOnTop = firstVisibleItem == 0;

			// Are we at the very bottom?
            doFetchOnBottom = firstVisibleItem + visibleItemCount >= listView.getCount();

            if (   visibleItemCount == 0 
                || (doFetchOnTop && doFetchOnBottom)) {
                // either no data available or data fits onto screen
            } else if (doFetchOnTop && !doFetchOnBottom) {
                // scroll to top
                restInterface.setPosition(0);
            } else if (!doFetchOnTop && doFetchOnBottom) {
                // scroll to bottom
                restInterface.setPosition(listView.getCount() - 1);
            } else {
                // scroll to current position
                restInterface.setPosition(firstVisibleItem);
            }
		}
	}
    
    public void hideKeyboard(View v) {
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) AppContextHolder.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            try {
                // The hidden method is looked up by reflection on each call; if it is missing or
                // the call fails, the exception is ignored and the keyboard is left as it is.
                Method windowDismissed = InputMethodManager.class.getMethod("windowDismissed", IBinder.class);
                windowDismissed.invoke(imm, v.getWindowToken());
            } catch (NoSuchMethodException e) {
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    /**
     * Detaches background drawables and child views of a view tree that is no longer shown.
     */
    protected void releaseView(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView is skipped because its removeAllViews throws UnsupportedOperationException,
        // so its children stay attached.
        if (view instanceof android.view.ViewGroup && !(view instanceof android.widget.AdapterView)) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            // Children are released before removeAllViews, because afterwards getChildAt can no
            // longer reach them.
            for (int i = 0; i < group.getChildCount(); i++) {
                releaseView(group.getChildAt(i));
            }
            group.removeAllViews();
        }
    }

    // hook for subclasses
    public void onViewReady(){
    	
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    protected void startActivityForRequest(Intent intent, RequestCode requestCode) {
        // The enum ordinal becomes the request code, so reordering the RequestCode constants
        // changes the codes that results come back with.
        startActivityForResult(intent, requestCode.ordinal());
    }

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
    	// The host activity passed here is whatever getActivity returns at launch time.
    	ThemedActivity2.handleForeignIntent(getActivity(), serviceLocator, intent);
        super.startActivityForResult(intent, requestCode);
	}

    @Override
    public void startActivity (Intent intent) {
        ThemedActivity2.handleForeignIntent(getActivity(), serviceLocator, intent);
    	super.startActivity(intent);
    }
}
