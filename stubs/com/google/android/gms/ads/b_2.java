// Stand-in for Google Play services ads: the ad request, holding the test devices it was built with.
package com.google.android.gms.ads;

import java.util.Set;

public final class b_2 {

    /** Test device id of the emulator. */
    public static final String kh = "B3EEABB8EE11C2BE770B684D95219ECB";

    private final Set testDevices;

    b_2(Set testDevices) {
        this.testDevices = testDevices;
    }
}
