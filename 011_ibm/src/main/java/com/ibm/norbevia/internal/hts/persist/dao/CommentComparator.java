/*
 * Orders TComment objects by their addedAt time, as a raw Comparator over Objects.
 */
package com.ibm.norbevia.internal.hts.persist.dao;

import com.ibm.norbevia.internal.hts.ws_ht.api.TComment;

import java.util.Comparator;

public class CommentComparator implements Comparator {

	/**
	 * current implementation of compare compares the timestamps of the 2 comments.
	 *
	 */
	public int compare(Object o1, Object o2) {
		int comparison = 0;
		if (!(o1 instanceof TComment) || !(o2 instanceof TComment)) comparison = -1;
		
		TComment comment1 = (TComment)o1;
		TComment comment2 = (TComment)o2;
		
		String compare1 = "";
		String compare2 = "";
		
		// Times are compared as decimal strings of milliseconds, not as numbers. A comment with no
		// addedAt becomes "", which sorts before any timestamp.
		if (comment1.getAddedAt() != null)compare1 = Long.toString(comment1.getAddedAt().getTimeInMillis());
		if (comment2.getAddedAt() != null)compare2 = Long.toString(comment2.getAddedAt().getTimeInMillis());
		
		comparison = compare1.compareTo(compare2);
		return comparison;
	}

}
