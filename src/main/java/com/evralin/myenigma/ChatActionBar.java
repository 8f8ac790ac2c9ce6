/*
 * Custom action bar for a single conversation screen, which inflates its own layout and fills it
 * from the loaded conversation. The ready flag picks between two looks. With it set, the bar shows
 * a themed group icon, a disabled avatar and a muted indicator. Without it, the bar shows the
 * primary participant's phone-book photo and a last-seen line. Screen callbacks keep the title,
 * the last-seen text and the muted icon in step with the current conversation.
 */
package com.evralin.myenigma;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.QuickContactBadge;
import android.widget.TextView;

import com.evralin.commons.ThemedActivity3;
import com.evralin.commons.ConversationDetailFragment;
import com.evralin.commons.calls.CallSession;
import com.evralin.commons.calls.ScreenListener;
import com.evralin.utils.device.AppContextHolder;

public class ChatActionBar extends ConversationDetailFragment implements
		ScreenListener {

	private QuickContactBadge contactAvatar;
	private TextView lastSeenStatus;

	public ChatActionBar(ThemedActivity3 activity) {
		super(activity);
	}

	@Override
	public void onCreate() {
		// The inherited actionBarView, titleView and iconView are assigned here, so onCreate has
		// to run before any other method touches them.
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		actionBarView = inflater.inflate(
				R.layout.enigma_chat_custom_action_bar, null);
		titleView = (TextView) actionBarView.findViewById(R.id.title);
		iconView = (ImageView) actionBarView.findViewById(R.id.status);
		contactAvatar = (QuickContactBadge) actionBarView
				.findViewById(R.id.contactAvatar);
		lastSeenStatus = (TextView) actionBarView
				.findViewById(R.id.lastSeenStatus);
	}

	@Override
	protected void onConversationLoaded(CallSession conversation) {
		if (ready) {
			// With ready set, the avatar shows the themed group icon and is disabled, and the
			// last-seen line is hidden.
			int groupIconId = app
					.resolveThemeAttr(R.attr.myEnigmaGroupIcon);
			contactAvatar
					.setImageResource(groupIconId);
			contactAvatar.setEnabled(false);
			iconView.setImageResource(R.drawable.muted_conversation);
			lastSeenStatus.setVisibility(View.GONE);
		} else {
			AppContextHolder
					.getPhoneBook()
					.setBadgePhoto(contactAvatar,
							conversation.getPrimaryParticipant(),
							conversation.getPrimaryParticipant().getPhonebookEntry(),
							activity.getContentResolver());

			// Without ready, the status icon is hidden here, and onHideScreen only touches it when
			// ready is set.
			iconView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void resetSources() {
		super.resetSources();
		ActionBar bar = activity.getSupportActionBar();
		int resourceId = app.resolveThemeAttr(R.attr.myEnigmaChatActionbarBackground);
		// Runs after the base reset, so this themed background replaces any background the base
		// applied.
		bar.setBackgroundDrawable(activity.getResources().getDrawable(resourceId));
	}

	@Override
	public void onResumeScreen() {
		CallSession conversation = getCurrentConversation();
		if (conversation != null) {
			int bottomPadding = 0;
			setTitle(conversation.getDisplayName());
			if (!ready) {
				String msg = conversation.getPrimaryParticipant().getLastSeenText();
				// A non-empty last-seen text adds 12dp of bottom padding under the title, which is
				// 24 pixels at a density of 2.0. Null or empty text hides the line and resets that
				// padding to 0.
				if (msg != null && msg.length() != 0) {
					bottomPadding = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 12.0F, activity
									.getResources().getDisplayMetrics());
					lastSeenStatus.setVisibility(View.VISIBLE);
					lastSeenStatus.setText(msg);
				} else {
					lastSeenStatus.setVisibility(View.GONE);
				}
				titleView.setPadding(titleView.getPaddingLeft(),
						titleView.getPaddingTop(), titleView.getPaddingRight(),
						bottomPadding);
			}
		}
	}

	@Override
	public void onHideScreen() {
		CallSession chat = getCurrentConversation();
		// Only acts with ready set, the same case in which onConversationLoaded uses this icon as
		// the muted indicator.
		if (chat != null && ready) {
			iconView.setVisibility(chat != null && chat.isMuted() ? View.VISIBLE
					: View.GONE);
		}
	}
}
