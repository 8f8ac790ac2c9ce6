package com.google.a.a;

import android.app.Activity;

@Deprecated
public abstract interface e extends b_2
{
	/**
	 * Like the banner form in c_2 but takes no ad size.
	 */
	public abstract void a(f listener, Activity activity, g serverParameters, a_2 request, j extras);

	public abstract void bc();

}
