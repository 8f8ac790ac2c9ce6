package com.evralin.commons;

/*
 * Helper class to represent a single menu entry of a context menu.
 */
 public class  MenuEntry {

    /**
     * titleRes and iconRes are resource ids resolved when the menus are built.
     */
    public MenuEntry(ContactMenuFragment owner, int tRes, int icRes) {
        this.owner = owner;
        this.titleRes = tRes;
        this.iconRes = icRes;
    }

    public int titleRes;
    public int iconRes;

    final ContactMenuFragment owner;
}
