/*
 * String-keyed persistence for HTSDeadlineInstance, plus finding earliest instances by count and
 * deleting one.
 */
package com.ibm.norbevia.internal.hts.persist.dao;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSDeadlineInstance;

import java.util.List;

public interface DeadlineInstancesDAO extends GenericDAO<HTSDeadlineInstance, String> {
	
	
	public List<HTSDeadlineInstance> findEarliest(int number) ;
	public boolean deleteInstance(HTSDeadlineInstance deadlineInstance);

}
