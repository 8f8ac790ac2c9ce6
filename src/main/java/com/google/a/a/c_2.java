package com.google.a.a;

import android.app.Activity;
import android.view.View;

@Deprecated
public abstract interface c_2 extends b_2
{
	/**
	 * Receives the ad size and request along with the listener and parameters.
	 */
	public abstract void a(d_2 listener, Activity activity, g serverParameters, com.google.a.c_2 adSize, a_2 request, j extras);

	public abstract View bb();

}
