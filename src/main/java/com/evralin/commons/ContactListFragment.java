/*
 * Turns the phonebook contact list into a participant list with a single filter, hiding search,
 * filter tabs and several menu items. A ViewFlipper switches between states while the roster
 * loads. onStart registers with rosterPresenter and starts a refresh. The presenter's callbacks
 * and the refresh label then move the flipper through show, which keeps the loading flag and the
 * label's enabled state in step.
 */
package com.evralin.commons;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evralin.android.ui.ViewFactory;
import com.evralin.commons.calls.ButtonStateListener;
import com.evralin.commons.calls.FilterBase;
import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.strings.LocalizedStrings;

public class ContactListFragment extends PhonebookContactListFragment implements
        ButtonStateListener
{
    protected ViewFlipper flipper;
    protected TextView   refreshView;
    protected boolean loading;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle bundle )
    {
        View rootView = super.onCreateView( inflater, container, bundle );

        /**
         * We don't need search and filter tabs for Forum contacts view.
         */
        rootView.findViewById( ViewIds.filterTabsTable ).setVisibility( View.GONE );
        if( searchView != null )
        {
            searchView.setVisibility( View.GONE );
            searchView = null;
        }

        TextView errorTextView = (TextView) rootView
                .findViewById( ViewIds.errorView );
        // The error child shows the forum name taken from the active theme.
        String forumName = FeatureList.getInstance().getTheme().getThemeName();
        errorTextView.setText( LocalizedStrings.formatForumUnavailable( forumName ) );

        flipper = (ViewFlipper) rootView.findViewById( ViewIds.flipper );
        refreshView = (TextView) rootView.findViewById( ViewIds.refresh );
        refreshView.setText( LocalizedStrings.getForumParticipantsRefresh() );
        refreshView.setEnabled( true );
        // Tapping the label calls refreshContent, which ignores taps while a load is in progress.
        refreshView.setOnClickListener( new RefreshClickListener( this ) );

        return rootView;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // refreshContent runs after both listeners are in place, so its callbacks reach this
        // fragment.
        rosterPresenter.addContactsListener( this );
        rosterPresenter.setListener( this );
        refreshContent();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        rosterPresenter.setListener( null );
    }

    @Override
    protected ViewFactory createRowFactory()
    {
        return new ContactListAdapter( this );
    }

    @Override
    protected void setItemClickListener()
    {
        if( contactList != null )
        {
            contactList.setOnItemClickListener( new ContactItemClickListener( this ) );
        }
    }

    @Override
    public void onPrepareOptionsMenu( Menu menu )
    {
        super.onPrepareOptionsMenu( menu );

        MenuItem item = menu.findItem( ViewIds.synchronizeContacts );
        if( item != null )
        {
            item.setVisible( false );
        }

        item = menu.findItem( ViewIds.blockedContacts );
        if( item != null )
        {
            item.setVisible( false );
        }

        item = menu.findItem( ViewIds.newGroup );
        item.setVisible( false );
    }

    @Override
    protected void setupSearchView( MenuItem searchMenuItem )
    {
        searchMenuItem.setVisible( false );
    }

    /**
     * Left empty because the filter tabs are hidden in onCreateView.
     */
    @Override
    protected void resetFilterTabs()
    {
    }

    /**
     * The arguments are ignored: the filter is always list type 9 with no number required. It is
     * cached under 9 so getFilter reuses it.
     */
    @Override
    protected FilterBase createFilter( int filter, boolean isNumberRequired )
    {
        FilterBase filterBase = FilterBase.create( rosterPresenter, 9, false, null );
        filterCache.put( 9, filterBase );
        return filterBase;
    }

    /**
     * Any listType returns the cached type-9 filter, creating it on first use.
     */
    @Override
    protected FilterBase getFilter( int listType )
    {
        FilterBase filterBase = (FilterBase) filterCache.get( 9 );
        if( filterBase == null )
        {
            filterBase = createFilter( 9, false );
        }
        return filterBase;
    }

    @Override
    protected int getLayoutId()
    {
        return LayoutResources.forum_fragment;
    }

    /**
     * After the base refresh, child 2 is shown when the adapter has rows and child 1 when it is
     * empty; either choice clears loading.
     */
    @Override
    public void refresh()
    {
        super.refresh();
        show( contactAdapter.getCount() > 0 ? 2 : 1 );
    }

    /**
     * isEnabled is ignored. While a load is pending, child 3 is shown, which also clears loading.
     * Otherwise the choice follows the row count, as in refresh.
     */
    @Override
    public void setButtonEnabled( boolean isEnabled )
    {
        if( loading )
            show( 3 );
        else
            show( contactAdapter.getCount() > 0 ? 2 : 1 );
    }

    /**
     * Calls are dropped while loading is true, so repeated taps start only one refresh; showing
     * child 0 marks the load as in progress.
     */
    final void refreshContent()
    {
        if( !loading )
        {
            rosterPresenter.refreshIfNeeded();
            show( 0 );
        }
    }

    @Override
    public void onButtonPressed()
    {
        refresh();
    }

    /**
     * loading is true only for child 0, and the label is disabled exactly then. Before
     * onCreateView sets refreshView, only the flag changes and the flipper is left alone.
     */
    private void show( int view )
    {
        loading = (view == 0);

        if( refreshView != null )
        {
            refreshView.setEnabled( loading ? false : true );
            flipper.setDisplayedChild( view );
        }
    }
}
