package com.ibm.norbevia.internal.hts.persist.dao;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;

import java.util.List;
import java.util.Set;

/**
 *  This interface is used exclusively by persistence.  It specifies the methods that are
 *  provided by our DAO for Task Objects.
 */

public interface TaskDAO extends GenericDAO<HTSTask, String> {
	/**
	 * Same as findByCriteria, but limited by role names and by the owning task user.
	 */
	public List<HTSTask> findByCriteriaForUsers(Criteria criteria, Set<String> rolenames,
		HTSTaskUser owner_task_user);

	public List<HTSTask> findByCriteria(Criteria criteria);
	
	public List<HTSTask> findByName(String name);
	public List<HTSTask> findByTaskClass(HTSTaskclass tc);

	/**
	 * Creates a new Criteria object for use with the findByCriteria methods.
	 */
	public Criteria buildCriteria();
	
	/**
	 * Post id lookups here return tasks rather than posts.
	 */
	public List<HTSTask> findByPostId(String post_id);
	
	/**
	 * Finds the tasks with no folder that the given user or roles can see.
	 */
	public List<HTSTask> findFolderlessTasks(HTSTaskUser taskUser, Set<String> roleNames);
	public List<HTSTask> findParentTask(String postId);

}
