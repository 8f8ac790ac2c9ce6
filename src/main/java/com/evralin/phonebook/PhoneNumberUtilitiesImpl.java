/*
 * Implements the phone-number helpers on top of libphonenumber's PhoneNumberUtil, which init must
 * set before the parsing methods run. Parsing methods turn failures into null, an empty string or
 * an empty table instead of throwing. getCountryNames fills two shared maps, one from country code
 * to localized name and one from name back to region. getCountryName, getCountryNameForCode and
 * getCallingCode read those maps, so their lookups find nothing until getCountryNames has run.
 */
package com.evralin.phonebook;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberType;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.evralin.recipient.Msisdn;
import com.evralin.strings.StringsLoader;

import java.text.Collator;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

public class PhoneNumberUtilitiesImpl extends PhoneNumberUtilities {

	private PhoneNumberUtil phoneUtil;
	private Hashtable countryNames = new Hashtable();
	private Hashtable regionCodes = new Hashtable();

	@Override
	public void init() {
		phoneUtil = PhoneNumberUtil.getInstance();
	}

	/**
	 * Counts unknown and fixed-line types as personal as well as mobile ones; every other type,
	 * such as toll-free or premium-rate, is not.
	 */
	private boolean isPersonal(PhoneNumberType type) {
		switch (type) {
		case PERSONAL_NUMBER: 
		case UAN: 
		case UNKNOWN: 
		case VOIP: 
		case MOBILE: 
		case PAGER: 
		case FIXED_LINE_OR_MOBILE:
		case FIXED_LINE:
			return true;
		default: return false;
		}
	}

	@Override
	public boolean isPersonalNumber(String uri) {
		try {
			// With an empty default region, only input written with a leading plus and a country
			// code parses; other input throws and yields false.
			PhoneNumber phoneNumber = phoneUtil.parseAndKeepRawInput(uri, "");
			if (phoneUtil.isValidNumber(phoneNumber)) {
				String e164 = phoneUtil.format(phoneNumber, PhoneNumberFormat.E164);
				if (e164 != null) {
					// Only input already in exact E.164 form is classified by type; for example
					// "+44 20 7946 0000" with spaces fails this test and falls back to
					// isPlusPrefixed.
					boolean same = e164.equals(uri);
					if (same) {
						PhoneNumberType type = phoneUtil.getNumberType(phoneNumber);
						return isPersonal(type);
					}
				}
			}
			return isPlusPrefixed(uri);
		}
		catch (NumberParseException e) {
			return false;
		}
	}


	@Override
	public String getRegionCode(String uri) {
		String region = null;
		try {
			PhoneNumber phoneNumber = phoneUtil.parseAndKeepRawInput(uri, "");
			region = phoneUtil.getRegionCodeForCountryCode(phoneNumber.getCountryCode());
		}
		catch (NumberParseException e) {
		}
		return region;
	}


	@Override
	public Hashtable parseNumberDetails(String region, String number) {

		Hashtable result = new Hashtable();
		try {
			PhoneNumber phoneNumber = phoneUtil.parse(Msisdn.stripSeparators(number), region);
			result.put("msisdn", phoneUtil.format(phoneNumber, PhoneNumberFormat.E164));
			// The value is "1" when the parsed number's country code maps back to the given
			// region; a parse failure leaves the whole table empty.
			result.put("samecountry", region.equals(phoneUtil.getRegionCodeForCountryCode(phoneNumber.getCountryCode())) ? "1" : "0");
			PhoneNumberType phoneType = phoneUtil.getNumberType(phoneNumber);
			boolean isMobile = phoneType == PhoneNumberType.MOBILE || phoneType == PhoneNumberType.FIXED_LINE_OR_MOBILE;
			result.put("mobile", isMobile ? "1" : "0");
		} catch (NumberParseException e) {
		}
		catch (StringIndexOutOfBoundsException e) {
		}
		return result;
	}


	@Override
	public String formatToE164(String region, String number) {
		String result = null;
		try {
			PhoneNumber phoneNumber = phoneUtil.parse(Msisdn.stripSeparators(number), region);
			result = phoneUtil.format(phoneNumber, PhoneNumberFormat.E164);
		}
		catch (NumberParseException e) {
		}
		return result;
	}


