/*
 * Keeps four share targets (Facebook, Twitter, LinkedIn and Xing, with ids 1 to 4) and finds one
 * by id. It routes an activity result to the target whose request code matches and tells the
 * listener whether the result was RESULT_OK.
 */
package com.evralin.android.share;

import android.app.Activity;
import android.content.Intent;

import java.util.Vector;

public class ShareHandler {

    private ShareListener listener;
    Vector shareTargets = new Vector();


    public ShareHandler(ShareListener shareListener) {
        listener = shareListener;
        shareTargets.add(new FacebookShare());
        shareTargets.add(new TwitterShare());
        shareTargets.add(new LinkedInShare());
        shareTargets.add(new XingShare());
    }

    public ShareTarget getTargetById(int typeId) {
        for (int i = 0; i < shareTargets.size(); i ++) {
            ShareTarget target = (ShareTarget) shareTargets.get(i);
            if (target.getTypeId() == typeId)
                return target;
        }
        // Unknown ids, such as 0 or 5, return null, so callers must check the result.
        return null;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        for (int i = 0; i < shareTargets.size(); i ++) {
            ShareTarget target = (ShareTarget) shareTargets.get(i);
            if (target.getRequestType().matchesOrdinal(requestCode)){
                if (listener != null){
                    listener.onShareResult(target, resultCode == Activity.RESULT_OK);
                }
                // True means the result belonged to a share target and is consumed, even when no
                // listener was set.
                return true;
            }
        }
        return false;
    }
}
