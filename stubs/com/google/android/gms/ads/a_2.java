// Stand-in for Google Play services ads: the ad listener (onAdClosed bf, onAdFailedToLoad T,
// onAdLeftApplication bg, onAdOpened bh, onAdLoaded bi). Every event does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class a_2 {

    public void bf() {
    }

    public void T(int errorCode) {
    }

    public void bg() {
    }

    public void bh() {
    }

    public void bi() {
    }
}
