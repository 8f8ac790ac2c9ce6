/*
 * Fills chat log rows from EventGroup entries: name, time, date, last message text with emoticons,
 * and an alert count. It reads from the owning ChatLogFragment's presenter and service locator,
 * and during binding it casts that presenter to ConversationChat. Rows are only filled for entries
 * whose conversation the presenter contains; the view passed in is returned either way and is
 * never inflated here.
 */
package com.evralin.commons;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evralin.android.ui.AlertIndicator;
import com.evralin.android.ui.ViewFactory;
import com.evralin.commons.calls.ConversationChat;
import com.evralin.conversation.event.EventGroup;
import com.evralin.emoticonskeyboard.EmoticonsKeyboard;
import com.evralin.utils.QnDateFormat;

/**
 * A binder that prepares list view to be used for chat log.
 * 
 *  The binder instance can be replaced if required in {@link ChatLogFragment#createItemBinder}
 */
public class  ChatLogItemBinder implements ViewFactory
	{
		/**
		 * The data object must be an EventGroup; the cast throws otherwise.
		 */
		public View createView(int layoutId, View convertView, ViewGroup parent, Object data) {
            return bindView(layoutId, convertView, parent, (EventGroup)data);
		}
		
	    public View bindView(int layoutId, View convertView, ViewGroup parent, EventGroup entry)
	    {
            // Entries unknown to the presenter leave the view's earlier contents untouched.
            if (owner.presenter.containsCall(entry.getConversation()))
            {
                // convertView must be non-null and already hold the row layout, since every field
                // is looked up in it.
                TextView who = (TextView)convertView.findViewById(ViewIds.who);
                who.setText(owner.presenter.getCallName(entry.getConversation()));

                TextView time = (TextView)convertView.findViewById(ViewIds.whenTime);
                time.setText(QnDateFormat.getInstance().formatTime(entry.getTimestamp()));

                TextView date = (TextView)convertView.findViewById(ViewIds.whenDate);
                date.setText(QnDateFormat.getInstance().format(entry.getTimestamp()));

                TextView msg = (TextView)convertView.findViewById(ViewIds.message);
                ConversationChat chatPresenter = (ConversationChat)owner.presenter;
                // The SMS icon needs both SMS support in the presenter and an online call state.
                if (chatPresenter.isSmsEnabled() && owner.serviceLocator.getCallState().isOnline()) {
                    msg.setCompoundDrawablesWithIntrinsicBounds(DrawableResources.sms_icon, 0, 0, 0);
                }
                
                // An entry without an event shows an empty message instead of display text.
                if (entry.getEvent() != null) {
                	String messageText = chatPresenter.getDisplayText(entry);
                	SpannableStringBuilder ssb = new SpannableStringBuilder(messageText);

                	// Emoticon spans are added to the builder, with the plain message text as
                	// their source.
                	EmoticonsKeyboard.applyEmoticons(owner.serviceLocator.getPlatform(), ssb, messageText);
                	msg.setText(ssb);
                } else {
                    msg.setText("");
                }

                AlertIndicator alertIndicator = (AlertIndicator)convertView.findViewById(ViewIds.alertIndicator);
                alertIndicator.setNumberOfAlerts(entry.getCount());
            }
            
            return convertView;
	    }

	    protected  ChatLogItemBinder(ChatLogFragment owner)
	    {
	    	this.owner = owner;
	    }
		
		final ChatLogFragment owner;

	}
