/*
 * Facebook target with type id 1: share first tries an installed app whose activity class name
 * starts with "com.facebook". If none is found, it falls back to the sharer web page, carrying the
 * configured Facebook link.
 */
package com.evralin.android.share;

import android.app.Activity;
import android.net.Uri;

import com.evralin.android.ui.RequestCode;
import com.evralin.featurelist.bundlesettings.FeatureList;

public class FacebookShare extends ShareTarget {

    public FacebookShare() {
        super(1);
    }

    @Override
    public RequestCode getRequestType() {
        return RequestCode.FACEBOOK_SHARE_REQUEST;
    }

    @Override
    protected boolean tryNativeShare(Activity activity) {
        return shareViaIntent(activity, buildIntent(), "com.facebook");
    }

    @Override
    protected String getShareUrl() {
        return FeatureList.getInstance().getLink().getFacebookUrl();
    }

    @Override
    protected boolean tryWebShare(Activity activity) {
        String url = "http://www.facebook.com/sharer.php?";
        // Encoding stops any ? or & in the link from splitting the query.
        url += "u=" + Uri.encode(getShareUrl());
        return openUrl(activity, url);
    }
}
