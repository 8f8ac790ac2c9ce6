// Stand-in for Google Play services ads: the banner view. It shows no ad: a load request is answered
// at once with "no fill" (error code 3) to the listener, and the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    /** Error code of a request that got no ad. */
    private static final int ERROR_CODE_NO_FILL = 3;

    private a_2 listener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdListener(a_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad for the request: none is had here. */
    public void a(b_2 request) {
        // Unlike the real AdView, which throws IllegalStateException when the ad size or ad unit
        // id is unset, nothing must be set first.
        if (listener != null) {
            listener.T(ERROR_CODE_NO_FILL);
        }
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
