/*
 * Maps a chosen menu position back to its attachment type key through the types vector and stores
 * the key in the owner. It then launches at once or, when the uploader asks for it, shows the
 * upload warning first.
 */
package com.evralin.commons;

import java.util.Vector;

class AttachmentTypeSelectListener implements net.a.a.g
{
    final AttachmentController owner;
    final Vector      types;

    AttachmentTypeSelectListener(AttachmentController owner, Vector types)
    {
        this.owner = owner;
        this.types = types;
    }

    @Override
    public void cZ( int menuItem )
    {
        Integer type = (Integer) types.elementAt( menuItem );
        owner.attachmentType = type.intValue();
        if( !owner.uploader.shouldShowUploadWarning(owner.attachmentType) )
        {
            owner.launchAttachmentType( owner.attachmentType );
        }
        else
        {
            owner.showUploadWarningDialog();
        }
    }
}
