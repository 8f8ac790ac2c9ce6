package com.google.a.a;

@Deprecated
public abstract interface b_2
{

	/**
	 * Returns two Class objects whose use is not defined here.
	 */
	public abstract Class aZ();

	public abstract Class ba();

	public abstract void destroy();

}
