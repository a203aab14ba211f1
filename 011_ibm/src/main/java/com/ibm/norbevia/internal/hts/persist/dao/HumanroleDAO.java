package com.ibm.norbevia.internal.hts.persist.dao;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSHumanRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;

import java.util.List;

public interface HumanroleDAO extends GenericDAO<HTSHumanRole, String> {
    
	/**
	 * Methods that aceepts a List<String> of the users users for the current session
	 * (representing their group membership(s)) and returns any orphaned roles assigned
	 * to the task used as the first argument.
	 * @param task
	 * @param roles
	 */
	public List<HTSHumanRole> findHumanRolesByTokensForTask(HTSTask task, List<String> roles ) ;
	

}
