/*
 * Declares phone-number helpers and hands out implementations through getInstance. getInstance
 * resolves a class by name once, caches it in a static field, asks ComponentFactory for an
 * instance and calls init on it before returning. isPlusPrefixed gives subclasses a fallback check
 * for numbers that begin with a plus sign.
 */
package com.evralin.phonebook;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;
import com.evralin.recipient.Msisdn;

import java.util.Hashtable;
import java.util.Vector;

public abstract class PhoneNumberUtilities implements AudioProcessor {

	public abstract boolean isPersonalNumber(String uri);
	public abstract String getRegionCode(String uri);
	public abstract String  getCountryName(String regionCode);
	public abstract String  getCallingCode(String regionCode);
	public abstract String getNationalNumber(String phoneNumberString);
	public abstract Vector getCountryNames();
	public abstract String getCountryNameForCode(String code);
	public abstract void init();
	public abstract Hashtable parseNumberDetails(String region, String number);
	public abstract String formatToE164(String region, String number);
	public abstract String normalizeToE164(String newCountryCode, String numberText);

	/**
	 * Null until the first getInstance call; later calls reuse it instead of looking the name up
	 * again.
	 */
	static Class utilitiesClass;

	public static PhoneNumberUtilities getInstance() {
		Class c;
		if (utilitiesClass == null) {
			c = classForName("com.evralin.phonebook.PhoneNumberUtilities");
			utilitiesClass = c;
		}
		else {
			c = utilitiesClass;
		}
		PhoneNumberUtilities pnu = (PhoneNumberUtilities) ComponentFactory.createInstance(c);
		pnu.init();
		return pnu;
	}


	static Class classForName(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	protected boolean isPlusPrefixed(String uri) {
		// The length test runs first, so an empty or short string returns false before substring
		// is reached; for example "+12345" has six characters and fails.
		if(uri.length()>=7&&(uri.substring(0, 1).equals("+")&&Msisdn.isValid(uri))){
			return true;
		}
		return false;
	}
}
