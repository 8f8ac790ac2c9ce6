/*
 * Shows the contact list with a row of filter tabs, a collapsible search box and a syncing panel,
 * and reloads contacts whenever the tab or the search text changes. The selected tab id
 * (contactFilter) and searchText meet in applyFilter. It sets the name filter on a FilterBase
 * cached per filter type, then calls refresh to load contacts from the roster presenter into one
 * reused adapter. Tab and search state are written to a Bundle on save and on pause, then read
 * back in onCreateView. Rename, delete and request dialogs are queued through the contact service,
 * with small helpers that call back into this fragment.
 */
package com.evralin.commons;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.evralin.android.ui.BackgroundTiler;
import com.evralin.android.ui.CollapsableSearchView;
import com.evralin.android.ui.ViewFactory;
import com.evralin.android.ui.ViewStateUtils;
import com.evralin.commons.calls.CallSession;
import com.evralin.commons.calls.FilterBase;
import com.evralin.commons.calls.ListPosition;
import com.evralin.commons.calls.Refreshable;
import com.evralin.contacts.Contact;
import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.strings.LocalizedStrings;
import com.evralin.recipient.Msisdn;

import java.util.Objects;
import java.util.Vector;

public abstract class PhonebookBaseFragment extends ContactMenuFragment implements View.OnLongClickListener, Refreshable {
    /**
     * Created once, on the first refresh; later refreshes only swap its items, and a rebuilt list
     * view is attached to this same instance.
     */
    protected com.evralin.android.ui.ItemListAdapter contactAdapter;
    /**
     * Last list returned by listContacts for the active filter. It is replaced on each refresh and
     * handed to the adapter.
     */
    protected Vector contacts;
    /**
     * View id of the selected filter tab, not a filter type. 0 means none yet and is replaced by
     * applicationContactsFilter in onCreateView.
     */
    protected int contactFilter;
    protected ListView contactList;
    protected View contentView;
    protected TableLayout filterTabsTable;
    protected CollapsableSearchView searchView;
    protected MenuItem searchMenuItem;
    protected TableRow filterTabsRow;
    /**
     * Every child of the tab row, captured at view creation, so tabs that populateFilterTabs
     * removes from the row can be added back later.
     */
    protected Vector filterTabs;
    protected TableLayout synchronizingPanel;
    /**
     * Filters are keyed by filter type, not tab id, so tabs that map to the same type share one
     * FilterBase.
     */
    protected SparseArray filterCache = new SparseArray();
    /**
     * Bundle from onActivityCreated, or a snapshot rebuilt on pause. onCreateView uses it when no
     * state is passed in, and setupSearchView restores the search box from it.
     */
    private Bundle savedState = null;
    /**
     * Current search query. It is package-visible so the search listeners can set it before
     * calling applyFilter, and a restored null becomes the empty string.
     */
    String searchText = "";

