/*
 * Applies the same ordering to ContactEntry rows: null entries sink to the end, a higher suggested
 * score sorts first, and the delegate breaks ties on normalized names.
 */
package com.evralin.commons.calls;

import com.evralin.contacts.ContactEntry;
import com.evralin.utils.Comparator2;

class ContactRankComparator implements Comparator2 {

	private final RosterPresenter controller;
	private final Comparator2 delegate;

	ContactRankComparator(RosterPresenter controller, Comparator2 delegate) {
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
			final ContactEntry c1 = (ContactEntry) a;
			final ContactEntry c2 = (ContactEntry) b;
			int rank1 = c1.getSuggestedScore();
			int rank2 = c2.getSuggestedScore();
			// Scores 7 and 2 give 2 - 7 = -5, which puts the score-7 row ahead; equal scores defer
			// to the name order.
			result = rank1 == rank2 ? delegate
					.compare(c1.getNormalizedName(), c2.getNormalizedName()) : rank2 - rank1;
		}
		return result;
	}
}
