/*
 * Orders tasks for sorting by comparing, as text, each task's expiration-time string followed by
 * its id.
 */
package com.ibm.norbevia.internal.hts.persist.dao;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;

import java.util.Comparator;

/**
 * Orders tasks by expiration time, then by id.
 */
public class TaskComparator implements Comparator {
	public int compare(Object o0, Object o1) {
		int r = 0;
		if (!(o0 instanceof HTSTask) || !(o1 instanceof HTSTask)) {
			r = -1;
		}
		
		HTSTask htsTask0 = (HTSTask)o0;
		HTSTask htsTask1 = (HTSTask)o1;
		
		String cmp0 = "";
		String cmp1 = "";
		// A null expiration time adds an empty prefix; the comparison is by characters, so times
		// sort chronologically only where their toString text does.
		if (htsTask0.getExpirationTime() != null) cmp0 = htsTask0.getExpirationTime().toString();
		if (htsTask1.getExpirationTime() != null) cmp1 = htsTask1.getExpirationTime().toString();
		cmp0 += htsTask0.getId();
		cmp1 += htsTask1.getId();
		r = cmp0.compareTo(cmp1);
				
		return r;
	}
}
