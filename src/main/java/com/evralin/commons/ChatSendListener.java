/*
 * Tab-change listener that ignores the tab name it gets and instead asks the call screen to show
 * the home tab for the stored toolbar item's type.
 */
package com.evralin.commons;

import com.evralin.commons.calls.ToolbarItem;

class ChatSendListener implements TabChangeListener {

    final ChatActivity chatActivity;
    final ToolbarItem chatEvent;

    ChatSendListener(ChatActivity host, ToolbarItem chatEvent) {
        this.chatActivity = host;
        this.chatEvent = chatEvent;
    }

    @Override
    public void setCurrentTab(String tabName) {
        chatActivity.app.getCallScreen().showHomeTab(chatEvent.type);
    }
}
