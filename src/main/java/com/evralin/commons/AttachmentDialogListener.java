/*
 * Handles the upload warning's answer. Confirming launches the kind stored in owner.attachmentType
 * and sets the uploader's warning flag to the inverse of the do-not-show box; any other answer
 * does nothing.
 */
package com.evralin.commons;

import com.evralin.core.commands.CommandListener;
import com.evralin.commons.calls.FileUploadChat;

class AttachmentDialogListener extends CommandListener
{
    final AttachmentController owner;
    final FileUploadChat           sender;

    AttachmentDialogListener(AttachmentController owner, FileUploadChat sender)
    {
        this.owner = owner;
        this.sender = sender;
    }

    @Override
    public void onState( boolean action, boolean checked )
    {
        if( action )
        {
            owner.launchAttachmentType( owner.attachmentType );
            sender.setShowUploadWarning( !checked );
        }
    }
}
