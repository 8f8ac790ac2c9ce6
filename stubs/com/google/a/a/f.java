// Stand-in for the legacy Google AdMob SDK: the listener of a mediated interstitial ad.
package com.google.a.a;

@Deprecated
public interface f {
}
