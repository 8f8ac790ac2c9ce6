/*
 * Runs when the message list changes size and reloads its items through onReset, skipping the
 * reload when no conversation is loaded.
 */
package com.evralin.commons;

class RefreshMessagesRunnable
    implements Runnable
{

    RefreshMessagesRunnable(ChatSmsBaseFragment chatsmsbasefragment)
    {
        fragment = chatsmsbasefragment;
    }

    @Override
    public void run()
    {
        if(fragment.conversation != null)
            fragment.onReset();
    }

    final ChatSmsBaseFragment fragment;
}
