/*
 * Send button handler. It sends the typed text and disables the button only when sending
 * succeeded; onClearSelection enables it again.
 */
package com.evralin.commons;

import android.view.View;

class SendClickListener
    implements android.view.View.OnClickListener
{

    SendClickListener(ChatSmsBaseFragment chatsmsbasefragment)
    {
        fragment = chatsmsbasefragment;
    }

    @Override
    public void onClick(View view)
    {
        if(fragment.sendMessage())
            fragment.sendButton.setEnabled(false);
    }

    final ChatSmsBaseFragment fragment;
}
