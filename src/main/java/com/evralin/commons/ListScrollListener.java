/*
 * Scroll listener that forwards every scroll callback to the fragment's handleScrollPaging, using
 * the list view and HistoryListBase given at construction; scroll-state changes are ignored.
 */
package com.evralin.commons;

import android.widget.AbsListView;
import android.widget.ListView;

import com.evralin.commons.calls.HistoryListBase;

class ListScrollListener implements AbsListView.OnScrollListener {
    final BaseContactMenuActivity fragment;
    final ListView listView;
    final HistoryListBase callback;

    ListScrollListener(BaseContactMenuActivity fragment, ListView listView,
            HistoryListBase callback) {
        this.fragment = fragment;
        this.listView = listView;
        this.callback = callback;
    }

    @Override
    public  void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // totalItemCount and the view argument are not used; handleScrollPaging reads the item
        // count from the stored list view instead.
        fragment.handleScrollPaging(listView, callback, firstVisibleItem, visibleItemCount);
    }
}
