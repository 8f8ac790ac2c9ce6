// Stand-in for the legacy Google AdMob SDK: the server parameters handed to a mediation adapter.
package com.google.a.a;

@Deprecated
public abstract class g {
}
