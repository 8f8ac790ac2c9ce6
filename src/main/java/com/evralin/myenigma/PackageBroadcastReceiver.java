/*
 * Package receiver whose only customization is naming Service as its service class.
 */
package com.evralin.myenigma;

import com.evralin.android.telephony.BasePackageReceiver;

public class PackageBroadcastReceiver extends BasePackageReceiver {

    @Override
    protected Class getServiceClass() {
        return Service.class;
    }
}
