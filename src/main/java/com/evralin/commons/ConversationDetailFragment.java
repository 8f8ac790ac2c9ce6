/*
 * Screen controller for one conversation. It reads the conversation id and service type from the
 * activity intent's data URI and looks the conversation up through AppComponent. It listens to
 * that conversation while loaded and shows its name, plus a presence icon, in a custom action bar
 * view. Loading happens in showErrorDialog. That method registers this as a listener, sets ready
 * from hasContact, and runs the onConversationLoaded hook, onHideScreen when ready, then
 * onResumeScreen. onStop removes the listener and drops the reference.
 */
package com.evralin.commons;

import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evralin.android.ui.PresenceMenuController;
import com.evralin.commons.calls.AppComponent;
import com.evralin.commons.calls.CallSession;
import com.evralin.commons.calls.FileUploadChat;
import com.evralin.commons.calls.ScreenListener;
import com.evralin.recipient.ConversationId;
import com.evralin.recipient.InvalidConversationIdException;

public class ConversationDetailFragment extends PresenceMenuController implements ScreenListener {

	protected FileUploadChat conversationRef;
	/**
	 * True when the loaded conversation reported a contact; in that case onResumeScreen leaves the
	 * icon visibility untouched.
	 */
	protected boolean ready;
	protected TextView titleView;
	protected ImageView iconView;
	protected View actionBarView;

	public ConversationDetailFragment(ThemedActivity3 activity) {
		super(activity);
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void showErrorDialog(AppComponent appComponent) {
		super.showErrorDialog(appComponent);
		// loadConversation finishes the activity and returns false when the lookup fails, so no
		// listener is registered for a missing conversation.
		if(loadConversation(appComponent) && conversationRef != null) {
			
			CallSession call = conversationRef.getEntry();
			// This listener is removed in onStop; if loading never succeeded, conversationRef
			// stays null and onStop skips the removal.
			call.addListener(this);
			
			ready = call.hasContact();
			
			onConversationLoaded(call);

			if (ready) {
				onHideScreen();
			}

			onResumeScreen();
		}
	}
	
	@Override
	public void onStop() {
		if (conversationRef != null) {
			CallSession call = conversationRef.getEntry();
			call.removeListener(this);
		}
		
		clearConversation();
		super.onStop();
	}

	protected void onConversationLoaded(CallSession conversation) {
	}

	@Override
	public boolean prepareMenu(Menu menu) {
		return true;
	}

	@Override
	public void setTitle(String title) {
		// titleView is not assigned in this class, so it must be set before the first setTitle
		// call.
		titleView.setText(title);
		return;
	}

	@Override
	public void onActive() {
		return;
	}

	@Override
	public void onInactive() {
		return;
	}

	@Override
	protected void updateView() {
		return;
	}

	@Override
	protected void resetSources() {
		// The whole action bar is replaced by actionBarView. The options mask covers logo, home,
		// title, custom and up, and only SHOW_CUSTOM stays on.
		ActionBar actionBar = activity.getSupportActionBar();
		actionBar.setCustomView(actionBarView);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME
				| ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);
		actionBar.setIcon(null);
	}

	@Override
	public void onResumeScreen() {

		// Returns null before loading and after onStop, in which case neither title nor icon
		// changes.
		CallSession call = getCurrentConversation();
		if(call != null) {
			setTitle(call.getDisplayName());
			
			if(!ready) {
				// the icon is only shown while the participant is online (presence 1)
				boolean hasIcon = (call.getPresence() == 1);
				iconView.setVisibility(hasIcon ? View.VISIBLE : View.GONE);
			}
		}
	}

	protected CallSession getCurrentConversation() {
		return conversationRef != null ? conversationRef.getEntry() : null;
	}
	
	@Override
	public void onShowScreen() {
		return;
	}

	@Override
	public void onHideScreen() {
		return;
	}

	protected boolean loadConversation(AppComponent appComponent) {
		// The old reference is cleared first, so a failed lookup leaves conversationRef null
		// rather than pointing at the previous conversation.
		if(conversationRef != null) {
			clearConversation();
		}
		
		try {
			Uri uri = activity.getIntent().getData();
			// For data such as ...?conversationId=abc&uiServiceType=2, the id is "abc" and the
			// type is 2. A missing or non-numeric uiServiceType makes parseInt throw
			// NumberFormatException.
			String id = uri.getQueryParameter("conversationId");
			ConversationId conversationId = new ConversationId(id);
			int serviceType = Integer.parseInt(uri.getQueryParameter("uiServiceType"));
			// The found call must be a FileUploadChat, otherwise the cast throws
			// ClassCastException.
			conversationRef = (FileUploadChat) appComponent.findCall(conversationId, serviceType);

			boolean success = conversationRef != null;
			if(!success) {
				this.activity.finish();
			}
			return success;
		} catch (InvalidConversationIdException e) {
			// A malformed id is rethrown unchecked, so it is not caught by callers of
			// loadConversation.
			throw new RuntimeException("Received malformed ConversationId via URI.", e);
		}
	}

	protected void clearConversation() {
		conversationRef = null;
	}
}
