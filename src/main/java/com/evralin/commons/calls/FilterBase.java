/*
 * Base for contact filters. Each subclass supplies matchesFilter, isExcluded and an empty-result
 * description, and this class combines the subclass test with a name search. The static create
 * factory maps a numeric filter code to a subclass, then stores the code, the inverted flag and a
 * caption on the new instance. applyFilter keeps contacts that pass both a WordSearchFilter built
 * from the current name and the subclass test. filter instead passes the whole vector through an
 * optional fallback filter.
 */
package com.evralin.commons.calls;

import com.evralin.debug.assertions.Assertions;
import com.evralin.contacts.Contact;
import com.evralin.strings.LocalizedStrings;

import java.util.Enumeration;
import java.util.Vector;

public abstract class FilterBase implements VectorFilter {
    
    private String description;
    private int filterType;
    private boolean inverted;
    private String filterName;
    /**
     * Only create sets this, and only for code 5, where it becomes a CallListAppender. While it is
     * null, filter returns the very vector it was given.
     */
    private VectorFilter fallbackFilter;
    
    public FilterBase() {
        filterName = "";
    }
    
    @Override
    public Vector filter( final Vector vect ) {
        return fallbackFilter != null ? fallbackFilter.filter( vect ) : vect;
    }
    
    public void setFilterName( final String filterName ) {
        Assertions.assertNotNull( filterName );
        this.filterName = filterName;
    }
    
    public boolean isInverted() {
        return inverted;
    }
    
    public boolean isEnabled() {
        return true;
    }
    
    public boolean isExclusive() {
        return false;
    }
    
    public Vector applyFilter( final Vector items ) {
        // The word filter is rebuilt on every call, so a setFilterName call made between two calls
        // takes effect on the next one.
        final FilterBase wordFilter = new WordSearchFilter( filterName );
        final Vector result = new Vector();
        final Enumeration elements = items.elements();
        while( elements.hasMoreElements() ) {
            // Every element must be a Contact, or this cast throws ClassCastException.
            final Contact item = ( Contact )elements.nextElement();
            // The name test runs first and && short-circuits, so the subclass test only sees
            // contacts that pass it.
            if( wordFilter.matchesFilter( item ) && matchesFilter( item ) ) {
                result.addElement( item );
            }
        }
        return result;
    }
    
    public static FilterBase create( final RosterPresenter manager, 
                                     final int filter, 
                                     final boolean inverted,
                                     final CallSession session ) {
        final FilterBase result;
        final String description;
        // Codes 7 and 8 share one case, and ActiveCallFilter receives the actual code. Any code
        // not listed, such as 0 or 1, yields a RecentCallFilter captioned with the application
        // name.
        switch( filter ) {
            case 2: {
                result = new TypeFilter( manager );
                description = LocalizedStrings.getFilterCaptionOnline();
                break;
            }
            case 3: {
                result = new HighlightFilter( manager );
                description = LocalizedStrings.getFilterCaptionFavorites();
                break;
            }
            case 4: {
                result = new BlockedFilter();
                description = LocalizedStrings.getFilterCaptionBlocked();
                break;
            }
            case 5: {
                // Code 5 needs a session: the assertion checks it before both PrivateCallFilter
                // and its CallListAppender fallback are built from it.
                Assertions.assertNotNull( session );
                result = new PrivateCallFilter( session );
                result.fallbackFilter = new CallListAppender( session );
                description = LocalizedStrings.getFilterCaptionGroup();
                break;
            }
            case 9: {
                result = new SecureCallFilter();
                description = LocalizedStrings.getFilterCaptionForum();
                break;
            }
            case 7:
            case 8: {
                result = new ActiveCallFilter( filter, manager );
                description = LocalizedStrings.getFilterCaptionForum();
                break;
            }
            case 6: {
                result = new RegularCallFilter();
                description = LocalizedStrings.getFilterCaptionAll();
                break;
            }
            default:
                result = new RecentCallFilter( manager );
                description = LocalizedStrings.getApplicationName();
                break;
        }
        // These fields are set after the subclass is constructed, so subclass constructors cannot
        // see them.
        result.description = description;
        result.filterType = filter;
        result.inverted = inverted;
        return result;
    }
    
    public abstract boolean matchesFilter( Contact item );
    
    public abstract boolean isExcluded( Contact item );
    
    public abstract String getDescription();
}
