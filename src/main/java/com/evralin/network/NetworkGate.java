/*
 * Tracks three flags: network up, suspended and forced. After every change it calls the handler's
 * updateKeepAlive so the handler can read them again.
 */
package com.evralin.network;

public class NetworkGate {

    private boolean networkUp = true;
    private boolean suspended = false;
    private boolean forced = false;

    private ConnectionHandler listener;

    public NetworkGate(ConnectionHandler listener) {
        this.listener = listener;
    }
    /**
     * False only when the network is down and also suspended; for example, networkUp false with
     * suspended false still gives true.
     */
    boolean isAllowed() {
        return networkUp || !suspended;
    }
    /**
     * forced can only turn a false from isAllowed into true, never the other way.
     */
    boolean isAllowedOrForced() {
        return isAllowed() || forced;
    }
    public void suspend() {
        this.suspended = true;
        listener.updateKeepAlive();
    }
    public void resume() {
        this.suspended = false;
        listener.updateKeepAlive();
    }
    public void forceOn() {
        this.forced = true;
        listener.updateKeepAlive();
    }
    void forceOff() {
        this.forced = false;
        listener.updateKeepAlive();
    }
    public void markNetworkUp() {
        this.networkUp = true;
        listener.updateKeepAlive();
    }
    public void markNetworkDown() {
        this.networkUp = false;
        listener.updateKeepAlive();
    }
    public boolean isNetworkUp() {
        return networkUp;
    }
}
