/*
 * Toggle callback that onCreateView registers for the message input. When the toggle turns off, it
 * calls chatSettings.move on the landscape full-screen-edit key the fragment reads, printing any
 * IOException.
 */
package com.evralin.commons;

import java.io.IOException;

class FullScreenEditCallback
    implements com.evralin.android.ui.ToggleListener
{

    FullScreenEditCallback(ChatSmsBaseFragment chatsmsbasefragment)
    {
        fragment = chatsmsbasefragment;
    }

    @Override
    public void onToggled(boolean flag)
    {
        if(!flag)
            try
            {
                fragment.chatSettings.move("showFullScreenEditInLandscape", "");
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
            }
    }

    final ChatSmsBaseFragment fragment;
}
