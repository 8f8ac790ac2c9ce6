/*
 * Stand-in for the popup-menu library's (net.popup.menu, obfuscated net.a.a) item-selection
 * callback: cZ receives the position of the chosen item.
 */
package net.a.a;

public interface g {
    void cZ(int index);
}
