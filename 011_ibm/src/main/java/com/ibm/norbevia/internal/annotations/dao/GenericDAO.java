package com.ibm.norbevia.internal.annotations.dao;

import java.io.Serializable;

import javax.persistence.EntityManager;
import javax.persistence.Query;

/**
 * Generic interface to indicate the available operations for a JPA object
 * 
 *
 * @param <T> The JPA class this DAO will operate
 * @param <ID> Identifying class (i.e. Long)
 */
public interface GenericDAO<T, ID extends Serializable> {
	/**
	 * Get all of the objects of the given type
	 * @param em EntityManager to perform the query
	 * @return return a Query that, when executed, will return a List<T>
	 */
	public Query findAll(EntityManager em);
}
