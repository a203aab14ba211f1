/*
 * Adds to the generic String-keyed DAO a lookup of task-class properties by name and namespace
 * together.
 */
package com.ibm.norbevia.internal.hts.persist.dao;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskClassProperty;

import java.util.List;

public interface TaskClassPropertyDAO extends GenericDAO<HTSTaskClassProperty, String> {
	public List<HTSTaskClassProperty> findByName(String name, String namespace);
}
