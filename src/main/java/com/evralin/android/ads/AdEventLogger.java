/*
 * Ad listener that debug-logs each callback under the class's simple name. On the callback logged
 * as onAdLoaded, it also asks the parent view passed in to lay out again.
 */
package com.evralin.android.ads;

import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.a_2;

public class AdEventLogger extends a_2 {

    private static final String TAG = AdEventLogger.class.getSimpleName();

    private ViewGroup parent;


    public AdEventLogger(ViewGroup parent) {
        this.parent = parent;
    }

    @Override
    public void bi() {
        Log.d(TAG, "onAdLoaded()");
        // Needs a non-null parent, and the constructor does not check for one.
        parent.requestLayout();
    }

    @Override
    public void T(int errorCode) {
        // Codes 0 to 3 map to a reason. Any other code leaves the reason empty, so code 7 logs
        // "onAdFailedToLoad()".
        String errorReason = "";
        switch (errorCode) {
            case 0:
                errorReason = "Internal error";
                break;
            case 1:
                errorReason = "Invalid request";
                break;
            case 2:
                errorReason = "Network Error";
                break;
            case 3:
                errorReason = "No fill";
                break;
            default:
                break;
        }
        Log.d(TAG, String.format( "onAdFailedToLoad(%s)", errorReason));
    }

    @Override
    public void bh() {
        Log.d(TAG, "onAdOpened()");
    }

    @Override
    public void bf() {
        Log.d(TAG, "onAdClosed()");
    }

    @Override
    public void bg() {
        Log.d(TAG, "onAdLeftApplication()");
    }
}
