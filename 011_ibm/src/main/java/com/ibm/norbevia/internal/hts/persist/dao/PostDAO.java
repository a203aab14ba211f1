package com.ibm.norbevia.internal.hts.persist.dao;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPost;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;

import java.util.List;

/**
 *  This interface is used exclusively by persistence.  It specifies the methods that are
 *  provided by our DAO for Post Objects.
 */

public interface PostDAO extends GenericDAO<HTSPost, String> {
	
	/**
	 * All lookups here are keyed by the post id string.
	 */
	List<HTSTask> findParentTasks(String postId);
	List<HTSTask> findChildTasks(String postId);
	HTSTask findOwnerTask(String postId);
	/**
	 * Lookup keyed by a guid string rather than by post id.
	 */
	List<HTSPost> findPosts(String guid);
	/**
	 * The create date is passed as a long value.
	 */
	List<HTSPost> findByUserAndDate(String user, long createDate); 
	List<HTSPost> findParentPosts(String post_id);
}
