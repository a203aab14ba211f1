/*
 * Navigates the links between tasks, their discussion threads, posts and the tasks attached to
 * posts. Each finder joins along the path task, then htsThreads, then htsPosts, then htsPostTasks,
 * or part of it, starting from whichever end the given id names. Child tasks are those attached to
 * posts in a task's threads, and parent tasks are those whose threads hold posts the task is
 * attached to.
 */
package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.ibm.norbevia.internal.hts.persist.dao.PostDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPost;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;

import java.util.List;

import javax.persistence.Query;

/**
 * Implementaion of the DAO for the HTSPosts
 */
public class UsPostOpenJPADAO extends AbstractOpenJPADAO<HTSPost, String> implements PostDAO {

    @Override
    public HTSTask findOwnerTask(String postId) {
        String qstr = "select ownerTask from HTSTask ownerTask " +
        "JOIN ownerTask.htsThreads thread JOIN thread.htsPosts post where post.id = :postId " ;
        
        Query qr = getEntityManager().createQuery(qstr);
        qr.setParameter("postId", postId);
        // getSingleResult throws NoResultException when no task owns the post, and
        // NonUniqueResultException when more than one row comes back.
        return (HTSTask) qr.getSingleResult();
    }


    @Override
    public List<HTSPost> findPosts(String threadId) {
        String qstr = "select posts from HTSPost posts " +
        	"JOIN posts.htsThread thread where thread.id = :threadId " ;
        
        Query qr = getEntityManager().createQuery(qstr);
        qr.setParameter("threadId", threadId);
        return qr.getResultList();
    }


	@Override
	public List<HTSTask> findChildTasks(String taskId) {
		
	    // Goes forward from the owner task through its threads and posts to the attached tasks; a
	    // task attached to several of these posts can appear once for each post.
	    String qstr = "select task from HTSTask ownerTask " +
        	"JOIN ownerTask.htsThreads thread JOIN thread.htsPosts post " +
        	"JOIN post.htsPostTasks task where ownerTask.id = :taskId " ;
        
	    Query qr = getEntityManager().createQuery(qstr);
        qr.setParameter("taskId", taskId);
        return qr.getResultList();
	}


	@Override
	public List<HTSPost> findParentPosts(String taskId) {
	    String qstr = "select post from HTSPost post " +
        	"JOIN post.htsPostTasks task where task.id = :taskId " ;
        
        Query qr = getEntityManager().createQuery(qstr);
        qr.setParameter("taskId", taskId);
        return qr.getResultList();
	}


	@Override
	public List<HTSTask> findParentTasks(String taskId) {
	    // This is the reverse of findChildTasks: the filter is on the attached task and the owner
	    // is selected, so a task attached under two owners returns both of them.
	    String qstr = "select ownerTask from HTSTask ownerTask " +
		    "JOIN ownerTask.htsThreads thread JOIN thread.htsPosts post " +
		    "JOIN post.htsPostTasks task where task.id = :taskId " ;
    
	    Query qr = getEntityManager().createQuery(qstr);
	    qr.setParameter("taskId", taskId);
	    return qr.getResultList();
	}


	/*
	 * @see com.ibm.norbevia.internal.hts.persist.dao.PostDAO#findByUserAndDate(java.lang.String userId, long date)
	 */
	@Override
	public List<HTSPost> findByUserAndDate( String userId, long date ) {
		// The date matches only when it equals createDate exactly, as the long is boxed and
		// compared for equality.
		String qstr = "select post from HTSPost post where post.createDate = :createDate " +
			"and post.htsTaskUser.id = :userId  ";
	    
	    Query qr = getEntityManager().createQuery( qstr );
	    qr.setParameter("createDate",Long.valueOf(date));
	    qr.setParameter("userId",userId);
	    
	    return qr.getResultList();
	}
}
