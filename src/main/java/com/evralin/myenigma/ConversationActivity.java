/*
 * Conversation screen that draws messages with the app's bubble views. For forum contacts it hides
 * the switch and block-contact menu items after the base menu is prepared.
 */
package com.evralin.myenigma;

import android.view.Menu;

import com.evralin.android.ui.ViewFactory;
import com.evralin.commons.ChatSmsBaseFragment;
import com.evralin.commons.ChatSmsFragment;

public class ConversationActivity extends ChatSmsFragment {

	@Override
	protected ViewFactory createAdapterFactory(ChatSmsBaseFragment activity) {
		return new MessageBubbleView(activity);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		if (conversationState.isForumContact()) {
			// A switchItemId of 0 or less means there is no switch item to hide.
			if (switchItemId > 0)
				menu.findItem(switchItemId).setVisible(false);
			menu.findItem(R.id.blockContact).setVisible(false);
		}			
	}
}
