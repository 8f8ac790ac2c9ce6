/*
 * Editor action listener that sends the message when the action is IME_ACTION_SEND (4). It
 * consumes that action whatever the send result; other actions pass on unhandled.
 */
package com.evralin.commons;

import android.view.KeyEvent;
import android.widget.TextView;

class SendOnEnterListener
    implements android.widget.TextView.OnEditorActionListener
{

    SendOnEnterListener(ChatSmsBaseFragment chatsmsbasefragment)
    {
        fragment = chatsmsbasefragment;
    }

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        boolean flag;
        if(i == 4)
        {
            fragment.sendMessage();
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }

    final ChatSmsBaseFragment fragment;
}
