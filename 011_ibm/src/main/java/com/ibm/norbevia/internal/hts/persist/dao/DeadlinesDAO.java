package com.ibm.norbevia.internal.hts.persist.dao;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSDeadline;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;

import java.util.List;

import javax.persistence.EntityManager;

public interface DeadlinesDAO extends GenericDAO<HTSDeadline, String> {
	
	
	public List<HTSDeadline> findByAttributes(String namespace, String qname, String value);
	/**
	 * Finds  task class for the deadline.  The Deadline entity must be attached to one and only one task class.  
	 * If more that one entity are found return null.
	 */
	public HTSTaskclass findDeadlineTaskClass(HTSDeadline deadline);
	
	/**
	 * The overloads taking an EntityManager run in the caller's persistence context instead of a
	 * fresh one.
	 */
	public List<HTSDeadline> findByAttributes(EntityManager em, String namespace, String qname, String value);
	public HTSTaskclass findDeadlineTaskClass(EntityManager em, HTSDeadline deadline);
	
}
