package com.ibm.norbevia.internal.hts.persist.dao;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;

import java.util.Collection;
import java.util.List;

/**
 *  This interface is used exclusively by persistence.  It specifies the methods that are
 *  provided by our DAO for TaskUser Objects.
 */

public interface TaskuserDAO extends GenericDAO<HTSTaskUser, String> {
	/**
	 * A user is identified by name together with namespace.
	 */
	public List<HTSTaskUser> findByUser(String name, String namespace);
	/**
	 * Batch lookup for a collection of task users.
	 */
	public List<HTSTaskUser> findByUser(Collection<HTSTaskUser> users);
}
