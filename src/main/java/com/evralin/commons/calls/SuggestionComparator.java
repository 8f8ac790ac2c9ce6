/*
 * Orders roster list entries by priority tiers: new contacts first, then suggested ones, then by
 * descending score when both are suggested, then pending confirmations, and finally by locale name
 * order.
 */
package com.evralin.commons.calls;

import com.evralin.contacts.Contact;
import com.evralin.utils.Comparator2;

class SuggestionComparator implements Comparator2 {

	private final RosterPresenter controller;
	private final Comparator2 delegate;
	
	SuggestionComparator(RosterPresenter controller, Comparator2 delegate) {
		this.controller = controller;
		this.delegate = delegate;
	}

	@Override
	public int compare(Object a, Object b) {
		final Contact c1 = (Contact) a;
		final Contact c2 = (Contact) b;
		
		int result;
		if (c1.isNew() && !c2.isNew()) {
			result = -1;
		} else if (!c1.isNew() && c2.isNew()) {
			result = 1;
		} else 	if (c1.isSuggested() && !c2.isSuggested()) {
			result = -1;
		} else if (!c1.isSuggested() && c2.isSuggested()) {
			result = 1;
		} else {
			result = c2.getSuggestedScore() - c1.getSuggestedScore();
			// When either side is not suggested, or the scores tie, the score is dropped; for
			// example, two plain contacts scored 8 and 2 fall through to the pending-confirmation
			// and name checks.
			if ((!c1.isSuggested() || !c2.isSuggested() || result == 0)) {
				if (c1.isPendingConfirmation() && !c2.isPendingConfirmation()) {
					result = -1;
				} else if (!c1.isPendingConfirmation() && c2.isPendingConfirmation()) {
					result = 1;
				} else {
					result = delegate.compare(c1.getNormalizedName(), c2.getNormalizedName());
				}
			}						
		}
		return result;
	}
}
