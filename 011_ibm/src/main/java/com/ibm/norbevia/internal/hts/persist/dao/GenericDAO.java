package com.ibm.norbevia.internal.hts.persist.dao;

import java.io.Serializable;
import java.util.List;

import org.apache.openjpa.persistence.jdbc.FetchMode;

public interface GenericDAO<T, ID extends Serializable> {
	
	/**
	 * The lock flag asks for the entity to be locked when it is read.
	 */
	public T getById(ID id, boolean lock);
	public T getById(ID id);
	public List<T> findAll();
	public void save(T entity);
	public T update(T entity);
	public void saveOrUpdate(T entity);
	public void delete(T entity);
	public void delete(T entity, Boolean cascade);
	/**
	 * Returns the number of rows deleted, which is 0 when no entity has that id.
	 */
	public int deleteById(ID id);
	public void refresh(T entity);
	/**
	 * Returns Object, so callers must cast the merged instance.
	 */
	public Object merge(T newInstance);
	public boolean isDetached(T entity);
	
	/**
	 * Finds the entity by id, fetching the given fields with the given fetch mode.
	 * @param id
	 * @param fetchFields
	 * @param mode
	 */
	public T findById(String id, String[] fetchFields, FetchMode mode);
	
	
	
	

}
