package com.evralin.commons;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evralin.android.ui.AlertIndicator;
import com.evralin.android.ui.ViewFactory;
import com.evralin.commons.calls.ChatLogPresenter;
import com.evralin.data.log.LogEntry;
import com.evralin.emoticonskeyboard.Emoticons;
import com.evralin.utils.QnDateFormat;

/**
 * A binder that prepares list view to be used for chat log.
 * 
 *  The binder instance can be replaced if required in {@link ChatLogFragment#createItemBinder}
 */
public class  ChatLogItemBinder implements ViewFactory
	{
		/**
		 * The data object must be a LogEntry; the cast throws otherwise.
		 */
		public View createView(int layoutId, View convertView, ViewGroup parent, Object data) {
            return bindView(layoutId, convertView, parent, (LogEntry)data);
		}
		
	    public View bindView(int layoutId, View convertView, ViewGroup parent, LogEntry entry)
	    {
            // Rows for hidden conversations are returned unchanged, so a recycled view keeps its
            // previous contents.
            if (owner.presenter.shouldShow(entry.getConversationId()))
            {
                // convertView is used directly and must be non-null; this binder never inflates a
                // layout.
                TextView who = (TextView)convertView.findViewById(ViewIds.who);
                who.setText(owner.presenter.getWho(entry.getConversationId()));

                TextView time = (TextView)convertView.findViewById(ViewIds.whenTime);
                time.setText(QnDateFormat.getInstance().formatTime(entry.getTime()));

                TextView date = (TextView)convertView.findViewById(ViewIds.whenDate);
                date.setText(QnDateFormat.getInstance().format(entry.getTime()));

                TextView msg = (TextView)convertView.findViewById(ViewIds.message);
                ChatLogPresenter chatPresenter = (ChatLogPresenter)owner.presenter;
                // The SMS icon is only set, never cleared, so a recycled view can keep it when SMS
                // is disabled or offline.
                if (chatPresenter.isSmsEnabled() && !owner.presenter.isOffline()) {
                    msg.setCompoundDrawablesWithIntrinsicBounds(DrawableResources.sms_icon, 0, 0, 0);
                }
                
                if (entry.getBody() != null) {
                	// The text shown comes from the presenter, not straight from the body; the
                	// body only decides whether there is any.
                	String messageText = chatPresenter.getMessageText(entry);
                	SpannableStringBuilder ssb = new SpannableStringBuilder(messageText);

                	// Emoticons are applied to the builder in place before it is set on the view.
                	Emoticons.apply(owner.appModel.getContext(), ssb, messageText);
                	msg.setText(ssb);
                } else {
                    // Cleared explicitly so a recycled row does not show an older message.
                    msg.setText("");
                }

                AlertIndicator alertIndicator = (AlertIndicator)convertView.findViewById(ViewIds.alertIndicator);
                alertIndicator.setNumberOfAlerts(entry.getAlertCount());
            }
            
            return convertView;
	    }

	    protected  ChatLogItemBinder(ChatLogFragment owner)
	    {
	    	this.owner = owner;
	    }
		
		final ChatLogFragment owner;

	}
