package com.google.a;

@Deprecated
public final class a_2
{
	public static final String jN = com.google.android.gms.ads.b_2.kh;

}
