/*
 * Twitter target with type id 2: tries an activity named under "com.twitter", or else opens the
 * tweet intent page. Both paths use the short share message built from the app name and the
 * Twitter link.
 */
package com.evralin.android.share;

import android.app.Activity;
import android.net.Uri;

import com.evralin.android.ui.RequestCode;
import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.strings.LocalizedStrings;

public class TwitterShare extends ShareTarget {

    public TwitterShare() {
        super(2);
    }

    @Override
    public RequestCode getRequestType() {
        return RequestCode.TWITTER_SHARE_REQUEST;
    }

    @Override
    protected String getShareUrl() {
        return FeatureList.getInstance().getLink().getTwitterUrl();
    }

    @Override
    protected String getShareText() {
        String appName = LocalizedStrings.getApplicationName();
        // The short form replaces the base class's default text, including inside the send intent
        // from buildIntent.
        return LocalizedStrings.formatTellAFriendMessageTextShort(appName, getShareUrl());
    }

    @Override
    protected boolean tryNativeShare(Activity activity) {
        return shareViaIntent(activity, buildIntent(), "com.twitter");
    }

    @Override
    protected boolean tryWebShare(Activity activity) {
        String url = "https://twitter.com/intent/tweet?";
        // The link goes in both original_referer and url, so getShareUrl is read twice; via
        // carries the app name.
        url += "original_referer=" + Uri.encode(getShareUrl());
        url += "&text=" + Uri.encode(getShareText());
        url += "&tw_p=" + Uri.encode("tweetbutton");
        url += "&url=" + Uri.encode(getShareUrl());
        url += "&via=" + Uri.encode(LocalizedStrings.getApplicationName());
        return openUrl(activity, url);
    }
}
