/*
 * Stand-in for the popup-menu library's (net.popup.menu, obfuscated net.a.a) menu item: a title
 * and an optional icon.
 */
package net.a.a;

import android.graphics.drawable.Drawable;

public class a_2 {
    private String title;
    private Drawable icon;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Drawable getIcon() {
        return icon;
    }
}
