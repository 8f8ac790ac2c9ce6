/*
 * Abstract base for a chat or SMS conversation screen. It binds one conversation, found from the
 * host activity's intent URI, to an input box, send and attach buttons, an optional emoticons
 * keyboard and a message list. onCreate fetches services and restores the pending activity
 * request, and onCreateView inflates the views and loads the conversation. onStart reloads the
 * conversation if onStop released it, then wires listeners, handles pending files and restores the
 * draft. The small listener classes in this package keep a reference to the fragment and call its
 * package-visible members. Activity requests carry a rising id, so only the newest result for the
 * same conversation is acted on.
 */
package com.evralin.commons;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evralin.android.ui.ChatListAdapter;
import com.evralin.android.ui.RequestCode;
import com.evralin.android.ui.SizeMonitoringLinearLayout;
import com.evralin.android.ui.ViewFactory;
import com.evralin.commons.calls.AppComponent;
import com.evralin.commons.calls.CallSession;
import com.evralin.commons.calls.FileUploadChat;
import com.evralin.commons.calls.PendingTransferQueue;
import com.evralin.commons.calls.PermissionChecker;
import com.evralin.commons.calls.ProvisioningManager;
import com.evralin.commons.calls.TaskQueue;
import com.evralin.commons.calls.TransferEntry;
import com.evralin.contacts.Contact;
import com.evralin.conversation.event.CallRecordSink;
import com.evralin.conversation.event.EventGroup;
import com.evralin.chat.persistent.ChatSession;
import com.evralin.messaging.codec.SmsPayloadFormat;
import com.evralin.chat.factory.TextMessage;
import com.evralin.chat.factory.TextMessageHandler;
import com.evralin.emoticonskeyboard.EmoticonsKeyboard;
import com.evralin.recipient.ConversationId;
import com.evralin.recipient.InvalidConversationIdException;
import com.evralin.recipient.Msisdn;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.datastorage.QnSettingsData;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public abstract class ChatSmsBaseFragment extends BaseContactActivity
    implements com.evralin.commons.calls.ListScreenListener
{

    public ChatSmsBaseFragment()
    {
        // Tracked request ids start at the ordinal of REQUEST_CODE_COUNT and grow by one per
        // startActivityForRequest call. onActivityResult only acts on the most recent one.
        lastActivityRequestId = RequestCode.REQUEST_CODE_COUNT.ordinal();
        conversationIdOnLastRequest = null;
        requestTypeOnLastRequest = null;
        fullScreenEditKey = "showFullScreenEditInLandscape";
        chatSettings = QnSettingsData.getInstance("chatFragmentSettings.pref");
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Uses the legacy android.text ClipboardManager; the copy action of the context menu
        // writes message text here.
        clipboard = (ClipboardManager)getHostActivity().getSystemService("clipboard");
        // Reads the saved request fields before the view exists; onCreateView reads them again
        // once the conversation is loaded.
        restoreLastRequest(bundle);
        notifier = serviceLocator.getMessenger();
        chatStore = serviceLocator.getDialer();
        featureFlags = serviceLocator.getPermissionChecker();
        policy = serviceLocator.getCallState();
    }

    @Override
    public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup viewgroup, Bundle bundle)
    {
        // Built on each view creation; refreshMessageList passes it to the ChatListAdapter it
        // creates.
        adapterFactory = createAdapterFactory(this);
        chatView = inflater.inflate(LayoutResources.chat_fragment, null);
        // The view is looked up by name because a layout may lack it; getIdentifier then returns
        // 0, chattingWithView stays null, and later code checks for that.
        int i = getResources().getIdentifier("chattingWith", "id", getHostActivity().getPackageName());
        if(i > 0)
            chattingWithView = (TextView)chatView.findViewById(i);
        smsInfoContainer = chatView.findViewById(ViewIds.smsInfoContainer);
        charactersLeft = (TextView)chatView.findViewById(ViewIds.charactersLeft);
        messageInput = (EditText)chatView.findViewById(ViewIds.messageInput);
        attachButton = (ImageButton)chatView.findViewById(ViewIds.attach);
        sendButton = (ImageButton)chatView.findViewById(ViewIds.send);
        messageList = (ListView)chatView.findViewById(ViewIds.chatMessageList);
        rootLayout = (SizeMonitoringLinearLayout)chatView.findViewById(ViewIds.chatFragmentRootLayout);
        emoticonsButton = (ImageView)chatView.findViewById(ViewIds.emoticons_button);
        emoticonsContainer = (LinearLayout)chatView.findViewById(ViewIds.container_for_emoticons);
        // The keyboard is created only when the layout has both the button and its container, so
        // every later use checks emoticonsKeyboard for null.
        if(emoticonsButton != null && emoticonsContainer != null)
            emoticonsKeyboard = new EmoticonsKeyboard(serviceLocator.getPlatform(), getHostActivity(), inflater, rootLayout, emoticonsButton, messageInput, emoticonsContainer, bundle);
        try
        {
            // Orientation 2 is landscape. When the full-screen-edit setting is present, clearing
            // bit 0x10000000 (IME_FLAG_NO_EXTRACT_UI) lets the IME show its full-screen extract
            // editor.
            if(getResources().getConfiguration().orientation == 2 && chatSettings.resolvePath("showFullScreenEditInLandscape") != null)
            {
                int j = messageInput.getImeOptions();
                int k = 0xefffffff & j;
                messageInput.setImeOptions(k);
            }
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        // FullScreenEditCallback acts on the same setting when the layout reports a toggle for the
        // input.
        rootLayout.addViewListener(messageInput, new FullScreenEditCallback(this));
        // If loading fails, the host activity has already been finished, but the inflated view is
        // still returned.
        if(loadConversationFromIntent())
        {
            setHasOptionsMenu(true);
            if(bundle != null)
            {
                // Attachment state is restored only when it was saved for this same conversation,
                // so a bundle from another chat is ignored.
                if(fileTransferController != null && bundle.containsKey("conversationId") && bundle.getString("conversationId").equals(conversationId.toString()))
                    fileTransferController.restoreState(bundle);
                restoreLastRequest(bundle);
            }
            return chatView;
        } else
        {
            return chatView;
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // onStop releases the conversation, so a restart reloads it from the intent before
        // listeners and the draft are set up.
        if(conversation != null || loadConversationFromIntent())
        {
            setupListeners();
            handlePendingFiles();
            restoreDraft();
        }
    }

    private void restoreLastRequest(Bundle bundle)
    {
        if(bundle != null)
        {
            // A missing key yields 0, which skips the rest; the conversation and the request type
            // are read only for a positive id.
            lastActivityRequestId = bundle.getInt("lastActivityRequestId", 0);
            if(lastActivityRequestId > 0)
            {
                conversationIdOnLastRequest = bundle.getString("conversationIdOnLastRequest");
                requestTypeOnLastRequest = RequestCode.fromIndex(bundle.getInt("requestTypeOnLastRequest"));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        // Saving the request tracking lets a result that arrives after recreation still match. A
        // null request type is stored as ordinal 0.
        bundle.putInt("lastActivityRequestId", lastActivityRequestId);
        bundle.putString("conversationIdOnLastRequest", conversationIdOnLastRequest);
        int i = 0;
        if(requestTypeOnLastRequest != null)
            i = requestTypeOnLastRequest.ordinal();
        bundle.putInt("requestTypeOnLastRequest", i);
        // Dereferences conversationId and fileTransferController without checks, so it relies on
        // an earlier successful loadConversationFromIntent.
        bundle.putString("conversationId", conversationId.toString());
        fileTransferController.onSaveInstanceState(bundle);
        if(emoticonsKeyboard != null)
            emoticonsKeyboard.onSaveInstanceState(bundle);
        super.onSaveInstanceState(bundle);
    }

    /**
     * Called from onStart after a conversation is loaded. It replaces the input's filter array
     * with the length filter and attaches the text, editor, click and list-resize listeners.
     */
    public void setupListeners()
    {
        MessageLengthFilter messagelengthfilter = new MessageLengthFilter(this);
        messageInput.setFilters(new InputFilter[] {
            messagelengthfilter
        });
        messageInput.addTextChangedListener(new InputTextWatcher(this));
        messageInput.setOnEditorActionListener(new SendOnEnterListener(this));
        attachButton.setOnClickListener(new AttachClickListener(this));
        sendButton.setOnClickListener(new SendClickListener(this));
        ((com.evralin.android.ui.ListView)messageList).setOnSizeChangedRunnable(new RefreshMessagesRunnable(this));
        // Calls the list callbacks directly, so the title, status icon, SMS counter, message list
        // and mute icon match the newly loaded conversation before any event arrives.
        onResumeScreen();
        onOpenList();
        onReset();
        onShowScreen();
        onHideScreen();
        onStateChanged(100);
        messageInput.requestFocus();
    }

    /**
     * i is the current input length. Disabled input hides every control and the soft keyboard.
     * Otherwise non-empty text shows send and hides attach, while empty text shows attach (never
     * for SMS) and hides send. Does nothing until conversationState is set.
     */
    protected void updateInputVisibility(int i)
    {
        if(conversationState != null)
        {
            if(conversationState.isInputDisabled())
            {
                // 8 is View.GONE; 0, used below, is View.VISIBLE.
                messageInput.setVisibility(8);
                sendButton.setVisibility(8);
                attachButton.setVisibility(8);
                if(emoticonsButton != null)
                    emoticonsButton.setVisibility(8);
                // Hides the soft keyboard so it does not stay open over a disabled input.
                InputMethodManager inputmethodmanager = (InputMethodManager)getHostActivity().getSystemService("input_method");
                inputmethodmanager.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
            } else
            {
                messageInput.setVisibility(0);
                if(i > 0)
                {
                    attachButton.setVisibility(8);
                    sendButton.setVisibility(0);
                } else
                {
                    attachButton.setVisibility(!conversation.isSms() ? 0 : 8);
                    sendButton.setVisibility(8);
                }
                // The emoticons button is shown only when file descriptions are not enabled for
                // this conversation.
                if(emoticonsButton != null)
                    emoticonsButton.setVisibility(!conversationState.isDescriptionEnabled() ? 0 : 8);
            }
        }
    }

    /**
     * Saves the draft of any current conversation and releases it, then looks up the chat named by
     * the URI's conversationId and uiServiceType parameters. Returns false after finishing the
     * host activity when no chat is found. A malformed id becomes a RuntimeException, and a
     * missing or non-numeric service type makes parseInt throw NumberFormatException.
     */
    protected boolean loadConversationFromIntent()
    {
        saveDraft();
        releaseConversation();
        try
        {
            Uri uri = getHostActivity().getIntent().getData();
            ConversationId conversationid = new ConversationId(uri.getQueryParameter("conversationId"));
            int i = Integer.parseInt(uri.getQueryParameter("uiServiceType"));
            FileUploadChat fileuploadchat = (FileUploadChat)serviceLocator.findCall(conversationid, i);
            boolean flag;
            if(fileuploadchat == null)
            {
                getHostActivity().finish();
                flag = false;
            } else
            {
                conversationId = conversationid;
                // releaseConversation has just set conversation to null, so the first test always
                // holds here. The existing controller is kept only when it already uploads for
                // this same chat, which preserves its attachment state.
                if(conversation != fileuploadchat && (fileTransferController == null || fileTransferController.getUploader() != fileuploadchat))
                    fileTransferController = new AttachmentController(this, serviceLocator, fileuploadchat);
                conversation = fileuploadchat;
                // restoreDraft runs before conversationState is refreshed, so its visibility
                // update sees the previous state, or none on the first load.
                restoreDraft();
                conversationState = conversation.getEntry();
                // The listener registration and setHidden(false) are undone by
                // releaseConversation.
                conversation.addListener(this);
                conversation.setHidden(false);
                if(!conversation.isLoaded())
                    conversation.reset();
                flag = true;
            }
            return flag;
        }
        catch(InvalidConversationIdException invalidconversationidexception)
        {
            throw new RuntimeException("Received malformed ConversationId via URI.", invalidconversationidexception);
        }
    }

    /**
     * A second call does nothing, because the first sets conversation to null.
     */
    protected void releaseConversation()
    {
        if(conversation != null)
        {
            conversation.removeListener(this);
            conversation.setHidden(true);
            conversation = null;
        }
    }

    /**
     * Shows the character counter only for SMS conversations whose input is enabled, and refreshes
     * it from the current text.
     */
    @Override
    public void onOpenList()
    {
        smsInfoContainer = chatView.findViewById(ViewIds.smsInfoContainer);
        if(conversation.isSms())
        {
            charactersLeft = (TextView)chatView.findViewById(ViewIds.charactersLeft);
            if(conversationState.isInputDisabled())
            {
                smsInfoContainer.setVisibility(8);
            } else
            {
                smsInfoContainer.setVisibility(0);
                updateCharacterCount(messageInput.getText().toString());
            }
        } else
        {
            smsInfoContainer.setVisibility(8);
        }
    }

    protected ViewFactory createAdapterFactory(ChatSmsBaseFragment chatsmsbasefragment)
    {
        return new ChatStatusIconBinder(chatsmsbasefragment);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater)
    {
        super.onCreateOptionsMenu(menu, menuinflater);
        menuinflater.inflate(MenuResources.chat_fragment_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        // hasContact marks a group conversation (see isGroupConversation). The leave and mute
        // items show only for a group that includes the local user, and leave is enabled only
        // while policy reports online.
        boolean flag = conversationState.hasContact();
        menu.findItem(ViewIds.groupInfoOption).setVisible(flag);
        menu.findItem(ViewIds.groupInfoOption2).setVisible(flag);
        boolean flag1;
        if(flag && conversationState.includesSelf())
            flag1 = true;
        else
            flag1 = false;
        MenuItem menuitem = menu.findItem(ViewIds.leaveGroupMenuItem);
        menuitem.setVisible(flag1);
        menuitem.setEnabled(policy.isOnline());
        MenuItem menuitem1 = menu.findItem(ViewIds.muteConversationItem);
        menuitem1.setVisible(flag1);
        if(flag1)
        {
            int i;
            // The icon shows the action a tap performs: a muted conversation gets the unmute icon,
            // and the reverse.
            if(conversationState.isMuted())
                i = DrawableResources.menu_unmuted_conversation;
            else
                i = DrawableResources.menu_muted_conversation;
            menuitem1.setIcon(i);
        }
        MenuItem menuitem2 = menu.findItem(ViewIds.muteConversationItem);
        if(menuitem2 != null)
        {
            String s;
            if(conversationState.isMuted())
                s = LocalizedStrings.getUnmuteConversationMenuItem();
            else
                s = LocalizedStrings.getMuteConversationMenuItem();
            menuitem2.setTitle(s);
        }
        onShowScreen();
    }

    /**
     * Returns false without sending when the fragment is detached, when input is disabled (with a
     * message) or when the text is empty (with a message). Otherwise it returns what
     * conversation.sendMessage returns; SendClickListener disables the send button on true.
     */
    final boolean sendMessage()
    {
        boolean flag;
        if(getHostActivity() == null)
        {
            flag = false;
        } else
        {
            String s = messageInput.getText().toString();
            if(conversationState.isInputDisabled())
            {
                notifier.showMessage(LocalizedStrings.getCannotSendMessageToDisabledContact());
                flag = false;
            } else
            {
                if(s.length() > 0)
                {
                    flag = conversation.sendMessage(s);
                } else
                {
                    notifier.showMessage(LocalizedStrings.getPleaseEnterNonEmptyMessage());
                    flag = false;
                }
            }
        }
        return flag;
    }

    /**
     * Stores the text and cursor on the conversation object so they outlive release and reload;
     * restoreDraft reads them back.
     */
    private void saveDraft()
    {
        if(conversation != null)
        {
            String s = messageInput.getText().toString();
            conversation.setDraftText(s);
            conversation.setDraftCursor(messageInput.getSelectionStart());
        }
    }

    /**
     * Requires a loaded conversation. With an emoticons keyboard, emoticon spans are applied
     * before the text is set. The saved cursor is passed to setSelection unchanged, so it must lie
     * within the restored text.
     */
    private void restoreDraft()
    {
        String s = conversation.getDraftText();
        if(emoticonsKeyboard != null)
        {
            SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder(s);
            EmoticonsKeyboard.applyEmoticons(serviceLocator.getPlatform(), spannablestringbuilder, s);
            messageInput.setText(spannablestringbuilder);
        } else
        {
            messageInput.setText(s);
        }
        messageInput.setSelection(conversation.getDraftCursor());
        updateInputVisibility(messageInput.getText().length());
    }

    @Override
    public void onViewReady()
    {
        super.onViewReady();
        conversation.activate();
    }

    /**
     * Collects finished transfer entries for this conversation from chatStore: by call info for a
     * group, otherwise by the participant's user id. Code 1 sends the label as a text message,
     * code 2 opens EndorseFileTransferActivity for the file named by the label, and other codes
     * are skipped.
     */
    private void handlePendingFiles()
    {
        Vector vector;
        Enumeration enumeration;
        if(conversationState.hasContact())
        {
            vector = chatStore.takeCompletedWithNotice(conversationState.getCallInfo());
        } else
        {
            Contact contact = conversationState.getPrimaryParticipant();
            vector = chatStore.takeCompletedWithJob(contact.getUserId());
        }
        for(enumeration = vector.elements(); enumeration.hasMoreElements();)
        {
            TransferEntry transferentry = (TransferEntry)enumeration.nextElement();
            if(transferentry.getCode() == 1)
            {
                conversation.sendMessage(transferentry.getLabel());
            } else
            {
                if(transferentry.getCode() != 2)
                    continue;
                Intent intent = new Intent(getHostActivity(), EndorseFileTransferActivity.class);
                String s = transferentry.getLabel();
                intent.putExtra("conversationId", conversationId.toString());
                intent.putExtra("serviceType", String.valueOf(conversation.getIndex()));
                intent.putExtra("FILE_TRANSFER_FILE_NAME", s);
                intent.putExtra("FILE_TRANSFER_MAX_DESCRIPTION_LENGTH", conversation.getMaxMessageLength());
                intent.putExtra("ENABLE_FILE_DESCRIPTION", conversationState.isDescriptionEnabled());
                // Calls super directly, so the tracked request id does not advance. The result
                // returns as 1234, which onActivityResult hands to the attachment controller when
                // it is not the tracked request.
                super.startActivityForResult(intent, 1234);
            }
        }

    }

    @Override
    public void onStop()
    {
        // The draft is saved before the release, because releaseConversation clears conversation.
        saveDraft();
        super.onStop();
        releaseConversation();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Closes any open attachment menu before the conversation is deactivated.
        if(fileTransferController != null)
            fileTransferController.dismissAttachmentMenu();
        // This is the counterpart of activate in onViewReady.
        conversation.deactivate();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(emoticonsKeyboard != null)
            emoticonsKeyboard.hidePopup();
        releaseView(chatView);
    }

    @Override
    public void onResumeScreen()
    {
        if(chattingWithView != null)
            chattingWithView.setText(conversationState.getDisplayName());
        updateInputVisibility(messageInput.getText().length());
        Contact contact = conversation.getEntry().getPrimaryParticipant();
        if(contact != null)
            updateStatusIcon(contact);
        getHostActivity().supportInvalidateOptionsMenu();
    }

    /**
     * Each known item is handled and returns true; an unknown id returns false so other handlers
     * can act.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        boolean flag;
        if(menuitem.getItemId() == ViewIds.securityStateIcon)
        {
            notifier.showMessage(conversation.getPlaceholderText());
        } else
        {
            if(menuitem.getItemId() == ViewIds.leaveGroupMenuItem)
            {
                conversationState.showStatusDialog();
            } else
            {
                if(menuitem.getItemId() == ViewIds.groupInfoOption || menuitem.getItemId() == ViewIds.groupInfoOption2)
                {
                    conversationState.showGroupInfo();
                } else
                {
                    if(menuitem.getItemId() == ViewIds.muteConversationItem)
                    {
                        conversationState.toggleMute();
                    } else
                    {
                        if(menuitem.getItemId() == ViewIds.clearChat)
                        {
                            conversation.requestUpdate();
                        } else
                        {
                            if(menuitem.getItemId() != ViewIds.blockContact)
                                return false;
                            Contact contact = conversationState.getPrimaryParticipant();
                            // A blocked contact is passed to unsubscribe, and any other contact to
                            // subscribe.
                            if(contact.isBlocked())
                                rosterPresenter.unsubscribe(contact.getUserId());
                            else
                                rosterPresenter.subscribe(contact.getUserId());
                        }
                    }
                }
            }
        }
        flag = true;
        return flag;
    }

    @Override
    public void onReset()
    {
        refreshMessageList(null);
    }

    @Override
    public void onUpdate(CallRecordSink callrecordsink)
    {
        refreshMessageList(callrecordsink);
    }

    @Override
    public void onEntryChanged(EventGroup eventgroup)
    {
    }

    /**
     * The first call wraps a new ChatListAdapter in ChatLogRefreshTask and installs the scroll
     * listener. Later calls turn expansion off, update the wrapped adapter, then set the expanded
     * state from hasMoreEntries. A null record replaces all items, and a non-null one goes to
     * updateItems with the fresh copy. The list is always re-bound and scrolled to
     * conversation.getPosition().
     */
    private void refreshMessageList(CallRecordSink callrecordsink)
    {
        Vector vector = conversation.getEntriesCopy();
        if(messageAdapter == null)
        {
            messageAdapter = new ChatLogRefreshTask(this, getHostActivity(), new ChatListAdapter(getHostActivity(), vector, adapterFactory));
            messageList.setOnScrollListener(new ChatLogScrollListener(this));
        } else
        {
            messageAdapter.setExpansionEnabled(false);
            ChatListAdapter chatlistadapter = (ChatListAdapter)messageAdapter.getWrappedAdapter();
            if(callrecordsink == null)
                chatlistadapter.setItems(vector);
            else
                chatlistadapter.updateItems(vector, callrecordsink);
            messageAdapter.setExpanded(conversation.hasMoreEntries());
        }
        messageList.setAdapter(messageAdapter);
        messageList.setSelection(conversation.getPosition());
    }

    @Override
    public void onStateChanged(int i)
    {
    }

    @Override
    public void onSelectAll()
    {
        messageInput.setText("");
    }

    /**
     * Re-enables the send button that SendClickListener disables after a successful send.
     */
    @Override
    public void onClearSelection()
    {
        sendButton.setEnabled(true);
    }

    /**
     * Every action works on selectedMessage, set by setSelectedMessage. Copy acts only on
     * TextMessage entries but still consumes the item; unknown ids go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem menuitem)
    {
        int i = menuitem.getItemId();
        boolean flag;
        if(i == ViewIds.deleteLog)
        {
            conversation.onEventChanged(selectedMessage);
            flag = true;
        } else
        if(i == ViewIds.copyText)
        {
            if(selectedMessage instanceof TextMessage)
            {
                TextMessage textmessage = (TextMessage)selectedMessage;
                clipboard.setText(textmessage.getMessage());
                notifier.showMessage(LocalizedStrings.getChatTextCopied());
            }
            flag = true;
        } else
        if(i == ViewIds.addToPhonebook)
        {
            startPhonebookIntent(selectedMessage.getParticipant().toString(), false);
            flag = true;
        } else
        if(i == ViewIds.resend)
        {
            resendMessage(selectedMessage);
            flag = true;
        } else
        if(i == ViewIds.failureDetails)
        {
            showFailureDetails(selectedMessage);
            flag = true;
        } else
        {
            flag = super.onContextItemSelected(menuitem);
        }
        return flag;
    }

    @Override
    protected Contact getSelectedContact()
    {
        Contact contact;
        if(selectedMessage != null)
            contact = rosterPresenter.findContact(selectedMessage.getParticipant());
        else
            contact = null;
        return contact;
    }

    final void updateCharacterCount(String s)
    {
        if(conversation.isSms())
        {
            boolean flag = false;
            int i = TextMessageHandler.encodeUtf8(s).length;
            SmsPayloadFormat smspayloadformat = SmsPayloadFormat.current();
            String s1;
            // Trim the text until its encoded size fits into the SMS payload.
            for(; i > smspayloadformat.maxSize(); i = TextMessageHandler.encodeUtf8(s1).length)
            {
                // Each pass cuts the text to at most maxSize chars, and at least one char fewer,
                // then measures the encoded bytes again. Example with maxSize 160: 200 one-byte
                // chars become 160 in one pass, while 100 two-byte chars (200 bytes) lose one char
                // per pass until 80 chars fit in 160 bytes.
                s1 = s.substring(0, Math.min(s.length() - 1, smspayloadformat.maxSize()));
                flag = true;
                s = s1;
            }

            // A trimmed text is written back to both the draft and the input, keeping the input's
            // state, and the draft cursor is taken from the input.
            if(flag)
            {
                conversation.setDraftText(s);
                messageInput.setTextKeepState(s);
                conversation.setDraftCursor(messageInput.getSelectionStart());
            }
            // The counter shows the encoded length, the maximum and sizeClassOf that length;
            // non-SMS chats show countRemaining instead.
            int j = smspayloadformat.sizeClassOf(i);
            String s2 = LocalizedStrings.formatNumberOfChars(String.valueOf(i), String.valueOf(smspayloadformat.maxSize()), String.valueOf(j));
            charactersLeft.setText(s2);
        } else
        {
            charactersLeft.setText(LocalizedStrings.formatAboutNCharactersRemaining(String.valueOf(conversation.countRemaining(s))));
        }
    }

    /**
     * A null number yields the conversation's own display name.
     */
    public String getTitleFor(Msisdn msisdn)
    {
        String s;
        if(msisdn != null)
            s = rosterPresenter.getDisplayNameFor(msisdn);
        else
            s = conversationState.getDisplayName();
        return s;
    }

    public void setSelectedMessage(CallRecordSink callrecordsink)
    {
        selectedMessage = callrecordsink;
    }

    public AttachmentController getFileTransferController()
    {
        return fileTransferController;
    }

    @Override
    public void onHideScreen()
    {
        if(chattingWithView != null && isGroupConversation())
        {
            int i = 0;
            if(conversationState.isMuted())
                i = DrawableResources.muted_conversation;
            chattingWithView.setCompoundDrawablesWithIntrinsicBounds(0, 0, i, 0);
        }
        getHostActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void startActivityForRequest(Intent intent, RequestCode requestcode)
    {
        // Example: if REQUEST_CODE_COUNT has ordinal n, the first request uses n+1 and the next
        // n+2. Each call replaces the tracked conversation and type, so only the newest request is
        // matched.
        lastActivityRequestId++;
        conversationIdOnLastRequest = conversationId.toString();
        requestTypeOnLastRequest = requestcode;
        super.startActivityForResult(intent, lastActivityRequestId);
    }

    @Override
    public void onActivityResult(int i, int j, Intent intent)
    {
        super.onActivityResult(i, j, intent);
        // Matches only the newest tracked request, and only while the same conversation is loaded.
        // Camera, sound-recording and file-choice results with RESULT_OK (-1) go on to the endorse
        // screen when the resolved file exists; otherwise a centered long toast reports it
        // missing.
        if(i == lastActivityRequestId && conversationId != null && conversationId.toString().equals(conversationIdOnLastRequest))
        {
            boolean flag;
            if(requestTypeOnLastRequest == RequestCode.CAMERA_VIDEO_REQUEST || requestTypeOnLastRequest == RequestCode.CAMERA_PICTURE_REQUEST || requestTypeOnLastRequest == RequestCode.RECORD_SOUND_REQUEST || requestTypeOnLastRequest == RequestCode.FILE_CHOOSE_REQUEST)
                flag = true;
            else
                flag = false;
            if(j == -1 && flag)
            {
                String s = fileTransferController.resolveFilePath(intent);
                if(s != null && com.evralin.utils.datastorage.RawFile.checkExists(s, true))
                {
                    Intent intent1 = new Intent(getHostActivity(), EndorseFileTransferActivity.class);
                    // Takes the id and service type from the host intent URI, the same parameters
                    // loadConversationFromIntent reads.
                    intent1.putExtra("conversationId", getHostActivity().getIntent().getData().getQueryParameter("conversationId"));
                    intent1.putExtra("serviceType", getHostActivity().getIntent().getData().getQueryParameter("uiServiceType"));
                    intent1.putExtra("FILE_TRANSFER_FILE_NAME", s);
                    intent1.putExtra("FILE_TRANSFER_MAX_DESCRIPTION_LENGTH", fileTransferController.getUploader().getMaxMessageLength());
                    intent1.putExtra("ENABLE_FILE_DESCRIPTION", conversationState.isDescriptionEnabled());
                    super.startActivityForResult(intent1, 1234);
                    return;
                }
                Toast toast = Toast.makeText(getHostActivity(), LocalizedStrings.getFileNotFound(), 1);
                toast.setGravity(17, 0, 0);
                toast.show();
                return;
            }
        } else
        if(i == 1234)
            fileTransferController.handleActivityResult(requestTypeOnLastRequest, j, intent);
        // Reached after a handled 1234 result, after an unmatched request, or after a tracked
        // result that was not RESULT_OK or not a media request. The returns above skip this
        // clearing.
        conversationIdOnLastRequest = null;
        requestTypeOnLastRequest = null;
    }

    public Msisdn getLocalUser()
    {
        Msisdn msisdn;
        if(rosterPresenter != null)
            msisdn = rosterPresenter.getOwnAddress();
        else
            msisdn = null;
        return msisdn;
    }

    /**
     * A conversation with hasContact is treated as a group throughout this class.
     */
    public boolean isGroupConversation()
    {
        return conversationState.hasContact();
    }

    public void resendMessage(CallRecordSink callrecordsink)
    {
        if(conversation.getEntry().isInputDisabled())
            notifier.showMessage(LocalizedStrings.getCannotSendMessageToDisabledContact());
        else
        if(callrecordsink instanceof ChatSession)
            conversation.handleMessage((ChatSession)callrecordsink);
    }

    /**
     * Details are shown only for messages that isFrom reports as sent by the local user.
     */
    public void showFailureDetails(CallRecordSink callrecordsink)
    {
        if(callrecordsink.isFrom(getLocalUser()))
            conversation.showFormattedMessage(callrecordsink);
    }

    /**
     * Presence 1 picks the theme's online icon, 2 the busy drawable, and any other value the
     * offline icon. The icon is set only for one-to-one chats that have a title view.
     */
    protected void updateStatusIcon(Contact contact)
    {
        int i;
        switch(contact.getEffectivePresence())
        {
        case 1:
            i = application.resolveThemeAttr(SettingsKeys.myEnigmaOnlineIcon);
            break;

        case 2:
            i = DrawableResources.dark_status_busy;
            break;

        default:
            i = application.resolveThemeAttr(SettingsKeys.myEnigmaOfflineIcon);
            break;
        }
        if(chattingWithView != null && !isGroupConversation())
            chattingWithView.setCompoundDrawablesWithIntrinsicBounds(0, 0, i, 0);
    }

    @Override
    public boolean onBackPressed()
    {
        if(conversation != null)
            conversation.trimEntries(false);
        return super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        boolean flag;
        // When the emoticons keyboard exists and its onKeyDown returns false, the key stops here:
        // back (4) reports handled and any other key reports unhandled. With no keyboard, or when
        // it returns true, the key goes to the superclass.
        if(emoticonsKeyboard != null && !emoticonsKeyboard.onKeyDown(i, keyevent))
        {
            if(i != 4)
                flag = false;
            else
                flag = true;
        } else
        {
            flag = super.onKeyDown(i, keyevent);
        }
        return flag;
    }

    public AppComponent getServiceFactory()
    {
        return serviceLocator;
    }

    /**
     * Shows user-facing messages; package-visible so MessageLengthFilter can use it.
     */
    TaskQueue notifier;
    protected ProvisioningManager policy;
    private ViewFactory adapterFactory;
    private ConversationId conversationId;
    protected FileUploadChat conversation;
    protected CallSession conversationState;
    private PendingTransferQueue chatStore;
    protected PermissionChecker featureFlags;
    protected EditText messageInput;
    private View smsInfoContainer;
    TextView charactersLeft;
    ImageButton sendButton;
    ImageButton attachButton;
    EmoticonsKeyboard emoticonsKeyboard;
    private ImageView emoticonsButton;
    private LinearLayout emoticonsContainer;
    private SizeMonitoringLinearLayout rootLayout;
    protected View chatView;
    /**
     * Created by the first refreshMessageList, and wraps the ChatListAdapter.
     */
    com.evralin.android.ui.ExpandableWrapperAdapter messageAdapter;
    ListView messageList;
    protected TextView chattingWithView;
    /**
     * The message the context menu acts on; null until setSelectedMessage is called.
     */
    private CallRecordSink selectedMessage;
    /**
     * Kept across reloads of the same chat; see loadConversationFromIntent.
     */
    protected AttachmentController fileTransferController;
    private ClipboardManager clipboard;
    /**
     * Id of the newest startActivityForRequest, carried across recreation in the bundle.
     */
    private int lastActivityRequestId;
    private String conversationIdOnLastRequest;
    private RequestCode requestTypeOnLastRequest;
    /**
     * Holds the same key literal that onCreateView and FullScreenEditCallback use directly.
     */
    final String fullScreenEditKey;
    /**
     * Settings file holding the landscape full-screen edit setting that onCreateView checks.
     */
    final QnSettingsData chatSettings;
}
