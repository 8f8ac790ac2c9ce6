// Stand-in for Google Play services ads: the ad request builder (addTestDevice h, build bk).
package com.google.android.gms.ads;

import java.util.HashSet;
import java.util.Set;

public final class d_2 {

    private final Set testDevices = new HashSet();

    public d_2 h(String deviceId) {
        testDevices.add(deviceId);
        return this;
    }

    public b_2 bk() {
        return new b_2(new HashSet(testDevices));
    }
}
