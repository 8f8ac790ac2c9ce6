/*
 * Callback built by ResponseRouter.sendWithTimeout. On a result, timeout or failure it completes
 * the request in TimeoutManager and then runs the supplied Runnable, if there is one.
 */
package com.evralin.d.callbacks;

import com.evralin.utils.QnUuid;

class RoutedCallback implements ResponseCallback {
    @Override
    public boolean isPending() {
        // Always true, so ReplyListener re-registers this callback and arms a timeout when
        // processing starts.
        return true;
    }

    @Override
    public void onResult() {
        ResponseRouter.getTimeouts(router).complete(requestUuid);
        if(callback!=null)
            callback.run();
    }

    @Override
    public void onTimeout() {
        finish(requestUuid);
    }

    private void finish(QnUuid requestUuid) {
        ResponseRouter.getTimeouts(router).complete(requestUuid);
        if(callback!=null)
            callback.run();
    }

    @Override
    public void onFailure() {
        finish(requestUuid);
    }

    /**
     * No action here; ReplyListener.onAck has already removed the timed entry before calling this.
     */
    @Override
    public void onAck() {
    }

    RoutedCallback(ResponseRouter responseRouter, QnUuid requestUuid, Runnable runnable) {
        router = responseRouter;
        this.requestUuid = requestUuid;
        callback = runnable;
    }

    private final ResponseRouter router;
    private final QnUuid requestUuid;
    private final Runnable callback;
}
