package com.ibm.norbevia.internal.hts.util.dao;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.EnvironmentVar;
import com.norbevia.developer.schemas.bibus._3.HdrSession;
import com.norbevia.jsmcommon.property.CRNProperties;
import com.norbevia.jsmcommon.property.PropertiesException;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.logicalPeopleGroup.LogicalPeopleGroupSupport;
import com.ibm.norbevia.internal.hts.persist.dao.Criteria;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.ITransactionHandler;
import com.ibm.norbevia.internal.hts.persist.dao.PostDAO;
import com.ibm.norbevia.internal.hts.persist.dao.TaskDAO;
import com.ibm.norbevia.internal.hts.persist.dao.TaskclassDAO;
import com.ibm.norbevia.internal.hts.persist.dao.WhereClause;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPost;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSThread;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.types.TaskQuery;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.util.cam.UserUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TaskUtil {

	public static final String CURRENT_USER_MARKER = "@@CURRENT_USER@@";

	public static void persistTask(HTSTask task) 
		throws HumanTaskServiceException {
		DAOFactory.getFactory().buildTaskDAO().save(task);
	}
	
	/**
	 * This method return all of the descendants of the parent task
	 * 
	 * @param parent
	 * @return A list of all descendants
	 * @throws HumanTaskServiceException
	 */
	public static List<HTSTask> getAllChildTasks(HTSTask parent) 
        throws HumanTaskServiceException {
		
		List<HTSTask> tasks = new ArrayList<HTSTask>();
		
		// Children are collected from tasks attached to posts of this task's threads, then from
		// tasks in its child list, each followed by its own descendants.
		List<HTSThread> threads = parent.getHtsThreads();
		// Unlike gatherChildrenAndClearReferences, this loop assumes the thread and post lists are
		// never null.
		for (HTSThread thread: threads) {
			List<HTSPost> posts = thread.getHtsPosts();
			for (HTSPost post: posts) {
				for (HTSTask oneChild: post.getHtsPostTasks()) {
					tasks.add(oneChild);
					tasks.addAll(getAllChildTasks(oneChild));
				}
			}
		}
		
		for (HTSTask oneChild: parent.getChildTasks()) {
			tasks.add(oneChild);
			tasks.addAll(getAllChildTasks(oneChild));
		}
		
		return tasks;
	}

    
	/**
	 * Deleting ALL the tasks on the system.
	 * 
	 * @throws HumanTaskServiceException 
	 */
	public static void deleteAllTasks() throws HumanTaskServiceException {
	    
	    TaskclassDAO taskClassDAO = DAOFactory.getFactory().buildTaskclassDAO();
	    TaskDAO taskDAO = DAOFactory.getFactory().buildTaskDAO();
	    
	    List<HTSTaskclass> allTaskClasses = taskClassDAO.findAll();
	    
	        
	    if (!allTaskClasses.isEmpty()) {
	        
	        // All task classes are processed in one transaction, so a failure on any task rolls
	        // back the deletions of every class.
	        ITransactionHandler tx = AbstractContext.getCurrentTransactionHandler();
	    	
	        try {

	            tx.beginTransaction();

	            for (HTSTaskclass taskclass : allTaskClasses) {
    	            List<HTSTask> tasks = taskDAO.findByTaskClass(taskclass);   
    	    
    	            //We cannot delete a task during iteration of this for loop because
    	            //we may delete children that are referenced in the next iteration
    	            //of the loop.  So keep track of deleted children
    	            List<HTSTask> deletedChildren = new ArrayList<HTSTask>();
    	            // A task already removed as someone's descendant is skipped, so it is not
    	            // deleted a second time. contains relies on HTSTask equality.
    	            for (HTSTask task : tasks) {
    	                if (!deletedChildren.contains(task)) {
    	                    deletedChildren.addAll(deleteAllChildTasks(task));
    	                    taskDAO.delete(task);
    	                }
    	            }
    	    
               }

	           tx.commitTransaction();

	       } catch (RuntimeException ex) {
	            
	            tx.rollbackTransaction();	            
	            Utils.throwHumanTaskServiceException(ex);
	        }
	    }
	    
	}
    
	
	/**
	 * This method will delete all of the descendants of a task 
	 * and return a list of all of them.
	 * 
	 * @param parent
	 * @return			A list of all descendants
	 * @throws HumanTaskServiceException
	 */
	public static List<HTSTask> deleteAllChildTasks(HTSTask parent)
        throws HumanTaskServiceException {
	    
		List<HTSTask> childs = new ArrayList<HTSTask>();

		//gather all of the children and clear all references
		gatherChildrenAndClearReferences(childs, parent);

		//clear the references to the parent
		clearParentReferences(parent);
		
		TaskDAO taskDAO = DAOFactory.getFactory().buildTaskDAO();

		//delete all of the children
		for (int i = childs.size() - 1; i >= 0; i--) {
		    taskDAO.delete(childs.get(i));
		}
	
		return childs;
	}

	
	/**
	 * Clear all references to the parent task from the 
	 * database.
	 * 
	 * @param task
	 */
	public static void clearParentReferences(HTSTask task) {
	    PostDAO postDao = DAOFactory.getFactory().buildUspostDAO();
	    
	    // Removal happens only on the loaded collections. The detached links reach the database
	    // only when the session flushes those entities.
	    List<HTSPost> parentPosts = postDao.findParentPosts(task.getId());
	    for (HTSPost parentPost: parentPosts) {
	    	parentPost.getHtsPostTasks().remove(task);
	    }
        
        TaskDAO taskDao = DAOFactory.getFactory().buildTaskDAO();
        
        List<HTSTask> parents = taskDao.findParentTask(task.getId());
        for (HTSTask parent: parents) {
        	parent.getChildTasks().remove(task);
        }
	}

	
	
    /**
     * Check to make sure that adding newChildtask as a child to parent will 
     * not result in the parent being its own descendant.
     * 
     * @param parent
     * @param newChildtask
     * @throws HumanTaskServiceException
     */
	public static void checkForRecursion(HTSTask parent, HTSTask newChildtask) 
        throws HumanTaskServiceException {
	    
		// The new child and all of its collected children are compared against the parent. A match
		// means the parent would end up under itself.
		List<HTSTask> childs = getAllChildTasks(newChildtask);
		// The new child itself is included, which rejects a task that is being made a child of
		// itself.
		childs.add(newChildtask);

		for (HTSTask child: childs) {
			if (child != null && child.equals(parent)) {
				throw new HumanTaskServiceException(
						UsI18NCode.MSG_HTS_TASK_RECURSION,
						new Object[] {parent.getId(), newChildtask.getId()});
			}
		}
	}

	
	
	/**
	 * Get all children of the parent task, this method will delete children 
	 * from the parent that it finds.
	 * 
	 * @param childs
	 * @param parent
	 */
	public static void gatherChildrenAndClearReferences(List<HTSTask> childs, HTSTask parent) {

		List<HTSThread> threads = parent.getHtsThreads();
		for (HTSThread thread: threads) {
			List<HTSPost> posts = thread.getHtsPosts();
			if (posts == null) {
				continue;
			}
			
			for (HTSPost post: posts) {
				if (post.getHtsPostTasks() != null) {
					// Children are added before the recursion into them, so each parent comes
					// before its descendants in the list.
					childs.addAll(post.getHtsPostTasks());
					
					for (HTSTask task: post.getHtsPostTasks()) {
						gatherChildrenAndClearReferences(childs, task);
					}
					// The post's task list is cleared only after the recursion, because the loop
					// above still iterates it.
					post.getHtsPostTasks().clear();
				}
			}
		}
		
		// A null child list is skipped.
		if (parent.getChildTasks() != null) {
			childs.addAll(parent.getChildTasks());
			
			for (HTSTask task: parent.getChildTasks()) {
				gatherChildrenAndClearReferences(childs, task);
			}
			
			parent.getChildTasks().clear();
		}
		
		return;
	}
	
	
	/**
	 * Updates the changes made to the task object to the database.
	 * 
	 * @param task The task object to be updated.
	 * @throws HumanTaskServiceException
	 */
	public static void updateTask(HTSTask task) throws HumanTaskServiceException {

	    TaskDAO taskDAO = DAOFactory.getFactory().buildTaskDAO();
	    taskDAO.update(task);
    }
	
	/**
	 * Get all of the tasks owned by the user.
	 * 
	 * @param type The type of tasks to return
	 * @param currentUser The user to get the tasks for
	 * @return A list of tasks
	 * @throws HumanTaskServiceException
	 */
	public static List<HTSTask> getMyRoleTasks(TaskQuery type, HTSTaskUser currentUser) 
        throws HumanTaskServiceException {
	    
	    return getMyRoleTasks(type, currentUser, (Set<String>)null);
	    
	}

	/**
	 * Get all of the tasks assigned to CM groups when user is in context.
	 * 
	 * @param type The type of tasks to return
	 * @param context The current context
	 * @param criteria The criteria
	 * @return A list of tasks
	 * @throws HumanTaskServiceException
	 */
    public static List<HTSTask> getMyTasksForCm(TaskQuery type, IAbstractContext context, Criteria criteria)
        throws HumanTaskServiceException {
        
        TaskDAO taskDao = DAOFactory.getFactory().buildTaskDAO();
        LogicalPeopleGroupSupport cmSupport = UserUtils.instance().getPeopleGroupSupport(
                "CM", context.getHeader().getBiBusHeader()
        );
        
       Set<String> cmStoreIds = new HashSet<String>();

        // Every Task.CmStoreId clause is taken out of the criteria and turned into a set of CM
        // group ids. The tasks are then found by those ids instead of by the clause.
        WhereClause santa = criteria.getWhereClause();
        List<WhereClausePiece> pnvs = santa.getClauses();
        List<ParamNameValue> cmStoreIdClauses = new ArrayList<ParamNameValue>(); 
        
        // Matching clauses are collected first and removed afterwards, so the clause list is not
        // changed while it is being iterated.
        for (WhereClausePiece wcp : pnvs) {
            ParamNameValue paramNameValue = null;
            if (wcp instanceof ParamNameValue) {
                paramNameValue = (ParamNameValue) wcp;
            }
            if (paramNameValue != null && "Task.CmStoreId".equals(paramNameValue.getDBName())) {
                cmStoreIdClauses.add(paramNameValue);
            }
        }
        
        for (ParamNameValue storeIdClause : cmStoreIdClauses) {
            try {
                santa.remove(storeIdClause);
                // The clause value is passed as text. Any failure is reported as an invalid
                // Task.CmStoreId parameter.
                Set<String> checkedStoreIdList = cmSupport.getGroups(String.valueOf(storeIdClause.getValue()), context);
                cmStoreIds.addAll(checkedStoreIdList);
            } catch (Exception e ) {
                Utils.throwHumanTaskServiceException(e, UsI18NCode.MSG_US_INVALID_PARAMETER, new Object[] {
                        "Task.CmStoreId", storeIdClause, context.getOperationName()
                });
            } 
        }
     
        return taskDao.findByCriteriaForUsers(criteria, cmStoreIds, context.getUsTaskUser());


    }
	
	public static List<HTSTask> getMyRoleTasks(TaskQuery type, IAbstractContext context, 
	        String whereClause) 
        throws HumanTaskServiceException {
	    
	    Criteria criteria = 
	        DAOFactory.getFactory().buildTaskDAO().buildCriteria();
	    
		// This overload does no CURRENT_USER_MARKER substitution, unlike the overload that takes a
		// user.
		criteria.getWhereClause().parseWhereClause(whereClause);    

		return getMyRoleTasks(type, context, criteria);
	    
	}
	public static List<HTSTask> getMyRoleTasks(TaskQuery type, IAbstractContext context, Criteria criteria) 
        throws HumanTaskServiceException {
	    
	    HTSTaskUser currentUser = context.getUsTaskUser();
        Set<String> additionaluserTokens = context.getCurrentUserRolesAndGroups();
        
        return getMyRoleTasks(type, currentUser, additionaluserTokens, criteria);
	}
		
		
    
	public static List<HTSTask> getMyRoleTasks(TaskQuery type, HTSTaskUser currentUser, 
			Set<String> additionalUserTokens, String whereClause) 
		throws HumanTaskServiceException {

		Criteria criteria = 
			DAOFactory.getFactory().buildTaskDAO().buildCriteria();
		
		// Every occurrence of CURRENT_USER_MARKER in the text is replaced with the user's own
		// token before parsing.
		criteria.getWhereClause().parseWhereClause(whereClause, 
				new String[] {CURRENT_USER_MARKER}, new String[] {currentUser.getUserToken()});
		
		return getMyRoleTasks(type, currentUser, additionalUserTokens, criteria);
	}

	public static List<HTSTask> getMyRoleTasks(TaskQuery type, HTSTaskUser currentUser, 
			Set<String> additionalUserTokens) 
		throws HumanTaskServiceException {

		return getMyRoleTasks(type, currentUser, additionalUserTokens, 
				DAOFactory.getFactory().buildTaskDAO().buildCriteria());

	}
	
	public static List<HTSTask> getMyRoleTasks(TaskQuery type, HTSTaskUser currentUser, 
			Set<String> additionalUserTokens, Criteria criteria) 
		throws HumanTaskServiceException {

		TaskDAO taskDao = DAOFactory.getFactory().buildTaskDAO();

	    List<HTSTask> tasks = null;	    
	    
	    // A null user is rejected before it is dereferenced below.
	    if (currentUser == null){
	        // we need a user
	        throw new HumanTaskServiceException(UsI18NCode.MSG_US_INVALID_USER_DATA,
	                new Object[] {currentUser});	        
	    } 
		
		if (additionalUserTokens == null) {
			additionalUserTokens = new HashSet<String>();
		}
		
		// This adds to the caller's set when one is given, so the caller's set is changed by this
		// call.
		additionalUserTokens.add(currentUser.getUserToken());
		

		if (type == null) {
			type = TaskQuery.ALL;
		}
		
		// For ALL no type filter is added. mapType would return null for it, and name() would then
		// fail.
		if (!type.equals(TaskQuery.ALL)) {
			criteria.getWhereClause().addWhereClause(
					"Task.Type", "=", mapType(type).name());
		}
		
		tasks =taskDao.findByCriteriaForUsers(
				criteria, additionalUserTokens, currentUser);

		return tasks;
	    
	}
	
	
	
	
	/**
	 * Convert a long to a calendar object
	 * 
	 * @param number The long value to convert
	 * @return	A Calendar object or null if number is null
	 */
	public static Calendar convertToCalendar(Number number) {
		Calendar cal = null;
		if (number != null) {
			cal = new GregorianCalendar();
			
			// The number is taken as milliseconds since the epoch. For example, 0 gives 1 Jan 1970
			// UTC, shown in the default time zone.
			long longValue = number.longValue();
			Date date = new Date(longValue);
			cal.setTime(date);
		}
		
		return cal;
	}
		
	/**
	 * Simple mapping of TaskQuery to HTSTask.TYPE
	 * @param type
	 * @return
	 */
	private static HTSTask.TYPE mapType(TaskQuery type) {
		HTSTask.TYPE taskType = null;
		
		if (type.equals(TaskQuery.TASKS)) {
			taskType = HTSTask.TYPE.TASK;
		} else if (type.equals(TaskQuery.ALL)) {
			taskType = null;
		} else {
			// Any value other than TASKS and ALL maps to NOTIFICATION.
			taskType = HTSTask.TYPE.NOTIFICATION;
		}
		
		return taskType;
	}
	
	/**
	 * Joins two arrays, with array's elements first. For example, {a} and {b,c} give {a,b,c}. A
	 * null array counts as empty, and a null newArray returns array unchanged.
	 */
	static String[] appendArray(String[] array, String[] newArray) {
		String[] appendedArray;
		
		if (array == null) {
			array = new String[0];
		}
		
		if (newArray == null) {
			return array;
		}
		
		appendedArray = new String[newArray.length + array.length];
		
		System.arraycopy(array, 0, appendedArray, 0, array.length);
		System.arraycopy(newArray, 0, appendedArray, array.length, newArray.length);
		
		return appendedArray;
	}

	
	/** Returns the size that the inbox list should be, returns -1 if the property can not be retrieved
	 * 
	 * @return
	 */
	public static int getMyInboxListSize() {
		int intMyInboxListSize = -1;
		
		try {
			CRNProperties crnProperties = CRNProperties.getInstance();
			String intVal = crnProperties.getProperty("htsMyinboxListSize");

			// The result is -1 when the property is missing, empty, not a number, or not positive.
			if ((intVal != null) && (intVal.length() > 0)) {
				Integer myInboxListSize = Integer.valueOf(intVal);
				if ((myInboxListSize != null) && (myInboxListSize > 0)) {
					intMyInboxListSize = myInboxListSize.intValue();
				} else {
					Utils.debug("Invalid property set for [htsMyinboxListSize]. Value must be greater than 0.");
				}
			}
		} catch (PropertiesException e) {
			Utils.debug("Error retrieving property [htsMyinboxListSize]: " + e.getMessage());
		} catch (NumberFormatException e) {
			Utils.debug("Invalid property set for [htsMyinboxListSize]: " + e.getMessage());
		} catch (Exception ex) {
			Utils.debug("Invalid property set for [htsMyinboxListSize]: " + ex.getMessage());
		}
		
		return intMyInboxListSize;
	}
	
	/** Look at the WS context and find out if this is be appropriate list size
	 * 
	 * @param context
	 * @return
	 */
	public static int getMyInboxListSize(IAbstractContext context) {
		int myInboxListSize = -1;
		
		try{
			// Inbox feed calls read their own size property. All other calls read
			// htsMyinboxListSize.
			if ( isCallFromInboxFeed(context) ){
				myInboxListSize = getMyInboxListSizeForInboxFeed();
			} else {
				myInboxListSize = getMyInboxListSize();
			}
		} catch(Exception ex){
			Utils.debug("TaskUtil : getMyInboxListSize : Error getting My Inbox List Size "+ex.getMessage());
		}
		
		return myInboxListSize;
	}
	
	
	/** Returns the size that the inbox list should be for inbox feed , returns -1 if the property can not be retrieved
	 * 
	 * @return
	 */
	public static int getMyInboxListSizeForInboxFeed() {
		int intMyInboxListSizeForInboxFeed = -1;
		
		try {
			CRNProperties crnProperties = CRNProperties.getInstance();
			String intVal = crnProperties.getProperty("htsMyinboxListSizeForInboxFeed");

			if ((intVal != null) && (intVal.length() > 0)) {
				Integer myInboxListSizeForInboxFeed = Integer.valueOf(intVal);
				if ((myInboxListSizeForInboxFeed != null) && (myInboxListSizeForInboxFeed > 0)) {
					intMyInboxListSizeForInboxFeed = myInboxListSizeForInboxFeed.intValue();
				} else {
					Utils.debug("Invalid property set for [htsMyinboxListSizeForInboxFeed]. Value must be greater than 0.");
				}
			}
		} catch (PropertiesException e) {
			Utils.debug("Error retrieving property [htsMyinboxListSizeForInboxFeed]: " + e.getMessage());
		} catch (NumberFormatException e) {
			Utils.debug("Invalid property set for [htsMyinboxListSizeForInboxFeed]: " + e.getMessage());
		} catch (Exception ex) {
			Utils.debug("Invalid property set for [htsMyinboxListSizeForInboxFeed]: " + ex.getMessage());
		}
		
		return intMyInboxListSizeForInboxFeed;
	}

	
	public static int getUpdateInboxFetchSize(){
		// The fetch size is twice the list size. For example, 25 gives 50. When the property is
		// not set, -1 gives -2, so callers must treat any negative value as unset.
		return getMyInboxListSize()*2;
	}
	
	public static int getUpdateInboxFetchSize(IAbstractContext context){
		
		int updateInboxFetchSize = -1;
		
		try{
			updateInboxFetchSize = getMyInboxListSize(context)*2;
		} catch(Exception ex){
			Utils.debug("TaskUtil : getUpdateInboxFetchSize : Error getting updateInboxFetchSize " + ex.getMessage());
		}
		
		return updateInboxFetchSize;
	}
	
	
	
	/** checks if the current call is from inboxfeed
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isCallFromInboxFeed(IAbstractContext context){
		boolean isCallFromInboxFeed = false;
		
		try{
			if ( context != null ) {
				BiBusHeader biBusHeader = context.getHeader().getBiBusHeader();
				
				if (biBusHeader != null ) {
					HdrSession hdrSession = biBusHeader.getHdrSession();
					
					if (hdrSession != null ) {
						EnvironmentVar[] envVars = hdrSession.getEnvironmentVars();
						
						// A null environment variable array throws here, and the catch below turns
						// that into false.
						for (EnvironmentVar envVar : envVars) {
							// The request counts as coming from the inbox feed only when PATH_INFO
							// equals /rds/inboxfeed, compared without regard to case.
							if ("PATH_INFO".equalsIgnoreCase(envVar.getName()) &&
								"/rds/inboxfeed".equalsIgnoreCase(envVar.getValue())) {
								
								isCallFromInboxFeed = true;
								break;
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			Utils.debug("TaskUtil : isCallFromInboxFeed : Error "+ex.getMessage());
		}
		
		return isCallFromInboxFeed;
	}
}
