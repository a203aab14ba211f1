/*
 * Generic String-keyed DAO for task purge constraints, adding no methods of its own.
 */
package com.ibm.norbevia.internal.hts.persist.dao;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskPurgeConstraint;

public interface TaskPurgeConstraintDAO extends GenericDAO<HTSTaskPurgeConstraint, String> {
	
}
