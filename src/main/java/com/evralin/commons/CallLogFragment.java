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

    /**
     * Each row's content is filled in by CallLogRowRenderer, which reads back into this fragment.
     */
    @Override
    protected ItemListAdapter createAdapter() {
        CallLogRowRenderer renderer = new CallLogRowRenderer(this);

        return new ItemListAdapter(
                getActivity(),
                LayoutResources.event_log_itemlist,
                ViewIds.contactName,
                presenter.getItems(),
                renderer);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter is attached before load so results from load have a list view to reach.
        attachPresenter(listView, presenter);
        presenter.onEnter();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks the presenter inactive while the fragment is not visible; onStart reloads it.
        presenter.setActive(false);
    }

    @Override
    public void onItemClick(AdapterView ad, View v, int position, long id) {
        EventGroup record = (EventGroup) listAdapter.getItem(position);
        // The presenter decides which record becomes selected, so the bound item may differ from
        // the clicked record.
        selectedItem = presenter.select(record);
        bind(v, selectedItem);

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        getActivity().getMenuInflater().inflate(MenuResources.log_context_menu, menu);
        // The delete item's title comes from the presenter rather than the menu resource.
        menu.findItem(ViewIds.deleteLog).setTitle(presenter.getTitle(true));
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void restoreSelection() {
        super.restoreSelection();
        // Scrolls the list back to the index the presenter kept for the selection.
        listView.setSelection(presenter.getPosition());
    }

    @Override
    String getTitle() {
        return LocalizedStrings.getDeleteAllCallHistory();
    }
}
