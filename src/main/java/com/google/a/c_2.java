package com.google.a;

import com.google.android.gms.ads.e;

@Deprecated
public final class c_2 { 
	/**
	 * Negative width and height are kept as given and passed to e unchanged.
	 */
	public static final c_2 jT = new c_2(-1, -2, "mb"); 

	public static final c_2 jU = new c_2(320, 50, "mb"); 
	public static final c_2 jV = new c_2(300, 250, "as"); 
	public static final c_2 jW = new c_2(468, 60, "as"); 
	public static final c_2 jX = new c_2(728, 90, "as"); 
	public static final c_2 jY = new c_2(160, 600, "as");
	
	private final e jS; 
	
	/**
	 * The name argument is not stored; equality and hashing rest only on the width and height held
	 * by e.
	 */
	private c_2(int width, int height, String name) {
		this(new e(width, height));
	}

	public c_2(e delegate) {
		this.jS = delegate;
	}

	@Override
	public boolean equals(Object object) { 
		// Instances with equal delegates are equal even if built through different constructors.
		if (!(object instanceof c_2)) return false; 
		c_2 rhs = (c_2) object; 
		return this.jS.equals(rhs.jS); 
	} 
	@Override
	public int hashCode() { 
		return this.jS.hashCode(); 
	} 
	@Override
	public String toString() { 
		return this.jS.toString(); 
	} 
}
