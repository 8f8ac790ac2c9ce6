// Stand-in for the legacy Google AdMob SDK: the network-specific extras of a mediation request.
package com.google.a.a;

@Deprecated
public interface j {
}
