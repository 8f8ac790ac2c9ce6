/*
 * Contract for building the AppComponent from the platform context, the event source, and the
 * UI-side call handler, notification sink and indicator view; ContentFactory implements it.
 */
package com.evralin.commons.calls;

import com.evralin.engine2.ApplicationContext;
import com.evralin.events.EventSource2;

public interface PanelFactory {
    
    AppComponent createPanel(
            ApplicationContext contextProvider, 
            EventSource2 eventSource, 
            CallEventHandler callAction,
            NotificationSink notificationSink,
            CallIndicatorView indicatorSink);
}
