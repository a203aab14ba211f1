/*
 * Persistence operations on plain Objects with the entity class passed in: save, update, delete
 * one entity or all of a class, load by String id, JPQL queries, the current EntityTransaction,
 * and close.
 */
package com.ibm.norbevia.internal.hts.persist.dao;

import java.util.List;

import javax.persistence.EntityTransaction;

public interface PersistenceUtil {

	public void save(Object o);

	public void saveOrUpdate(Object o);

	public Object update(Object o);

	public void delete(Object o);

	public void delete(Object o, Boolean cascade);

	public Object loadById(Class cl, String id);
	
	public int deleteById(Class cl, String id);

	public List<Object> findAll(Class cl);

	// pass query in JPQL
	public List<Object> find(String query);

	public void close();
	
	public int deleteAll(Class cl);
	
	public EntityTransaction getTransaction();

	

}
