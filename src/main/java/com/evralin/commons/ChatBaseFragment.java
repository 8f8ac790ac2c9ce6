/*
 * Binds a log tab's list view to the AbstractCallList picked by the "uiServiceType" argument.
 * onCreate takes the presenter, and onCreateView inflates the list and gets its adapter from
 * createAdapter. onStart and onStop attach and detach the fragment as the presenter's listener.
 * Every presenter callback (reset, update or a changed entry) replaces the adapter's items with
 * the presenter's whole current entry list rather than applying the single change. Subclasses
 * supply the adapter, handle clicks and use selectedItem in their menu handling.
 */
package com.evralin.commons;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evralin.android.ui.ItemListAdapter;
import com.evralin.commons.calls.AbstractCallList;
import com.evralin.commons.calls.CallListListener;
import com.evralin.conversation.event.CallRecordSink;
import com.evralin.conversation.event.EventGroup;

/**
 * List fragment of a log tab: shows the entries of the list model named by the "uiServiceType"
 * argument, passes clicks to {@link #onItemClick} and keeps the entry a context menu was opened
 * for in {@link #selectedItem}.
 */
public abstract class ChatBaseFragment extends ContactMenuFragment implements AdapterView.OnItemClickListener, CallListListener {

    protected AbstractCallList presenter;
    protected ListView listView;
    protected ItemListAdapter listAdapter;
    protected Object selectedItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments; a missing "uiServiceType" key reads as 0.
        presenter = serviceLocator.getCallList(getArguments().getInt("uiServiceType"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.event_log_fragment, container, false);
        listView = (ListView) view.findViewById(ViewIds.eventLogEntries);
        listAdapter = createAdapter();
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
        // Long presses on rows then reach onCreateContextMenu below, whose menuInfo is an
        // AdapterContextMenuInfo for this list.
        registerForContextMenu(listView);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter is attached before load so results from load have a list view to reach.
        presenter.addListener(this);
        presenter.setHidden(false);
        presenter.markPendingUpdate();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks the presenter inactive while the fragment is not visible; onStart reloads it.
        presenter.setHidden(true);
        // Detached after hiding, the reverse of the order used in onStart.
        presenter.removeListener(this);
    }

    /** The list shows the presenter's entries again. */
    @Override
    public void onReset() {
        listAdapter.setItems(presenter.getEntriesCopy());
    }

    @Override
    public void onUpdate(CallRecordSink updates) {
        // The change set itself is not used; the full list is reloaded instead.
        onReset();
    }

    @Override
    public void onEntryChanged(EventGroup logEntry) {
        onReset();
    }

    /**
     * The entry under the menu is selected before the subclasses build the menu for it.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        selectedItem = listAdapter.getItem(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    protected abstract ItemListAdapter createAdapter();
}
