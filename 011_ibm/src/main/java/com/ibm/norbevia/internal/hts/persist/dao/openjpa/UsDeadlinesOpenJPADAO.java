/*
 * Looks up deadline definitions and the task class that owns a deadline. Each finder has two
 * forms. One uses the DAO's own entity manager and passes it to the form that takes an
 * EntityManager, so a caller can run the same query in another persistence context. All the query
 * logic sits in the EntityManager forms.
 */
package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.ibm.norbevia.internal.hts.persist.dao.DeadlinesDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSDeadline;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

/**
 * Implementaion of the DeadlinesDAO for an OpenJPA data store
 */
public class UsDeadlinesOpenJPADAO
	extends AbstractOpenJPADAO<HTSDeadline, String>
	implements DeadlinesDAO {
	
	@Override
	public List<HTSDeadline> findByAttributes( String type, String timeForExpr, String timeUntilExpr ) {
		return findByAttributes( getEntityManager(), type, timeForExpr, timeUntilExpr );
	}

	@Override
	public List<HTSDeadline> findByAttributes( EntityManager em, String type, String timeForExpr, String timeUntilExpr ) {
	    // A deadline matches only when its type and both expression strings are equal to the
	    // arguments; a null argument is bound as a parameter and does not act as a wildcard.
	    String qstr = "select deadline " +
        	"from HTSDeadline deadline where " +
        	"deadline.htsDeadlinetype = :type  " +
        	"and deadline.timeForExpression = :timeForExpression  " +
        	"and deadline.timeUntilExpression = :timeUntilExpression   ";

	    
	    Query qr = em.createQuery( qstr );
	    qr.setParameter("type",type);
	    qr.setParameter("timeForExpression",timeForExpr);
	    qr.setParameter("timeUntilExpression",timeUntilExpr);
	    
	    return qr.getResultList();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.persist.dao.DeadlinesDAO#findDeadlineTaskClass(com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSDeadline)
	 */
	@Override
	public HTSTaskclass findDeadlineTaskClass( HTSDeadline deadline ) {
	    return findDeadlineTaskClass( getEntityManager(), deadline );
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.persist.dao.DeadlinesDAO#findDeadlineTaskClass(javax.persistence.EntityManager, com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSDeadline)
	 */
	@Override
	public HTSTaskclass findDeadlineTaskClass( EntityManager em, HTSDeadline deadline ) {
	    
	    String qstr = "select tc from HTSTaskclass tc " +
        	"JOIN tc.htsDeadlines deadline where " +
        	"deadline.id = :id " ;
	    
	    Query qr = em.createQuery( qstr );
	    qr.setParameter( "id",deadline.getId());
	    
	    // The task class is reached by joining each task class to its deadline collection. When
	    // several task classes share the deadline, the first row is returned, and with no order
	    // by, which one that is depends on the database. No match returns null.
	    if(qr.getResultList().size()>0)
			return (HTSTaskclass) qr.getResultList().get(0);
    
		return null;
	}
}
