/*
 * Binds one chat row at a time. createView looks the row's views up into fields and fills sender
 * and message text. For rows with a bubble it also adds the click and menu listener and the date
 * label, plus the bubble side and status icons for ChatSession records. The fields are shared
 * between these steps and overwritten by the next createView, so each bind must finish before the
 * next starts. convertView is filled and returned as is; this factory never inflates a row.
 */
package com.evralin.commons;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evralin.android.ui.ViewFactory;
import com.evralin.chat.persistent.ChatSession;
import com.evralin.conversation.event.CallRecordSink;
import com.evralin.conversation.event.ParticipationChangeEntry;
import com.evralin.emoticonskeyboard.EmoticonsKeyboard;
import com.evralin.recipient.Msisdn;

/**
 * Fills the rows of a chat conversation ({@link LayoutResources#chat_itemlist "chat_itemlist"}):
 * sender, time, message text, bubble side and the acknowledgement icons. A click on a row opens its
 * context menu ({@link MessageContextMenuListener}).
 */
public class MessageViewFactory implements ViewFactory {

    protected final ChatSmsBaseFragment fragment;
    protected final QnApplication app;
    /**
     * Screen density, read once in the constructor for dpToPx.
     */
    protected final float density;

    /** The bubble ({@link ViewIds#ackBox}) and its parameters in the row. */
    protected View bubbleView;
    protected RelativeLayout.LayoutParams bubbleParams;
    /** Parameters of the icon area beside the bubble ({@link ViewIds#chatMessageMovableArea}). */
    protected RelativeLayout.LayoutParams ackParams;
    protected ImageView ackIcon;
    protected View pendingIcon;
    protected TextView statusText;
    protected TextView senderText;
    protected TextView messageText;
    protected View.OnClickListener clickListener;

    /**
     * The row being bound; set by bindViews and read by the later bind steps.
     */
    private View row;

    public MessageViewFactory(ChatSmsBaseFragment fragment) {
        this.fragment = fragment;
        this.app = (QnApplication) fragment.getActivity().getApplication();
        this.density = fragment.getResources().getDisplayMetrics().density;
    }

    public View createView(int layoutId, View convertView, ViewGroup parent, Object item) {
        CallRecordSink history = (CallRecordSink) item;
        bindViews(convertView);
        // Runs before the bubble check because participation change rows carry no bubble but still
        // need their text.
        bindRecordContent(history);
        // Actions, label, layout and icons only apply to rows with a bubble (chat_itemlist).
        if (bubbleView != null) {
            bindRecordActions(history);
            bindRecordLabel(history);
            // Records other than ChatSession keep the fresh parameters from bindViews, with only
            // the bottom alignment rule.
            if (history instanceof ChatSession) {
                applyBubbleLayout((ChatSession) history);
                applyAckState((ChatSession) history);
            }
        }
        return convertView;
    }

    /**
     * Looks the row's views up. The bubble and icon area get fresh layout parameters on every bind,
     * so rules of a recycled row never add up.
     */
    protected void bindViews(View layout) {
        row = layout;
        bubbleView = layout.findViewById(ViewIds.ackBox);
        View ackArea = layout.findViewById(ViewIds.chatMessageMovableArea);
        ackIcon = (ImageView) layout.findViewById(ViewIds.ack);
        pendingIcon = layout.findViewById(ViewIds.progressSpinner);
        statusText = (TextView) layout.findViewById(ViewIds.time);
        senderText = (TextView) layout.findViewById(ViewIds.messageSender);
        messageText = (TextView) layout.findViewById(ViewIds.bubbleContent);
        // Rows without a bubble keep the layout parameters their layout gave them.
        if (bubbleView != null) {
            bubbleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bubbleView.setLayoutParams(bubbleParams);
            ackParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Bottom alignment with the bubble holds for both sides; applyBubbleLayout adds the
            // left or right rule.
            ackParams.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.ackBox);
            ackArea.setLayoutParams(ackParams);
        }
    }

    protected void bindRecordActions(CallRecordSink history) {
        MessageContextMenuListener listener = new MessageContextMenuListener(fragment, history);
        // One listener serves both the click and the context menu, so both act on the record bound
        // last to this row.
        clickListener = listener;
        row.setOnClickListener(listener);
        row.setOnCreateContextMenuListener(listener);
    }

    protected void bindRecordContent(CallRecordSink history) {
        // A participation change row is a single text view, worded as the conversations list
        // words it (ConversationChat.getDisplayText): names, and "You" for the local user.
        if (row instanceof TextView) {
            // A TextView row is always treated as a participation change; any other record in such
            // a row fails the cast.
            ParticipationChangeEntry change = (ParticipationChangeEntry) history;
            Msisdn target = change.getTargetParticipant();
            ((TextView) row).setText(change.describe(fragment.getTitleFor(target), fragment.getLocalUser().equals(target),
                    fragment.getTitleFor(fragment.conversationState.getContact().getMsisdn())));
        }
        if (senderText != null) {
            senderText.setText(fragment.getTitleFor(history.getParticipant()) + " ");
        }
        if (messageText != null) {
            String message = history.getMessage();
            // A null message becomes empty text and skips the emoticon pass.
            SpannableStringBuilder text = new SpannableStringBuilder(message == null ? "" : message);
            if (message != null) {
                EmoticonsKeyboard.applyEmoticons(fragment.getServiceFactory().getPlatform(), text, message);
            }
            messageText.setText(text);
        }
    }

    protected void bindRecordLabel(CallRecordSink history) {
        if (statusText != null) {
            statusText.setText(history.getRelativeDate());
        }
    }

    /**
     * Own messages on the left, received ones on the right, icons on the inner side.
     */
    protected void applyBubbleLayout(ChatSession chat) {
        if (chat.isFrom(fragment.getLocalUser())) {
            bubbleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ackParams.addRule(RelativeLayout.RIGHT_OF, ViewIds.ackBox);
        } else {
            bubbleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ackParams.addRule(RelativeLayout.LEFT_OF, ViewIds.ackBox);
        }
    }

    /**
     * Pending messages show the spinner, failed ones the failure icon, delivered ones the ack icon;
     * received messages show none.
     */
    protected void applyAckState(ChatSession chat) {
        // Set apart from the icon branch below, so a sendable own message can show the spinner
        // alongside an icon.
        pendingIcon.setVisibility(chat.isSendable() ? View.VISIBLE : View.GONE);
        // Checked first, so a received message shows no icon even when it is finished or
        // suspended.
        if (chat.isOtherThan(fragment.getLocalUser())) {
            ackIcon.setVisibility(View.GONE);
        } else if (chat.isFinished() || chat.isSuspended()) {
            ackIcon.setImageResource(R.drawable.failure_red);
            ackIcon.setVisibility(View.VISIBLE);
        } else if (chat.isReady(fragment.getLocalUser())) {
            ackIcon.setImageResource(app.resolveThemeAttr(R.attr.myEngimaChatSentTickmark));
            ackIcon.setVisibility(View.VISIBLE);
        } else {
            ackIcon.setVisibility(View.GONE);
        }
    }

    protected int dpToPx(int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5 px.
        return (int) (dp * density + 0.5f);
    }
}
