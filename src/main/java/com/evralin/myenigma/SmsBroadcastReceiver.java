/*
 * SMS receiver that aborts the incoming broadcast, names Service as its service class and supplies
 * a two-byte key built from the feature list.
 */
package com.evralin.myenigma;

import com.evralin.android.telephony.SmsReceiver;
import com.evralin.services.ResetHelper;

public class SmsBroadcastReceiver extends SmsReceiver {
    
    @Override
    protected boolean shouldAbortSms() {
        return true;
    }

    @Override
    protected byte[] getSmsKey() {
        // The primary key byte comes first and the secondary byte second.
        return new byte[] { ResetHelper.getFeatureList().getKey().getPrimaryKey(),
                ResetHelper.getFeatureList().getKey().getSecondaryKey() };
    }

    @Override
    protected Class getServiceClass() {
        return Service.class;
    }   
}
