// Stand-in for the legacy Google AdMob SDK: the listener of a mediated banner ad.
package com.google.a.a;

@Deprecated
public interface d_2 {
}
