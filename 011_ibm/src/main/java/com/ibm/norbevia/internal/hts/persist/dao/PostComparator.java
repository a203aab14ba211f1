/*
 * Orders posts by comparing, as text, each post's creation-date string followed by its id, so
 * posts with equal date text fall back to id order.
 */
package com.ibm.norbevia.internal.hts.persist.dao;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPost;

import java.util.Comparator;

public class PostComparator implements Comparator {

	public int compare(Object o0, Object o1)
	{
		int ret = 0;
		if (!(o0 instanceof HTSPost) || !(o1 instanceof HTSPost)) {
			ret = -1;
		}
		
		HTSPost post0 = (HTSPost)o0;
		HTSPost post1 = (HTSPost)o1;
		
		String cmp0 = "";
		String cmp1 = "";
		// A missing date adds an empty prefix, leaving only the id text to compare.
		if (post0.getCreateDate() != null) cmp0 = post0.getCreateDate().toString(); 
		if (post1.getCreateDate() != null) cmp1 = post1.getCreateDate().toString();
		cmp0 += post0.getId();
		cmp1 += post1.getId();
		ret = cmp0.compareTo(cmp1);
		
		return ret;
	}
	
}
