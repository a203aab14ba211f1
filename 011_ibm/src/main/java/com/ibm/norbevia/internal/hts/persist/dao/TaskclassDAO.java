package com.ibm.norbevia.internal.hts.persist.dao;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;

import java.util.List;

/**
 *  This interface is used exclusively by persistence.  It specifies the methods that are
 *  provided by our DAO for TaskClass Objects.
 */

public interface TaskclassDAO extends GenericDAO<HTSTaskclass, String> {
	
	/**
	 * Matches task classes by name and version.
	 */
	public List<HTSTaskclass> findByCriteria(String name, String version);	
	public List<HTSTaskclass> findByOperation(String operation);
	/**
	 * Overloads take an optional version argument; the one-argument forms take no version.
	 */
	public List<HTSTaskclass> findByOperation(String operation, String version);

	public List<HTSTaskclass> findByName(String name);
	public List<HTSTaskclass> findByName(String name, String version);
	
	/**
	 * The Latest variants take the same keys as the lookups above.
	 */
	public List<HTSTaskclass> findLatestByCriteria(String getName, String version);
	public List<HTSTaskclass> findLatestByOperation(String operation);	
	public List<HTSTaskclass> findLatestByName(String name);
}
