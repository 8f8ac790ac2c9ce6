/*
 * Returns compiled regex patterns cached by source string, compiling and storing one on a miss; t
 * bounds the cache size.
 */
package com.google.c.a;

import java.util.regex.Pattern;

public class s {

	private t MY;

	public s(int numberOfPatterns) {
		MY = new t(numberOfPatterns);
	}

	public Pattern aD(String regex) {
		Object result = MY.get(regex);
		if (result == null) {
			result = Pattern.compile(regex);
			MY.put(regex, result);
		}
		return (Pattern)result;
	}
}
