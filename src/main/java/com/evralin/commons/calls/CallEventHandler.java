package com.evralin.commons.calls;

import com.evralin.recipient.ConversationId;
import com.evralin.recipient.Msisdn;

/**
 * Receives user and call actions from the UI: the screens to open, the themes to apply and the
 * texts to show.
 */
public interface CallEventHandler {

    void onAccountChanged(RosterPresenter account);
    
    void onContactSelected(CallSession session);
    
    void onCallStatus(ConversationId uuid, int status);
    
    void onNumberCall(String callName, Msisdn uuid);
    
    boolean onAccountToggle(
            RosterPresenter user,
            boolean isEnabled);
    
    void onText(String text);
    
    void showHomeTab(int selectedTab);
    
    void onPlayServicesUnavailable(int errorCode);
    
    void showPlayServicesErrorDialog(int errorCode);
    
    void openLogin();
    
    void openSelfProvisioningLogin();
    
    void openHome();
    
    void openTasks();

    void openAbout();
    
    void openStorePage();
    
    void openTellFriends();
    
    void openPinLock();
    
    void applyAlternativeTheme();
    
    void applyDefaultTheme();
    
    void moveToBackground();
}
