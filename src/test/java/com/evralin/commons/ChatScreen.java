/*
 * Works a chat the way a user would, through views and adapters. open and openConversation wait
 * for a named row, click it and return the ChatActivity that the click started. send and shown act
 * on that chat. rows reads any list by building each row's view, so every check sees what the
 * adapter would draw.
 */
package com.evralin.commons;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.evralin.myenigma.StandIn;
import java.util.ArrayList;
import java.util.List;

/** A contact's chat screen as the user works it, from the home screen's contact tab. */
final class ChatScreen {

    private ChatScreen() {
    }

    /** Taps the contact of the given name in the contact tab; the chat screen the app opens. */
    static ChatActivity open(Activity home, String name) throws InterruptedException {
        ListView contacts = (ListView) home.findViewById(ViewIds.contactList);
        // waitFor repeats the check, so a list that is still filling passes; a name that never
        // shows ends the test with an AssertionError.
        if (!StandIn.waitFor(() -> rows(contacts, ViewIds.contactName).contains(name))) {
            throw new AssertionError(name + " not in the contact tab");
        }
        // The rows are read again after the wait; when two rows carry the same name, the first one
        // wins.
        int row = rows(contacts, ViewIds.contactName).indexOf(name);
        // The item id comes from the adapter, which is the id a real tap on that row would pass.
        contacts.performItemClick(contacts.getAdapter().getView(row, null, contacts), row,
                contacts.getAdapter().getItemId(row));
        return StandIn.started(ChatActivity.class);
    }

    /** Taps the conversations tab and there the conversation of the given name; the chat screen the app opens. */
    static ChatActivity openConversation(Activity home, String name) throws InterruptedException {
        StandIn.tapTab(home, "messages");
        ListView list = (ListView) home.findViewById(ViewIds.eventLogEntries);
        if (!StandIn.waitFor(() -> rows(list, ViewIds.who).contains(name))) {
            throw new AssertionError(name + " not in the conversations tab");
        }
        int row = rows(list, ViewIds.who).indexOf(name);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        return StandIn.started(ChatActivity.class);
    }

    /** Types the text and taps send. */
    static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(ViewIds.messageInput)).setText(text);
        chat.findViewById(ViewIds.send).performClick();
    }

    /** The texts of the messages the chat shows. */
    static List<String> shown(ChatActivity chat) {
        return rows((ListView) chat.findViewById(ViewIds.chatMessageList), ViewIds.bubbleContent);
    }

    /** The text of the given view in each row of a list. */
    static List<String> rows(ListView list, int id) {
        List<String> texts = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        // A list without an adapter gives an empty list instead of failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView text = (TextView) adapter.getView(i, null, list).findViewById(id);
            // A row that lacks the view adds null, which keeps each index equal to its adapter
            // position; open and openConversation rely on that for indexOf.
            texts.add(text == null ? null : String.valueOf(text.getText()));
        }
        return texts;
    }
}
