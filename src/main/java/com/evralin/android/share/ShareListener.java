/*
 * Receives the target whose activity returned and whether its result was RESULT_OK.
 */
package com.evralin.android.share;

public interface ShareListener {
    void onShareResult(ShareTarget target, boolean success);
}
