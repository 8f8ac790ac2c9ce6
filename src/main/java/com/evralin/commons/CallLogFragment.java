/*
 * Fragment that lists the call log. It builds its adapter from a copy of the presenter's entries,
 * with rows drawn by CallLogRowRenderer, passes item clicks to the presenter and keeps the list
 * scrolled to the presenter's position.
 */
package com.evralin.commons;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.evralin.android.ui.ItemListAdapter;
import com.evralin.conversation.event.EventGroup;
import com.evralin.strings.LocalizedStrings;

public class CallLogFragment extends ChatBaseFragment {
    public CallLogFragment() {
    }

    @Override
    protected ItemListAdapter createAdapter() {
        CallLogRowRenderer renderer = new CallLogRowRenderer(this);

        return new ItemListAdapter(
                getActivity(),
                LayoutResources.event_log_itemlist,
                ViewIds.contactName,
                presenter.getEntriesCopy(),
                renderer);
    }

    @Override
    public void onItemClick(AdapterView ad, View v, int position, long id) {
        // Each list item is an EventGroup. The click is reported to the presenter and kept as
        // selectedItem, then the clicked row is rebuilt into its existing view v.
        EventGroup record = (EventGroup) listAdapter.getItem(position);
        presenter.onCallEvent(record);
        selectedItem = record;
        listAdapter.getView(position, v, listView);

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        getActivity().getMenuInflater().inflate(MenuResources.log_context_menu, menu);
        // The delete item's title comes from the presenter, not from the menu resource.
        menu.findItem(ViewIds.deleteLog).setTitle(presenter.getTitle(true));
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    public void restoreSelection() {
        listView.setSelection(presenter.getPosition());
    }

    String getHeaderText() {
        return LocalizedStrings.getDeleteAllCallHistory();
    }

    /**
     * The list shows a fresh copy of the presenter's entries after every change, scrolled to the
     * presenter's position.
     */
    @Override
    public void onReset() {
        super.onReset();
        // Runs after super.onReset so the scroll applies to the refreshed list.
        restoreSelection();
    }
}
