package com.ibm.norbevia.internal.hts.util.dao;

import com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.ITransactionHandler;
import com.ibm.norbevia.internal.hts.persist.dao.TaskDAO;
import com.ibm.norbevia.internal.hts.persist.dao.TaskclassDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.PojoCache;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.service.ws_ht.HandlerMapFactory;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class TaskclassUtil {
	public static final String OPERATION = "operation";
	public static final String PORT_TYPE = "portType";

	/**
	 * Retrieves the latest version of the taskclass with the given
	 * portType name and operation name.
	 * 
	 * @param portType
	 * @param operation
	 * @return The task class with the given portType name, operation and the
	 * highest version number
	 */

	public static List<HTSTaskclass> getTaskClass(String portType, String operation) {
	    
	    TaskclassDAO dao = 
	        DAOFactory.getFactory().buildTaskclassDAO();

		// Returns a list, which may hold several or no task classes.
		return dao.findLatestByCriteria(portType, operation);
	}

	/**
	 * Uses unique name to get the object
	 * 
	 * @param uniqueName
	 * @return THe task class correlating to the unique name
	 */
	public static List<HTSTaskclass> getTaskClass(String uniqueName) {
        TaskclassDAO dao = 
            DAOFactory.getFactory().buildTaskclassDAO();

        return dao.findLatestByName(uniqueName);
    }

    public static List<HTSTaskclass> getTaskClassOfVersion(String name,
            String version) {
        TaskclassDAO dao = 
            DAOFactory.getFactory().buildTaskclassDAO();

        return dao.findByName(name, version);
    }
    
    public static List<HTSTaskclass> getTaskClasses() {
        TaskclassDAO dao = 
            DAOFactory.getFactory().buildTaskclassDAO();
                    
        return dao.findAll();
    }
    
    
    /**
     * Store the task class definition into the database 
     * and register it so that it can be used
     * 
     * @param taskclass The taskclass to store
     * @throws HumanTaskServiceException
     */
    public static void storeTaskClass(HTSTaskclass taskclass) throws HumanTaskServiceException {
        
        TaskclassDAO dao = 
            DAOFactory.getFactory().buildTaskclassDAO();
        
        try {
                
            dao.save(taskclass);

            // The class is registered only after a successful save. A registration failure is
            // still reported as a persist error, and the save is not undone here.
            HandlerMapFactory.getHandlerMap().registerTaskClass(taskclass);
        
        } catch (RuntimeException ex) {
            
            throw new HumanTaskServiceException(
                    UsI18NCode.MSG_US_SERVICE_PERSIST_ERROR, new Object[] {ex});
        }
            
    }
    
    
    /**
     * Deleting ALL the task classes and their tasks on the system.
     * 
     * @throws HumanTaskServiceException 
     */
    public static void deleteAllTaskClasses() throws HumanTaskServiceException {
        
            TaskclassDAO taskClassDAO = DAOFactory.getFactory().buildTaskclassDAO();
            TaskDAO taskDAO = DAOFactory.getFactory().buildTaskDAO();
            
            List<HTSTaskclass> allTaskClasses = taskClassDAO.findAll();
            
                
            if (!allTaskClasses.isEmpty()) {
                
                ITransactionHandler tx = AbstractContext.getCurrentTransactionHandler();
                
                
                try {
                    
                    tx.beginTransaction();

                    for (HTSTaskclass taskclass : allTaskClasses) {
            
                        // Tasks are removed before their class, so no task is left pointing at a
                        // deleted class.
                        List<HTSTask> tasks = taskDAO.findByTaskClass(taskclass);   
                
                        //We cannot delete a task during iteration of this for loop because
                        //we may delete children that are referenced in the next iteration
                        //of the loop.  So keep track of deleted children
                        List<HTSTask> deletedChildren = new ArrayList<HTSTask>();
                    
                        for (HTSTask task : tasks) {
                            // A task already deleted as another task's descendant is skipped.
                            if (!deletedChildren.contains(task)) {
                                deletedChildren.addAll(TaskUtil.deleteAllChildTasks(task));
                                taskDAO.delete(task);
                            }
                        }
                    
                        taskClassDAO.delete(taskclass);
                    
                    }
                    
                    tx.commitTransaction();

                } catch (RuntimeException ex) {
    
                    // Only unchecked exceptions roll back the shared transaction.
                    tx.rollbackTransaction();               
                    Utils.throwHumanTaskServiceException(ex);
                }
            }
            
            // The cache is cleared even when there were no task classes. It is skipped only when
            // an exception is thrown.
            PojoCache.clear();
        }

    
}
