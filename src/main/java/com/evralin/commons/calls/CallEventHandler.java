package com.evralin.commons.calls;

import com.evralin.recipient.ConversationId;
import com.evralin.recipient.Msisdn;

/**
 * Receives user and call actions from the UI. The lettered callbacks are named only by letter, so
 * their meanings are not stated here.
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
    
    void onLevelA(int state);
    
    void onLevelB(int state);
    
    void onLevelC(int state);
    
    void onActionA();
    
    void onActionB();
    
    void onActionC();
    
    void onActionD();

    void onEventA();
    
    void onEventB();
    
    void onEventC();
    
    void onEventD();
    
    void onEventE();
    
    void onEventF();
    
    void onEventG();
}
