/*
 * Builds the app's AppComponent. It has one groups tab with id 4, a messages and a contacts
 * toolbar item, the shared TAB_IDS, and default layout, gate and tab settings. Mode 4 is set
 * before the component is returned.
 */
package com.evralin.commons.calls;

import com.evralin.engine2.ApplicationContext;
import com.evralin.events.EventSource2;
import com.evralin.selection.ItemList;
import com.evralin.strings.LocalizedStrings;

public class ContentFactory implements PanelFactory {

	
    /**
     * Tab ids handed to every AppComponent this factory creates.
     */
    static int[] TAB_IDS = 
            new int[] {
                1,
                3,
}  ;
    
    @Override
    public AppComponent createPanel(
            ApplicationContext contextProvider, 
            EventSource2 eventSource,
            CallEventHandler callAction, 
            NotificationSink notificationSink, 
            CallIndicatorView indicatorSink) {
        
        ItemList groupTabs = new ItemList();
        groupTabs.addItem(4, LocalizedStrings.getGroups());

        ToolbarItem[] toolbars =
                new ToolbarItem[] {
                new ToolbarItem(null, 4, "messages"),
                new ToolbarItem(null, 0, "contacts")}                ;
      
        AppComponent container =
                new AppComponent(
                        groupTabs,
                        toolbars,
                        contextProvider,
                        eventSource,
                        callAction,
                        notificationSink,
                        indicatorSink,
                        TAB_IDS, new DefaultLayout(), new ConnectGate(),
                        new DefaultTabSettings(this));
        
    
        // Mode 4 matches the groups tab id added above and the default tab of DefaultTabSettings.
        container.setMode(4);
        return container;
    }
}
