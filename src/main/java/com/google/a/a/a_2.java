package com.google.a.a;

import java.util.Date;
import java.util.Set;

@Deprecated
public final class a_2
{

	private final Date jZ;
	private final com.google.a.b_2 ka;
	private final Set kb;
	private final boolean kc;

	/**
	 * Stores the date, gender, keyword set and test flag as given, with no copy or null check.
	 */
	public a_2(Date date, com.google.a.b_2 gender, Set keywords, boolean testMode)
	{
		this.jZ = date;
		this.ka = gender;
		this.kb = keywords;
		this.kc = testMode;
	}

}
