/*
 * Input filter that blocks edits which would make the message invalid for the conversation. It
 * builds the text as it would read after the edit and asks the conversation whether that text is
 * valid. On failure it shows an SMS or chat length message and keeps the replaced range unchanged;
 * on success it refreshes the character counter and accepts the edit.
 */
package com.evralin.commons;

import android.text.InputFilter;
import android.text.Spanned;

import com.evralin.strings.LocalizedStrings;

class MessageLengthFilter
    implements InputFilter
{

    MessageLengthFilter(ChatSmsBaseFragment chatsmsbasefragment)
    {
        fragment = chatsmsbasefragment;
    }

    @Override
    public CharSequence filter(CharSequence charsequence, int i, int j, Spanned spanned, int k, int l)
    {
        CharSequence charsequence1;
        if(fragment.getHostActivity() == null || fragment.conversation == null)
        {
            charsequence1 = null;
        } else
        {
            String s = spanned.toString();
            // Example: dest "hello", k=5, l=5 and source "!" give "hello!".
            String s1 = (new StringBuilder(String.valueOf(s.substring(0, k)))).append(charsequence.toString().substring(i, j)).append(s.substring(l)).toString();
            if(!fragment.conversation.isTextValid(s1))
            {
                if(fragment.conversation.isSms())
                {
                    fragment.notifier.showMessage(LocalizedStrings.getSmsTooLong());
                } else
                {
                    String s2 = LocalizedStrings.formatChatTooLong(String.valueOf(fragment.conversation.getMaxMessageLength()));
                    fragment.notifier.showMessage(s2);
                }
                // Returning the old dest slice k..l cancels the edit, while returning null accepts
                // the source as typed.
                charsequence1 = s.substring(k, l);
            } else
            {
                if(fragment.charactersLeft != null)
                    fragment.updateCharacterCount(s1);
                charsequence1 = null;
            }
        }
        return charsequence1;
    }

    final ChatSmsBaseFragment fragment;
}
