package com.evralin.commons;

import android.content.Context;

import com.evralin.android.ui.ChatListAdapter;
import com.evralin.android.ui.ExpandableWrapperAdapter;

/*
 * Wrapper adapter for the chat log list that collapses the list when an
 * expansion is requested while the chat log is not loading.
 */
class  ChatLogRefreshTask extends ExpandableWrapperAdapter {
     /**
      * Holds the owning fragment so expansion requests can check its chat log and reach its
      * expandable adapter.
      */
     ChatLogRefreshTask(ChatSmsBaseFragment owner,
        	Context context, ChatListAdapter adapter) {
		super(context, adapter);
		this.owner = owner;
	}

	@Override
	public void onExpansionRequested() {
        // While the chat log is still loading, expansion requests are ignored and the adapter
        // stays as it is.
        if (!owner.conversation.isLoading()) {
        	owner.messageAdapter.setExpanded(false);
        } 
	}

	final ChatSmsBaseFragment owner;

}
