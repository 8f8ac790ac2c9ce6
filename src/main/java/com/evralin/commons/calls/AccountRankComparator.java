/*
 * Orders Contact objects for suggestion lists: nulls go last, a higher suggested score comes
 * first, and equal scores fall back to the delegate comparator on normalized names.
 */
package com.evralin.commons.calls;

import com.evralin.contacts.Contact;
import com.evralin.utils.Comparator2;

class AccountRankComparator implements Comparator2 {

	private final RosterPresenter controller;
	private final Comparator2 delegate;

	AccountRankComparator(RosterPresenter controller, Comparator2 delegate) {
		this.controller = controller;
		this.delegate = delegate;
	}

	@Override
	public int compare(Object a, Object b) {
		int result;
		if (a == null) {
			result = 1;
		} else if (b == null) {
			result = -1;
		} else {
			final Contact c1 = (Contact) a;
			final Contact c2 = (Contact) b;
			int rank1 = c1.getSuggestedScore();
			int rank2 = c2.getSuggestedScore();
			// Subtracting gives descending order: scores 5 and 3 yield 3 - 5 = -2, so the score-5
			// contact sorts first.
			result = rank1 == rank2 ? delegate
					.compare(c1.getNormalizedName(), c2.getNormalizedName()) : rank2 - rank1;
		}
		return result;
	}
}
