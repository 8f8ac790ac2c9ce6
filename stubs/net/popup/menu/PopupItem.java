// Stand-in for the popup-menu library net.popup.menu: one entry of a PopupMenu2, a title with an
// optional icon.
package net.popup.menu;

import android.graphics.drawable.Drawable;

public class PopupItem {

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
