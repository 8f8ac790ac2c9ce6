package com.evralin.commons;

import android.widget.AbsListView;

/**
	 * Scroll listener that enables list expansion when the user scrolls and
	 * forwards the scroll position to the fragment.
	 */
	class  ChatLogScrollListener implements AbsListView.OnScrollListener
	{

		
        @Override
        public void onScrollStateChanged(AbsListView list, int scrollState) {
            // Only touch scrolling and flinging count; SCROLL_STATE_IDLE leaves expansion
            // untouched, so programmatic scrolling never enables it.
            if (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING) {
                // Scrolled by users request.
                owner.messageAdapter.setExpansionEnabled(true);
            }
        }
        
        ChatLogScrollListener(ChatSmsBaseFragment owner)
        {
        	this.owner = owner;
        }
        
		/**
		 * Forwards every scroll callback; totalItems is not passed on.
		 */
		public void onScroll(AbsListView list, int firstVisible, int visibleItems, int totalItems) {
            // Uses the fragment's own list view and chat log rather than the list argument, so
            // this listener is meant for that single list.
            owner.handleScrollPaging(owner.messageList, owner.conversation, firstVisible, visibleItems);
        }
        
        final ChatSmsBaseFragment owner;

    }
