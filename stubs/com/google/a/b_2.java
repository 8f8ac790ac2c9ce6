// Stand-in for the legacy Google AdMob SDK: the gender of an ad request.
package com.google.a;

@Deprecated
public enum b_2 {
}
