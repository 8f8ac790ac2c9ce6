/*
 * Xing target with type id 4: tries an activity named under "com.xing", or else opens the Xing
 * share plugin page with the Xing link. The send intent carries the short share message.
 */
package com.evralin.android.share;

import android.app.Activity;
import android.net.Uri;

import com.evralin.android.ui.RequestCode;
import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.strings.LocalizedStrings;

public class XingShare extends ShareTarget {

    public XingShare() {
        super(4);
    }

    @Override
    protected String getShareText() {
        String appName = LocalizedStrings.getApplicationName();
        // Overriding the base text makes buildIntent send the short form; the web path never uses
        // this text.
        return LocalizedStrings.formatTellAFriendMessageTextShort(appName, getShareUrl());
    }

    @Override
    protected String getShareUrl() {
        return FeatureList.getInstance().getLink().getXingUrl();
    }

    @Override
    public RequestCode getRequestType() {
        return RequestCode.XING_SHARE_REQUEST;
    }

    @Override
    protected boolean tryNativeShare(Activity activity) {
        return shareViaIntent(activity, buildIntent(), "com.xing");
    }

    @Override
    protected boolean tryWebShare(Activity activity) {
        String url = "https://www.xing.com/social_plugins/share?";
        url += "url=" + Uri.encode(getShareUrl());
        // wtmc and sc_p are fixed values; only url varies.
        url += "&wtmc=" + Uri.encode("XING");
        url += "&sc_p=" + Uri.encode("xing-share");
        return openUrl(activity, url);
    }
}
