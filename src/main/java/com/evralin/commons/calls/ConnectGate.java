package com.evralin.commons.calls;

import com.evralin.featurelist.bundlesettings.FeatureList;

/**
 * Resets the panel state once there are no items to show.
 */
public class ConnectGate implements PanelHandler {

    private boolean pending = false;
    
    public ConnectGate() {
    }
    
    @Override
    public void onPanelShown() {
        pending = true;
    }
    
    /**
     * Checks list 4 when the extended list is on, else list 2.
     */
    private boolean hasItems(final AppComponent context) {
    	return context.getCallList(FeatureList.getInstance().getFeatureSettings().isExtendedProtocolEnabled() ? 4 : 2).getEntriesCopy().size() != 0;
    }
    
    /**
     * Updates the panel when there are no items and a change is pending or forced.
     * @return true, if the panel was updated
     */
    @Override
    public boolean handlePanel(AppComponent context, boolean forceHide) {

    	// The pending flag is cleared on every call, so one shown panel allows at most one reset
    	// without forceHide.
    	final boolean modify = pending || forceHide;
        if (!hasItems(context) && modify) {
        	context.getCallScreen().showHomeTab(0);
            pending = false;
            return true;
        }
        
        pending = false;
        return false;
    }
}
