/*
 * Answers whether a user has read a task, optionally at one read level. It builds a JPQL query
 * over the task's read-by records, filters on the task and user ids, and returns true when any row
 * comes back.
 */
package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.ibm.norbevia.internal.hts.persist.dao.TaskReadByDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskReadBy;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;

import javax.persistence.Query;

/**
 * Implementation of the TaskReadByDAO for an OpenJPA data store.
 */
public class TaskReadByOpenJPADAO extends AbstractOpenJPADAO<HTSTaskReadBy, String> implements TaskReadByDAO {
	
	/* (non-Javadoc)
	 * 
	 * @see com.ibm.norbevia.internal.hts.persist.dao.TaskReadByDAO#isTaskReadBy(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser, com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask, com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskReadBy.READ_LEVEL)
	 */
	@Override
	public boolean isTaskReadBy(HTSTaskUser user, HTSTask task, HTSTaskReadBy.READ_LEVEL level) {
	    String qstr = "select readBy from HTSTask task " +
	    	"JOIN task.taskReadBys readBy where task.id = :taskId " +
	    	"and readBy.user.id = :userId";
        
	    // The level clause is added only when a level is given, and its parameter is bound under
	    // the same check below, because JPA rejects binding a parameter that the query text does
	    // not contain. With a null level, a read at any level counts.
	    if(level != null)
	    	qstr += " and readBy.taskReadLevel = :readLevel";
        
	    Query qr = getEntityManager().createQuery(qstr);
        
	    qr.setParameter("taskId",task.getId());
	    qr.setParameter("userId", user.getId());
        
	    if(level != null)
	    	qr.setParameter("readLevel", Integer.valueOf(level.ordinal()));
        
	    // The read level is matched by its enum ordinal; for example, a level declared second
	    // binds 1. Any row at all gives true; none gives false.
	    return qr.getResultList().size() > 0 ? true : false;
	}
}
