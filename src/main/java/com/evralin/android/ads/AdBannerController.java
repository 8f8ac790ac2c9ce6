/*
 * Looks up a banner ad view by id inside a given parent and forwards load, resume, pause and
 * destroy to it. attachTo must run first, because each other method does nothing unless that
 * lookup found the view.
 */
package com.evralin.android.ads;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.d_2;
import com.evralin.myenigma.R;

public class AdBannerController implements AdController {

    private AdView adView;
    /**
     * True only when attachTo found the view; it does not mean an ad has loaded.
     */
    private boolean loaded;


    @Override
    public void attachTo(ViewGroup parent) {
        adView = (AdView) parent.findViewById(R.id.adView);
        loaded = adView != null;
        if (loaded)
            adView.setAdListener(new AdEventLogger(parent));
    }

    @Override
    public void load() {
        if (loaded) {
            final d_2 request = new d_2();
            request.h(com.google.android.gms.ads.b_2.kh);
            adView.a(request.bk());
        }
    }

    @Override
    public void resume() {
        if (loaded)
            adView.resume();
    }

    @Override
    public void pause() {
        if (loaded)
            adView.pause();
    }

    @Override
    public void destroy() {
        if (loaded)
            adView.destroy();
    }
}
