/*
 * Orders model objects by lexicographic comparison of the string form of each one's first
 * attribute.
 */
package com.ibm.norbevia.jmd.model;

import java.util.Comparator;

public class JMDModelObjectComparator implements Comparator<JMDModelObject>  {

	@Override
	public int compare(JMDModelObject o1, JMDModelObject o2) {
		return o1.getAttributes().get(0).toString().compareTo(o2.getAttributes().get(0).toString());
	}
	
}
