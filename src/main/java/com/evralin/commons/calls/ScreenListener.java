/*
 * State listener extended with show, hide and resume screen callbacks.
 */
package com.evralin.commons.calls;

public interface ScreenListener extends StateListener {

    void onShowScreen();

    void onHideScreen();

    void onResumeScreen();
}
