/*
 * Stores read-by records through the generic String-keyed DAO and answers whether a given user has
 * read a given task at a given read level.
 */
package com.ibm.norbevia.internal.hts.persist.dao;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskReadBy;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;

public interface TaskReadByDAO extends GenericDAO<HTSTaskReadBy, String> {
	public boolean isTaskReadBy(HTSTaskUser taskUser, HTSTask task, HTSTaskReadBy.READ_LEVEL readLevel);
}
