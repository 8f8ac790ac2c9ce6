/*
 * Base for share targets: share first tries a native app through a plain-text send intent, then a
 * web page. Both paths start an activity with the request code, so ShareHandler can match the
 * result later. Subclasses supply the id, request code, link and the two attempts, and the default
 * text comes from the app name and link.
 */
package com.evralin.android.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.evralin.android.ui.RequestCode;
import com.evralin.commons.IntentFactory;
import com.evralin.strings.LocalizedStrings;

import java.util.List;

public abstract class ShareTarget {

    protected int typeId;


    public ShareTarget(int typeId) {
        this.typeId = typeId;
    }

    public int getTypeId() {
        return typeId;
    }

    public boolean share(Activity activity) {
        // Short-circuit order: the web path runs only if the native one is disallowed or found no
        // app. Both hooks return true by default.
        return (canShareNative() && tryNativeShare(activity) || (canShareWeb() && tryWebShare(activity)));
    }

    public abstract RequestCode getRequestType();

    protected abstract boolean tryNativeShare(Activity activity);

    protected abstract boolean tryWebShare(Activity activity);

    protected abstract String getShareUrl();

    protected Intent buildIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, LocalizedStrings.getApplicationName());
        intent.putExtra(Intent.EXTRA_TEXT, getShareText());
        return intent;
    }

    protected boolean shareViaIntent(Activity activity, Intent intent, String packagePrefix) {
        boolean returnValue = false;
        PackageManager manager = activity.getPackageManager();
        List<ResolveInfo> list = manager.queryIntentActivities(intent, 0);
        for (ResolveInfo info : list) {
            // Matches on the activity's class name, not its package, and the first match in query
            // order wins.
            if (info.activityInfo.name.startsWith(packagePrefix)){
                ActivityInfo activityInfo = info.activityInfo;
                ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                intent.setComponent(name);
                // The enum ordinal is the request code that ShareHandler compares through
                // matchesOrdinal.
                activity.startActivityForResult(intent, getRequestType().ordinal());
                returnValue = true;
                break;
            }
        }
        return returnValue;
    }

    protected boolean openUrl(Activity activity, String url) {
        Intent intent = IntentFactory.createViewUriIntent(activity, url);
        activity.startActivityForResult(intent, getRequestType().ordinal());
        return true;
    }

    /**
     * Default long message; Twitter and Xing override it with the short form.
     */
    protected String getShareText() {
        String appName = LocalizedStrings.getApplicationName();
        return LocalizedStrings.formatTellAFriendMessageTextDefault(appName, getShareUrl());
    }

    protected boolean canShareNative() {
        return true;
    }

    protected boolean canShareWeb() {
        return true;
    }
}
