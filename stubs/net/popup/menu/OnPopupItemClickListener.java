// Stand-in for the popup-menu library net.popup.menu: told the position of the item the user picked.
package net.popup.menu;

public interface OnPopupItemClickListener {

    void onItemClick(int position);
}
