/*
 * Queries and removes a task's deadline instances by deadline type. Each stored type string is
 * converted with DEADLINE_TYPE.valueOf, so a string that names no constant throws
 * IllegalArgumentException. Removal deletes rows through the DAO and notifies the
 * DeadLineScheduler for each row deleted.
 */
package com.ibm.norbevia.internal.hts.util.dao;

import com.ibm.norbevia.internal.hts.deadlines.DeadLineScheduler;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.DeadlineInstancesDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSDeadline;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSDeadline.DEADLINE_TYPE;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSDeadlineInstance;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.Registry;

import java.util.Iterator;
import java.util.List;

public class DeadlineUtil {
	
	/**
	 * Deletes through the DAO only; the instances remain in the task's list, which this method
	 * does not change.
	 */
	public static void removeDeadlineInstances( HTSTask task, HTSDeadline.DEADLINE_TYPE type ){
		List<HTSDeadlineInstance> deadlines = task.getHtsDeadlineInstance();
		Iterator<HTSDeadlineInstance> iDeadlines = deadlines.iterator();
		while( iDeadlines.hasNext() ){
			HTSDeadlineInstance inst = iDeadlines.next();
			if ( type.equals( DEADLINE_TYPE.valueOf( inst.getHtsDeadline().getHtsDeadlinetype() ) ) ) {
				DeadlineInstancesDAO dao = DAOFactory.getFactory().buildDeadlineInstancesDAO();
				int deleted = dao.deleteById( inst.getId() );			
				// The scheduler is notified only when exactly one row was deleted, so an instance
				// that is already gone causes no notification.
				if( deleted == 1 ){
					Registry.getService( DeadLineScheduler.class ).deadlineInstanceRemoved();					
				}
			}
		}
	}

	
	public static boolean hasDeadlineInstances( HTSTask task ){
		if( task.getHtsDeadlineInstance().isEmpty() ){
			return false;
		}
		else{
			return true;
		}		
	}
	
	/**
	 * Returns the first class deadline of the given type that has a time-until expression, or null
	 * if there is none. Deadlines of that type without an expression are skipped.
	 */
	public static HTSDeadline getDeadlineFromTaskClass( HTSTask persistedTask, DEADLINE_TYPE type ){
		
		HTSDeadline foundDeadline = null;
		List<HTSDeadline> deadlines = persistedTask.getHtsTaskclass().getHtsDeadlines();
		for( HTSDeadline deadline : deadlines ){
			if( type.equals( DEADLINE_TYPE.valueOf( deadline.getHtsDeadlinetype() ) )  ){
				if( deadline.getTimeUntilExpression() != null ){
					foundDeadline = deadline;
					break;
				}
			}	
		}
		return foundDeadline;
		
	}
	
	/**
	 * Scans the whole list even after a match; an empty list gives false.
	 */
	public static boolean deadlineExists(HTSDeadline.DEADLINE_TYPE type, List<HTSDeadlineInstance> deadlines) {
		boolean found = false;
		for (HTSDeadlineInstance hTSDeadlineInstance : deadlines) {
			if ( type.equals( DEADLINE_TYPE.valueOf( hTSDeadlineInstance.getHtsDeadline().getHtsDeadlinetype() ) )){
				found = true;
			}
		}
		return found;
	}

}
