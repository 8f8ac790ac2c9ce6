/*
 * LinkedIn target with type id 3: share tries an app activity named under "com.linkedin".
 * Otherwise it opens the shareArticle page with the link, the app name as title and source, and
 * the default share text as summary.
 */
package com.evralin.android.share;

import android.app.Activity;
import android.net.Uri;

import com.evralin.android.ui.RequestCode;
import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.strings.LocalizedStrings;

public class LinkedInShare extends ShareTarget {

    public LinkedInShare() {
        super(3);
    }

    @Override
    protected String getShareUrl() {
        return FeatureList.getInstance().getLink().getLinkedinUrl();
    }

    @Override
    public RequestCode getRequestType() {
        return RequestCode.LINKEDIN_SHARE_REQUEST;
    }

    @Override
    protected boolean tryNativeShare(Activity activity) {
        return shareViaIntent(activity, buildIntent(), "com.linkedin");
    }

    @Override
    protected boolean tryWebShare(Activity activity) {
        String url = "http://www.linkedin.com/shareArticle?";
        // Every value is URI-encoded and joined with &; only mini is fixed, and the rest come from
        // settings and localized strings.
        url += "mini=" + Uri.encode("true");
        url += "&url=" + Uri.encode(getShareUrl());
        url += "&title=" + Uri.encode(LocalizedStrings.getApplicationName());
        url += "&summary=" + Uri.encode(getShareText());
        url += "&source=" + Uri.encode(LocalizedStrings.getApplicationName());
        return openUrl(activity, url);
    }
}