	@Override
	public Vector getCountryNames() {
		Locale[] locales = Locale.getAvailableLocales();
		String lang = StringsLoader.getInstance().getCurrentLanguage();
		Locale defaultLocale = null;
		// Picks the first available locale whose language matches the app language; if none
		// matches, the names come from the default locale.
		for (Locale locale: locales) {
			if (lang.equals(locale.getLanguage())) {
				defaultLocale = locale;
				break;
			}
		}
		for (Locale locale: locales) {
			String country = locale.getCountry();
			String name;
			if (defaultLocale == null) {
				name = locale.getDisplayCountry();
			}
			else {
				name = locale.getDisplayCountry(defaultLocale);
			}
			// Locales without a country, or with no display name for it, are skipped; a repeated
			// country code overwrites the same key.
			if(!"".equals(country)&&!"".equals(name)){
				countryNames.put(country, name);
			}
		}
		phoneUtil = PhoneNumberUtil.getInstance();
		Vector countries = new Vector();
		for (Iterator i = phoneUtil.getSupportedRegions().iterator(); i.hasNext(); ) {
			String region = (String) i.next();
			String val = getCountryName(region);
			// Supported regions with no locale name are left out of both the list and regionCodes.
			if(val !=null){
				countries.add(val);
				regionCodes.put(val, region);    		
			}
		}
		Collator collator =  Collator.getInstance();
		// SECONDARY strength ignores case differences but keeps accent differences when sorting.
		collator.setStrength(Collator.SECONDARY);
		Collections.sort(countries, new CollatorComparator(this, collator));
		return countries;
	}

	@Override
	public String getCountryName(String regionCode) {
		return (String) countryNames.get(regionCode);
	}

	@Override
	public String getCallingCode(String regionCode) {
		String code = "";
		try {
			// regionCodes is keyed by display name, so the argument must be a name returned by
			// getCountryNames; an unknown name gives a country code of 0 and so an empty string.
			int cc = phoneUtil.getCountryCodeForRegion((String)regionCodes.get(regionCode));
			if (cc == 0) {
				code = "";
			}
			else {
				code = ""+cc;
			}
		}
		catch(IllegalStateException e){}
		return code;
	}

	@Override
	public String getNationalNumber(String phoneNumberString) {
		String number = "";
		try {
			PhoneNumber phoneNumber = phoneUtil.parse(phoneNumberString, null);
			long nationalNumber = phoneNumber.getNationalNumber();
			// The number is held as a long, so any leading zero is not in the string.
			number = nationalNumber + "";
		}
		catch (NumberParseException e) {
			e.printStackTrace();
		}
		return number;
	}

	@Override
	public String getCountryNameForCode(String code) {
		String country = "";
		try {
			// code is a numeric calling code such as "44"; a non-numeric code gives "", while a
			// region with no stored name gives null.
			country = (String)countryNames.get(phoneUtil.getRegionCodeForCountryCode(Integer.parseInt(code)));
		}
		catch (Exception e) {
		}
		return country;
	}

	@Override
	public String normalizeToE164(String newCountryCode, String numberText) {
		String result = "";
		PhoneNumber phoneNumber = null;
		try {
			// A numeric country code supplies the default region. A non-numeric one falls to the
			// catch below, which retries with no region, so only plus-prefixed input succeeds
			// there.
			phoneNumber = phoneUtil.parse(Msisdn.stripSeparators(numberText), phoneUtil.getRegionCodeForCountryCode(Integer.parseInt(newCountryCode)));
		}
		catch (NullPointerException e) {
			return result;
		}
		catch (NumberFormatException e) {
			try {
				phoneNumber = phoneUtil.parse(Msisdn.stripSeparators(numberText), null);
			}
			catch (NumberParseException e1) {
				return result;
			}
		}
		catch (NumberParseException e) {
			return result;
		}
		result = phoneUtil.format(phoneNumber, PhoneNumberFormat.E164);
		return result;
	}

}
