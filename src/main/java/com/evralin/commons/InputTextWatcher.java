/*
 * Watches the message input. After every edit it passes the new text length to
 * updateInputVisibility, which swaps the send and attach buttons. When an emoticons keyboard
 * exists, it also reapplies emoticon spans over the changed range (start i, count k) of the live
 * Editable.
 */
package com.evralin.commons;

import android.text.Editable;
import android.text.TextWatcher;

import com.evralin.emoticonskeyboard.EmoticonsKeyboard;

class InputTextWatcher
    implements TextWatcher
{

    InputTextWatcher(ChatSmsBaseFragment chatsmsbasefragment)
    {
        fragment = chatsmsbasefragment;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        fragment.updateInputVisibility(editable.length());
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        if(fragment.emoticonsKeyboard != null)
        {
            String s = charsequence.toString();
            Editable editable = fragment.messageInput.getText();
            EmoticonsKeyboard.applyEmoticonSpans(fragment.serviceLocator.getPlatform(), editable, s, i, k);
        }
    }

    final ChatSmsBaseFragment fragment;
}
