/*
 * Binds each chat message row to the app's bubble styling. The local user's messages sit on the
 * left and all others on the right. Backgrounds come from theme attributes by message kind:
 * invitations use SMS bubbles, group messages from others pick one of six rotating colors by
 * sender index, and the rest use plain chat bubbles. The class also makes the sender-and-time
 * block clickable, builds the status label and decides which delivery icon each message shows.
 */
package com.evralin.myenigma;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evralin.commons.ChatSmsBaseFragment;
import com.evralin.commons.MessageViewFactory;
import com.evralin.chat.persistent.ChatSession;
import com.evralin.conversation.event.CallRecordSink;

import java.util.Vector;

class MessageBubbleView extends MessageViewFactory {

	private LinearLayout whoAndWhenLayout;

	/**
	 * Holds theme attribute ids, not resource ids, in a fixed order; bubbleColorAt indexes into it
	 * and the chosen id is resolved through the theme when used.
	 */
	private Vector bubbleColors;

	MessageBubbleView(ChatSmsBaseFragment activity) {
		super(activity);
		initBubbleColors();
	}

	@Override
	protected void bindViews(View layout) {
		super.bindViews(layout);
		whoAndWhenLayout = (LinearLayout) layout
				.findViewById(R.id.layoutOfWhoAndWhen);
	}

	@Override	
	protected void bindRecordActions(CallRecordSink history) {
		super.bindRecordActions(history);
		// Relies on bindViews having set whoAndWhenLayout; the sender-and-time area then shares
		// the base click listener.
		whoAndWhenLayout.setOnClickListener(clickListener);
	}

	@Override
	protected void bindRecordLabel(CallRecordSink history) {
		// Layouts without a status text view skip the label entirely.
		if (statusText != null) {
			statusText.setText(history.getLabelPrefix()
					+
							history.getRelativeDate());
		}
	}

	private void initBubbleColors() {
		bubbleColors = new Vector();
		bubbleColors.add(Integer.valueOf(R.attr.myEnigmaBubbleReceivedGroupChat1));
		bubbleColors.add(Integer.valueOf(R.attr.myEnigmaBubbleReceivedGroupChat2));
		bubbleColors.add(Integer.valueOf(R.attr.myEnigmaBubbleReceivedGroupChat3));
		bubbleColors.add(Integer.valueOf(R.attr.myEnigmaBubbleReceivedGroupChat4));
		bubbleColors.add(Integer.valueOf(R.attr.myEnigmaBubbleReceivedGroupChat5));		
		bubbleColors.add(Integer.valueOf(R.attr.myEnigmaBubbleReceivedGroupChat6));		
	}

	@Override
	protected void applyBubbleLayout(ChatSession chat) {
		// Invitations use the SMS bubble backgrounds on either side.
		boolean messageBubble = chat.isInvitation();
		if (chat.isFrom(fragment.getLocalUser())) {
			// Local-user messages align left with the ack view placed right of the ackBox view;
			// everything else mirrors this on the right.
			bubbleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			bubbleParams.setMargins((int) (20 * density), dpToPx(30), dpToPx(10),
					0);
			ackParams.setMargins(0, 0, dpToPx(10), 0);
			ackParams.addRule(RelativeLayout.RIGHT_OF, R.id.ackBox);
			if (messageBubble) {
				int backgroundId = app.resolveThemeAttr(R.attr.myEnigmaBubbleSentSms);
				bubbleView.setBackgroundResource(backgroundId);
			} else {
				int backgroundId = app.resolveThemeAttr(R.attr.myEnigmaBubbleSentChat);
				bubbleView.setBackgroundResource(backgroundId);
			}
		} else {
			bubbleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			bubbleParams.setMargins(dpToPx(10), dpToPx(30), dpToPx(20),
					0);
			ackParams.setMargins(dpToPx(10), 0, 0, 0);
			ackParams.addRule(RelativeLayout.LEFT_OF, R.id.ackBox);
			if (messageBubble) {
				int backgroundId = app.resolveThemeAttr(R.attr.myEnigmaBubbleReceivedSms);
				bubbleView.setBackgroundResource(backgroundId);
			} else if (fragment.isGroupConversation()) {
				// Group messages from others take their color from the sender's color index,
				// wrapped around the six entries.
				int colorIndex = chat.getColorIndex();
				int backgroundId = app.resolveThemeAttr(bubbleColorAt(colorIndex));
				bubbleView.setBackgroundResource(backgroundId);
			} else {
				int backgroundId = app.resolveThemeAttr(R.attr.myEnigmaBubbleReceivedChat);
				bubbleView.setBackgroundResource(backgroundId);
			}
		}
	}

	private int bubbleColorAt(int stableColorIndex) {
		// For example, an index of 8 gives 8 % 6 = 2, the third color attribute, and indices 0 and
		// 6 share the first.
		return ((Integer) bubbleColors
				.elementAt(stableColorIndex % bubbleColors.size()))
				.intValue();
	}

	@Override
	protected void applyAckState(ChatSession chat) {
		int ackedChatIconId = app.resolveThemeAttr(R.attr.myEngimaChatMessageSent);
		// Branch order sets priority. Messages from others show no icon, followed in turn by
		// finished or suspended, still sendable, group, isReady and finally the plain acknowledged
		// icon. Because the group check comes before isReady, group messages never get the
		// tickmark.
		if (chat.isOtherThan(fragment.getLocalUser())) {
			ackIcon.setVisibility(View.GONE);
			pendingIcon.setVisibility(View.GONE);
		} else if (chat.isFinished() || chat.isSuspended()) {
			// Finished or suspended messages show the red icon and also replace the status text
			// when the layout has one.
			ackIcon.setImageResource(R.drawable.failure_red);
			if (statusText != null) {
				statusText.setText(chat.getLabelPrefix() +
								chat.describe(fragment.getLocalUser()));
			}
			ackIcon.setVisibility(View.VISIBLE);
			pendingIcon.setVisibility(View.GONE);
		} else if (chat.isSendable()) {
			ackIcon.setVisibility(View.GONE);
			pendingIcon.setVisibility(View.VISIBLE);
		} else if (fragment.isGroupConversation()) {
			ackIcon.setImageResource(ackedChatIconId);
			ackIcon.setVisibility(View.VISIBLE);
			pendingIcon.setVisibility(View.GONE);
		} else if (chat.isReady(fragment.getLocalUser())) {
			// The tickmark shows only in non-group chats, once isReady holds for the local user.
			int tickmarkId = app.resolveThemeAttr(R.attr.myEngimaChatSentTickmark);
			ackIcon.setImageResource(tickmarkId);
			ackIcon.setVisibility(View.VISIBLE);
			pendingIcon.setVisibility(View.GONE);
		} else {
			ackIcon.setImageResource(ackedChatIconId);
			ackIcon.setVisibility(View.VISIBLE);
			pendingIcon.setVisibility(View.GONE);
		}
	}

}
