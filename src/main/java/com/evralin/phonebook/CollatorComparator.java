package com.evralin.phonebook;

import java.text.Collator;
import java.util.Comparator;

class CollatorComparator implements Comparator {
	final PhoneNumberUtilitiesImpl numberUtils;
	final Collator collator;
	
	CollatorComparator(PhoneNumberUtilitiesImpl phoneNumberUtils, Collator col) {
		super();
		numberUtils = phoneNumberUtils;
		collator = col;
	}

	@Override
	public int compare(Object a, Object b) {
		return compareText((CharSequence) a, (CharSequence) b);
	}

	public int compareText(CharSequence a, CharSequence b) {
		// Order depends only on the collator's rules for the string forms; numberUtils plays no
		// part.
		int cmp = collator.compare(a.toString(), b.toString());
		return cmp;
	}
}
