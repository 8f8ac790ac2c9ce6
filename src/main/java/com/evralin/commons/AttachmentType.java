/*
 * One attachment menu entry: its title, an icon id resolved through the theme when shown, and the
 * play icon id that getPlayIconRes returns.
 */
package com.evralin.commons;

class AttachmentType
{
    final AttachmentController owner;
    public String     title;
    public int        iconRes;
    public int        playIconRes;

    public AttachmentType( AttachmentController owner, String title, int iconRes,
            int playIconRes )
    {
        this.owner = owner;
        this.title = title;
        this.iconRes = iconRes;
        this.playIconRes = playIconRes;
    }
}
