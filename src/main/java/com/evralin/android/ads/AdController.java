/*
 * Lifecycle contract for an ad: attach to a parent view, then load, resume, pause and destroy.
 */
package com.evralin.android.ads;

import android.view.ViewGroup;

public interface AdController {
    void attachTo(ViewGroup parentGroup);
    void load();
    void resume();
    void pause();
    void destroy();
}
