/*
 * Boot receiver whose only customization is naming Service as its service class.
 */
package com.evralin.myenigma;

import com.evralin.android.telephony.BaseBootReceiver;

public class BootBroadcastReceiver extends BaseBootReceiver {

    @Override
    protected Class getServiceClass() {
        return Service.class;
    }
}
