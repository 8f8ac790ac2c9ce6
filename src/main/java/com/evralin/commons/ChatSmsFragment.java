/*
 * Conversation screen with a menu item that switches a toggleable conversation between chat and
 * SMS modes. The switch item is looked up by resource name at runtime. It is shown only when chat
 * is enabled and the participant is hidden in the roster. Its title and icon follow the
 * conversation's read-only state.
 */
package com.evralin.commons;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.evralin.commons.calls.ToggleableChat;
import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.strings.LocalizedStrings;

public class ChatSmsFragment extends ChatSmsBaseFragment
{

	/**
	 * Stays 0 until updateSwitchItem resolves it, and getIdentifier also yields 0 when no such id
	 * exists.
	 */
	protected int switchItemId;

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
	{
		super.onCreateOptionsMenu(menu, menuInflater);
		menuInflater.inflate(MenuResources.chat_and_sms_menu, menu);
		updateSwitchItem(menu);
	}

	@Override
	public void onShowScreen()
	{
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{
		updateSwitchItem(menu);
		updateBlockItem(menu);
		super.onPrepareOptionsMenu(menu);
	}

	private void updateBlockItem(Menu menu)
	{
		MenuItem item = menu.findItem(ViewIds.blockContact);
		// Shown only when the conversation has no contact; the title then reflects whether the
		// primary participant is blocked.
		item.setVisible(!conversationState.hasContact());
		if (!conversationState.hasContact()) {
			item.setTitle(conversationState.getPrimaryParticipant().isBlocked()
				? LocalizedStrings.getUnblockContact()
				: LocalizedStrings.getBlockContact()
			);
		}
	}

	private void updateSwitchItem(Menu menu)
	{
		// only when the fragment is attached and the presenter is available
		if(isAdded() && rosterPresenter != null) {
			MenuItem item;

			switchItemId = getResources().getIdentifier(
				"switchBetweenChatAndSmsMenu",
				"id",
				getHostActivity().getPackageName()
			);
			
			item = null;
			// Zero means the name did not resolve, so findItem is skipped and the menu is left
			// unchanged.
			if (switchItemId > 0) {
				item = menu.findItem(switchItemId);
			}
			if (item != null) {
				if (
					FeatureList.getInstance().getChat().isEnabled()
					&& !conversationState.hasContact()
					&& rosterPresenter.isHidden(conversationState.getPrimaryParticipant())
				) {
					updateSwitchIcon(item, true);
				} else {
					item.setVisible(false);
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem)
	{
		boolean returnValue = true;
		if (menuItem.getItemId() == switchItemId) {
			ToggleableChat mode = (ToggleableChat) conversation;
			// Toggling is allowed when the conversation is read-only or the feature check permits
			// the participant; otherwise the click is consumed and nothing changes.
			if (mode.isReadOnly() || featureFlags.isAllowed(3, conversationState.getPrimaryParticipant(), true)) {
				mode.toggleOfflineMode();
				// The id comparison is true here, so the menu icon variants are chosen; the
				// character count is then recomputed for the new mode.
				updateSwitchIcon(menuItem, menuItem.getItemId() == switchItemId);
				updateCharacterCount(messageInput.getText().toString());
			}
		} else {
			returnValue = super.onOptionsItemSelected(menuItem);
		}
		
		return returnValue;
	}

	private void updateSwitchIcon(MenuItem menuItem, boolean isMenu)
	{
		if (conversation instanceof ToggleableChat) {
			// Read-only shows the SMS-selected icon and offers a switch to chat; otherwise the
			// chat icon and a switch to SMS are shown. Conversations that cannot be toggled leave
			// the item untouched.
			if (((ToggleableChat) conversation).isReadOnly()) {
				menuItem.setTitle(LocalizedStrings.getSwitchToChat());
				menuItem.setIcon((isMenu)
					? DrawableResources.menu_icon_sms_selected
					: DrawableResources.icon_sms_selected
				);
			} else {
				menuItem.setTitle(LocalizedStrings.getSwitchToSms());
				menuItem.setIcon((isMenu)
					? DrawableResources.menu_icon_chat_selected
					: DrawableResources.icon_chat_selected
				);
			}
		}
	}

}
