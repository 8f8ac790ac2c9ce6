/*
 * Input filter for the group name field that rewrites each inserted piece of text so it stays on a
 * single line.
 */
package com.evralin.commons;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

class GroupNameInputFilter
  implements InputFilter
{
    final CreateGroupFragment fragment;

	GroupNameInputFilter(CreateGroupFragment paramCreateGroupFragment) {
        super();
        fragment = paramCreateGroupFragment;
    }
    @Override
    public CharSequence filter(CharSequence paramCharSequence, int paramInt1, int paramInt2, Spanned paramSpanned, int paramInt3, int paramInt4)
    {
        // Any whitespace (line breaks, tabs) becomes a plain space; spans are kept
        CharSequence localCharSequence = paramCharSequence.toString().substring(paramInt1, paramInt2).replaceAll("\\s", " ");
        // Each whitespace character becomes exactly one space, so the text keeps its length and
        // span offsets copied from start still line up. For example, "a\tb" becomes "a b", three
        // characters either way.
        if ((paramCharSequence instanceof Spanned))
        {
            SpannableString localSpannableString = new SpannableString(localCharSequence);
            localCharSequence = localSpannableString;
            TextUtils.copySpansFrom((Spanned)paramCharSequence, paramInt1, paramInt2, null, localSpannableString, 0);
        }
        // A non-null result is always returned, so the editor inserts this rewritten text instead
        // of the source.
        return localCharSequence;
    }
}
