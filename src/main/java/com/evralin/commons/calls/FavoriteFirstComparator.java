/*
 * Orders search rows so suggested entries lead the list, ranked by descending score and then by
 * name, while rows that are not suggested are ordered by name alone.
 */
package com.evralin.commons.calls;

import com.evralin.contacts.ContactEntry;
import com.evralin.utils.Comparator2;

class FavoriteFirstComparator implements Comparator2 {

	private final RosterPresenter controller;
	private final Comparator2 delegate;

	FavoriteFirstComparator(RosterPresenter controller, Comparator2 delegate) {
		this.controller = controller;
		this.delegate = delegate;
	}

	@Override
	public int compare(Object a, Object b) {
		final ContactEntry c1 = (ContactEntry) a;
		final ContactEntry c2 = (ContactEntry) b;

		int result;
		if (c1.isSuggested() && !c2.isSuggested()) {
			result = -1;
		} else if (!c1.isSuggested() && c2.isSuggested()) {
			result = 1;
		} else {
			result = c2.getSuggestedScore() - c1.getSuggestedScore();
			// Score only counts when both rows are suggested and their scores differ; two plain
			// rows scored 9 and 1 still compare by name.
			if (!c1.isSuggested() || !c2.isSuggested() || result == 0) {
				result = delegate.compare(c1.getNormalizedName(), c2.getNormalizedName());
			}
		}
		return result;
	}
}
