/*
 * Click handler for the attach button. While the fragment still has a host activity, it opens the
 * file transfer controller's attachment menu, anchored at that button.
 */
package com.evralin.commons;

import android.view.View;

class AttachClickListener
    implements android.view.View.OnClickListener
{

    AttachClickListener(ChatSmsBaseFragment chatsmsbasefragment)
    {
        fragment = chatsmsbasefragment;
    }

    @Override
    public void onClick(View view)
    {
        if(fragment.getHostActivity() != null)
            fragment.fileTransferController.showAttachmentMenu(fragment.attachButton, true);
    }

    final ChatSmsBaseFragment fragment;
}