    /**
     * Row layout for one contact, used only when refresh first creates the adapter.
     */
    protected abstract int getItemLayoutId();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept so onCreateView and setupSearchView can restore from it; it is null on a first
        // creation.
        this.savedState = savedInstanceState;
    }

    /**
     * Writes the tab id, the search text and the search view's expanded state. onSaveInstanceState
     * and resetSavedState both use it, so the same keys are read back in onCreateView.
     */
    private void saveState(Bundle state) {
        state.putInt("ContactListFragment.contactFilter.option", this.contactFilter);
        state.putString("ContactListFragment.searchFilter", this.searchText);
        ViewStateUtils.saveSearchState(state, getHostActivity(), this.searchView, this.searchMenuItem);
    }

    /**
     * With all true and an empty except vector the condition holds for each button, so every
     * captured tab is shown.
     */
    protected void resetFilterTabs() {
        populateFilterTabs(true, new Vector());
    }

    // With all set, adds every tab not in except; otherwise only the tabs in except.
    protected void populateFilterTabs(boolean all, Vector except) {
        // The row is emptied first, so the chosen tabs come back in their captured order.
        this.filterTabsRow.removeAllViews();
        int nButtons = this.filterTabs.size();
        for (int i = 0; i < nButtons; i++) {
            View view = (View) this.filterTabs.elementAt(i);
            if (view instanceof Button) {
                Button button = (Button) view;
                int id = button.getId();
                // Example: all=false with except holding only the favorites tab id adds just that
                // button, while all=true with the same vector adds every other button. Children
                // that are not buttons are never re-added.
                if (except.contains(Integer.valueOf(id)) ? !all : all) {
                    this.filterTabsRow.addView(button);
                    // A fresh listener bound to this tab's id is attached each time the tab is
                    // re-added.
                    button.setOnClickListener(new FilterTabClickListener(this, id));
                }
            }
        }
    }

    protected int getLayoutId() {
        return LayoutResources.contact_list_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to the state kept by onActivityCreated or onPause, so the filter and search
        // survive a rebuilt view that gets no instance state.
        if (savedInstanceState == null) {
            savedInstanceState = this.savedState;
        }
        setHasOptionsMenu(true);
        this.contentView = inflater.inflate(getLayoutId(), null);
        this.contactList = (ListView) this.contentView.findViewById(ViewIds.contactList);
        this.filterTabsTable = (TableLayout) this.contentView.findViewById(ViewIds.filterTabsTable);
        BackgroundTiler.tileBackground(this.filterTabsTable);
        this.filterTabsRow = (TableRow) this.contentView.findViewById(ViewIds.filterTabsRow);
        this.filterTabs = new Vector();
        int childCount = this.filterTabsRow.getChildCount();
        int i = 0;
        // Snapshots the tabs declared in the layout before resetFilterTabs removes and re-adds
        // them.
        while (i < childCount) {
            this.filterTabs.add(this.filterTabsRow.getChildAt(i));
            i++;
        }
        resetFilterTabs();
        if (savedInstanceState != null && savedInstanceState.containsKey("ContactListFragment.contactFilter.option")) {
            this.contactFilter = savedInstanceState.getInt("ContactListFragment.contactFilter.option", 0);
        }
        // 0 covers both a fresh fragment and a saved bundle holding 0; either way the default tab
        // is applicationContactsFilter.
        if (this.contactFilter == 0) {
            this.contactFilter = ViewIds.applicationContactsFilter;
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("ContactListFragment.searchFilter")) {
            this.searchText = savedInstanceState.getString("ContactListFragment.searchFilter");
            if (this.searchText == null) {
                this.searchText = "";
            }
        }
        // Clears the name filter on the chosen tab's filter, creating that filter if needed. It is
        // skipped while there is no roster presenter; the restored search text is applied later
        // through applyFilter.
        if (this.rosterPresenter != null) {
            getFilter(this.contactFilter).setFilterName("");
        }
        this.synchronizingPanel = (TableLayout) this.contentView.findViewById(ViewIds.synchronizingContactsPanel);
        return this.contentView;
    }

    protected void notifyHostPaused() {
        // The host is assumed to be a ThemedActivity; any other activity type throws
        // ClassCastException here.
        ThemedActivity host = (ThemedActivity) getHostActivity();
        if (host != null) {
            host.hideKeyboardFromFocus();
        }
    }

    @Override
    public void onPause() {
        // Hides the keyboard and snapshots filter and search state into savedState before pausing,
        // so a later onCreateView sees current values.
        notifyHostPaused();
        resetSavedState();
        super.onPause();
    }

    /**
     * Replaces savedState with a fresh bundle instead of adding to the old one, so keys from the
     * activity's bundle are dropped.
     */
    final void resetSavedState() {
        this.savedState = new Bundle();
        saveState(this.savedState);
    }

    /**
     * Builds a filter for the type with the subclass's extra filter and caches it by type. Calling
     * it again for a type replaces the cached entry.
     */
    protected FilterBase createFilter(int type, boolean filtered) {
        FilterBase filter = FilterBase.create(this.rosterPresenter, type, filtered, createExtraFilter());
        this.filterCache.put(type, filter);
        return filter;
    }

    /**
     * Maps a tab view id to a filter type plus a filtered flag, then returns the cached filter for
     * that type, creating it on first use.
     */
    protected FilterBase getFilter(int which) {
        int filterType;
        boolean filtered;
        int phookbookFilterId;
        int groupFilterId;
        int mobileFilterId;
        int mobileOrRegisteredFilterId;
        FilterBase filter;
        // Optional filter tabs are resolved by name; 0 when there is no host activity.
        if (getHostActivity() != null) {
            phookbookFilterId = getHostActivity().getResources().getIdentifier("phonebookFilter", "id", getHostActivity().getPackageName());
        } else {
            phookbookFilterId = 0;
        }
        if (getHostActivity() != null) {
            groupFilterId = getHostActivity().getResources().getIdentifier("groupFilter", "id", getHostActivity().getPackageName());
        } else {
            groupFilterId = 0;
        }
        if (getHostActivity() != null) {
            mobileFilterId = getHostActivity().getResources().getIdentifier("mobileFilter", "id", getHostActivity().getPackageName());
        } else {
            mobileFilterId = 0;
        }
        if (getHostActivity() != null) {
            mobileOrRegisteredFilterId = getHostActivity().getResources().getIdentifier("mobileOrRegisteredFilter", "id", getHostActivity().getPackageName());
        } else {
            mobileOrRegisteredFilterId = 0;
        }
        // Checks run in this order. An optional tab matches only when its id resolved to a
        // positive value, so a 0 from a missing resource or host never matches.
        if (phookbookFilterId > 0 && which == phookbookFilterId) {
            filtered = true;
            filterType = 6;
        } else if (mobileOrRegisteredFilterId > 0 && which == mobileOrRegisteredFilterId) {
            filterType = 8;
            filtered = false;
        } else if (which == ViewIds.favoritesFilter) {
            filtered = false;
            filterType = 3;
        } else if (which == ViewIds.blockedFilter) {
            filtered = false;
            filterType = 4;
        } else if (groupFilterId > 0 && which == groupFilterId) {
            filtered = true;
            filterType = 5;
        } else if (mobileFilterId <= 0 || which != mobileFilterId) {
            filtered = true;
            filterType = 1;
        } else {
            filtered = true;
            filterType = 7;
        }
        // The filtered flag matters only when a filter is created; a cached filter for the type is
        // returned as is, whatever flag it was built with.
        FilterBase filter2 = (FilterBase) this.filterCache.get(filterType);
        if (filter2 == null) {
            filter = createFilter(filterType, filtered);
        } else {
            filter = filter2;
        }
        return filter;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Click handling, the context menu, the contacts listener, the initial filter and the
        // scroll restore are set up only while the call state's connecting flag is set.
        if (this.serviceLocator.getCallState().getConnectingFlag()) {
            setItemClickListener();
            registerContextMenu();
            this.rosterPresenter.addContactsListener(this);
            selectFilterTab(this.contactFilter);
            applyFilter();
            restoreScrollPosition();
        }
    }

    @Override
    public void onStop() {
        // Stores the scroll position on the roster presenter before unregistering, for
        // restoreScrollPosition to read on the next start or refresh.
        saveScrollPosition();
        this.rosterPresenter.removeContactsListener(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseView(this.contentView);
    }

    /**
     * Sets selectedContact from the adapter position and reports whether it is a Contact. Any
     * failed lookup sets selectedContact to null, so later handlers see no stale selection: -1, no
     * adapter, a position past the end or a non-Contact item.
     */
    protected boolean selectContact(int position) {
        boolean succeeded = false;
        if (position != -1 && this.contactAdapter != null && position < this.contactAdapter.getCount() && (this.contactAdapter.getItem(position) instanceof Contact)) {
            this.selectedContact = (Contact) this.contactAdapter.getItem(position);
            succeeded = true;
        } else {
            this.selectedContact = null;
        }
        return succeeded;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(MenuResources.contact_list_menu, menu);
        this.searchMenuItem = menu.findItem(ViewIds.search);
        this.searchView = (CollapsableSearchView) MenuItemCompat.getActionView(this.searchMenuItem);
        // 9 is SHOW_AS_ACTION_IF_ROOM (1) plus SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW (8): the search
        // item shows when there is room and expands into its action view.
        MenuItemCompat.setShowAsAction(this.searchMenuItem, 9);
        // Needs searchView set just above, since setupSearchView wires listeners only when it is
        // non-null.
        setupSearchView(this.searchMenuItem);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.userInfo) {
            // The user info item opens the owner's own contact; the false flag is passed through
            // to showContactInfo.
            showContactInfo(this.rosterPresenter.getOwnContact(), false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setItemClickListener() {
        if (this.contactList != null) {
            this.contactList.setOnItemClickListener(new ContactItemClickListener3(this));
        }
    }

    final void showContextMenu(View view) {
        // Used by the row click listener for contacts that get the generic menu. getHostActivity
        // must return an activity here.
        getHostActivity().openContextMenu(view);
    }

    protected void registerContextMenu() {
        // While transfers are pending the list gets no context menu, so rows act only through the
        // item click listener.
        if (!this.conversationRouter.hasPendingTransfers()) {
            registerForContextMenu(this.contactList);
            this.contactList.setOnCreateContextMenuListener(this);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The menu position is both the adapter index and, minus the first visible position, the
        // child to highlight. Example: position 12 with first visible 10 highlights child 2.
        int index = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
        selectContact(index);
        // Pending requests get no menu here; a tap on them goes to the request popup instead.
        if (this.selectedContact != null && !this.selectedContact.isPendingConfirmation()) {
            View view = this.contactList.getChildAt(index - this.contactList.getFirstVisiblePosition());
            ((BaseActivity) getHostActivity()).selectView(view);
            super.onCreateContextMenu(menu, v, menuInfo);
            if (this.selectedContact != null) {
                MenuInflater inflater = getHostActivity().getMenuInflater();
                inflater.inflate(MenuResources.contact_list_context_menu, menu);
                // The favorite and block items need the contact to use the app, and the favorite
                // items also need a phonebook entry. Unblock depends only on the blocked flag and
                // the presence value.
                boolean isReachable = this.rosterPresenter.isUsedByApp(this.selectedContact);
                menu.findItem(ViewIds.addToFavorites).setVisible(isReachable && this.selectedContact.hasPhonebookEntry() && !this.selectedContact.isFavorite() && !this.selectedContact.isBlocked());
                menu.findItem(ViewIds.removeFromFavorites).setVisible(isReachable && this.selectedContact.hasPhonebookEntry() && this.selectedContact.isFavorite());
                menu.findItem(ViewIds.blockContact).setVisible(isReachable && !this.selectedContact.isBlocked() && this.selectedContact.getEffectivePresence() != 4);
                menu.findItem(ViewIds.unblockContact).setVisible(this.selectedContact.isBlocked() && this.selectedContact.getEffectivePresence() != 4);
            }
            menu.setHeaderTitle(this.selectedContact.getLabel());
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // With no selection, every item goes to the superclass unchanged.
        if (this.selectedContact == null) {
            return super.onContextItemSelected(item);
        }
        if (item.getItemId() == ViewIds.deleteContact) {
            confirmDeleteContact(this.selectedContact);
            return true;
        }
        if (item.getItemId() == ViewIds.renameContact) {
            confirmRenameContact(this.selectedContact);
            return true;
        }
        if (item.getItemId() == ViewIds.addToFavorites) {
            // The flag is changed locally first; updatePresence then pushes the changed contact to
            // the roster presenter.
            this.selectedContact.setFavorite(true);
            String msg = LocalizedStrings.formatAddedToFavorites(this.selectedContact.getLabel());
            this.contactService.showMessage(msg);
            this.rosterPresenter.updatePresence(this.selectedContact);
            return true;
        }
        if (item.getItemId() == ViewIds.removeFromFavorites) {
            this.selectedContact.setFavorite(false);
            String msg2 = LocalizedStrings.formatRemovedFromFavorites(this.selectedContact.getLabel());
            this.contactService.showMessage(msg2);
            this.rosterPresenter.updatePresence(this.selectedContact);
            return true;
        }
        if (item.getItemId() == ViewIds.blockContact) {
            // Block and unblock pass only the user id to the presenter; no local flag is changed
            // here.
            this.rosterPresenter.subscribe(this.selectedContact.getUserId());
            return true;
        }
        if (item.getItemId() == ViewIds.unblockContact) {
            this.rosterPresenter.unsubscribe(this.selectedContact.getUserId());
            return true;
        }
        if (item.getItemId() == ViewIds.sendMessageAndInvite) {
            // No follow-up runnable is passed, unlike the tap path, where ContactFinishRunnable is
            // handed to confirmJoin.
            this.messageSender.confirmJoin(this.selectedContact, null);
            return true;
        }
        if (item.getItemId() == ViewIds.inviteToApplication) {
            // Passes the tell-a-friend text, built from the app name and the feature list's
            // download link, to onNumberCall with the contact's user id. The SMS item below passes
            // empty text instead.
            this.serviceLocator.getCallScreen().onNumberCall(LocalizedStrings.formatTellAFriendMessageText(LocalizedStrings.getApplicationName(), FeatureList.getInstance().getLink().getDownloadUrl()), this.selectedContact.getUserId());
            return true;
        }
        if (item.getItemId() == ViewIds.sendSmsTextMessage) {
            this.serviceLocator.getCallScreen().onNumberCall("", this.selectedContact.getUserId());
            return true;
        }
        return super.onContextItemSelected(item);
    }

    private void confirmRenameContact(Contact contact) {
        // Only the number goes in the bundle; the helper looks the contact up again from it when
        // the dialog is delivered.
        Bundle data = new Bundle();
        data.putString("MSISDN", contact.getUserId().toString());
        this.contactService.enqueueResult(data, new RenameContactDialogHelper(this));
    }

    private void confirmDeleteContact(Contact contact) {
        // Queues a remove/cancel dialog; DeleteContactCallback deletes only when the user
        // confirms.
        this.contactService.enqueueDialog(LocalizedStrings.getAskUserConfirmationToRemoveContactTitle(), LocalizedStrings.formatAskUserConfirmationToRemoveContactText(contact.getDisplayName()), LocalizedStrings.getRemove(), LocalizedStrings.getCancel(), new DeleteContactCallback(this, contact));
    }

    final void showContactRequest(Msisdn msisdn) {
        // The request popup is queued only when the presenter reports the number as starred;
        // otherwise the tap does nothing.
        if (this.rosterPresenter.isStarred(msisdn)) {
            Bundle data = new Bundle();
            data.putString("MSISDN", msisdn.toString());
            this.contactService.enqueueResult(data, new ContactRequestDialogHelper(this));
        }
    }

    final void confirmRejectRequest(Msisdn msisdn) {
        // The discard dialog shows the raw number string, not a display name;
        // RejectRequestCallback acts only when the user confirms.
        this.contactService.enqueueDialog(LocalizedStrings.getAskUserConfirmationToDiscardContactRequestTitle(), LocalizedStrings.formatAskUserConfirmationToDiscardContactRequestText(msisdn.toString()), LocalizedStrings.getDiscard(), LocalizedStrings.getCancel(), new RejectRequestCallback(this, msisdn));
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning false marks the long press as not consumed.
        return false;
    }

    void deleteContact(Msisdn userId) {
        this.rosterPresenter.removeContact(userId);
    }

    /**
     * Drops the search text and shows the list for the active filter again.
     */
    protected void collapseSearch() {
        this.searchText = "";
        applyFilter();
    }

    final void applyFilter() {
        // The search text is applied to the current tab's filter only. Other cached filters keep
        // their last name until their tab is selected, since selectFilterTab also calls this.
        getFilter(this.contactFilter).setFilterName(this.searchText);
        refresh();
    }

    protected void saveScrollPosition() {
        // Records the first visible position and that row's pixel offset; top is 0 when the list
        // has no children.
        View topView = this.contactList.getChildAt(0);
        int top = topView != null ? topView.getTop() : 0;
        this.rosterPresenter.setCallback(new ListPosition(Objects.requireNonNull(this.rosterPresenter), this.contactList.getFirstVisiblePosition(), top));
    }

    protected void restoreScrollPosition() {
        ListPosition position = this.rosterPresenter.getCallback();
        if (position != null && this.contactList != null) {
            this.contactList.setSelectionFromTop(position.position, position.top);
        }
    }

    protected ViewFactory createRowFactory() {
        return new ContactItemAdapterBase(this);
    }

    @Override
    public void refresh() {
        // Does nothing until a roster presenter exists. Otherwise it reloads contacts for the
        // current filter into the single adapter, keeping the scroll position.
        if (this.rosterPresenter != null) {
            if (this.synchronizingPanel != null) {
                // 0 is View.VISIBLE and 8 is View.GONE, so the panel shows only while syncing.
                this.synchronizingPanel.setVisibility(this.rosterPresenter.isSyncing() ? 0 : 8);
            }
            this.contacts = this.rosterPresenter.listContacts(getFilter(this.contactFilter));
            // The factory is used only when the adapter is first created below.
            ViewFactory factory = createRowFactory();
            ListAdapter oldAdapter = null;
            if (this.contactList != null) {
                oldAdapter = this.contactList.getAdapter();
            }
            if (this.contactAdapter == null) {
                this.contactAdapter = new com.evralin.android.ui.ItemListAdapter(getHostActivity(), getItemLayoutId(), ViewIds.contactName, this.contacts, factory);
                this.contactAdapter.setHeaderLayout(LayoutResources.contact_itemlist_header);
            } else {
                // Saves only when the list already shows an adapter. A freshly rebuilt list then
                // does not overwrite the position stored by onStop.
                if (oldAdapter != null) {
                    saveScrollPosition();
                }
                this.contactAdapter.setItems(this.contacts);
            }
            // A list view rebuilt after a new onCreateView gets the existing adapter attached
            // here.
            if (oldAdapter == null && this.contactList != null) {
                this.contactList.setAdapter(this.contactAdapter);
            }
            restoreScrollPosition();
        }
    }

    private void styleFilterTab(Button btn, boolean isSelected) {
        int backgroundColorId;
        // Colors come from theme attributes resolved through the application. Selected tabs use
        // the selected text and background pair, others the unselected pair.
        int textColorId = this.application.resolveThemeAttr(SettingsKeys.myEnigmaContactListTabSelectedText);
        int nonSelectedTextColorId = this.application.resolveThemeAttr(SettingsKeys.myEnigmaContactListTabUnselectedText);
        btn.setTextColor(getResources().getColor(isSelected ? textColorId : nonSelectedTextColorId));
        int selectedBackgroundColorId = this.application.resolveThemeAttr(SettingsKeys.myEnigmaContactListTabSelectedBackground);
        int nonSelectedBackgroundColorId = this.application.resolveThemeAttr(SettingsKeys.myEnigmaContactListTabUnselectedBackground);
        android.content.res.Resources resources = getResources();
        if (isSelected) {
            backgroundColorId = selectedBackgroundColorId;
        } else {
            backgroundColorId = nonSelectedBackgroundColorId;
        }
        btn.setBackgroundColor(resources.getColor(backgroundColorId));
    }

    protected void selectFilterTab(int id) {
        // The id is stored before styling, so the comparison below and applyFilter both use the
        // new selection.
        this.contactFilter = id;
        for (int i = 0; i < this.filterTabsRow.getChildCount(); i++) {
            // Assumes every child of the tab row is a Button, which holds while populateFilterTabs
            // adds only buttons.
            Button btn = (Button) this.filterTabsRow.getChildAt(i);
            styleFilterTab(btn, btn.getId() == this.contactFilter);
        }
        applyFilter();
    }

    /**
     * Subclasses may supply an extra CallSession filter; it is null here. It is read only when a
     * filter is created and cached.
     */
    protected CallSession createExtraFilter() {
        return null;
    }

    protected void setupSearchView(MenuItem searchMenuItem) {
        if (this.searchView != null) {
            this.searchView.setOnQueryTextListener(new SearchQueryListener(this));
            this.searchView.setOnCloseListener(new SearchCloseListener(this));
            this.searchView.setOnCollapseListener(new SearchCollapseListener(this));
            // Restores the search box from savedState: the onActivityCreated bundle, or the
            // snapshot taken on the last pause or collapse.
            ViewStateUtils.restoreSearchState(this.savedState, getHostActivity(), this.searchView, searchMenuItem);
        }
    }
}
