/*
 * Events a routed request can receive; isPending tells ReplyListener whether to keep the callback
 * registered once processing starts.
 */
package com.evralin.d.callbacks;

public interface ResponseCallback {
    public abstract void onResult();

    public abstract void onTimeout();

    public abstract void onFailure();

    public abstract void onAck();

    public abstract boolean isPending();
}
