/*
 * Reads human tasks for an inbox through JPQL built from the select, where and order-by clause
 * objects that buildCriteria creates from the registry's TaskSearchProperties. Queries filtered by
 * many user tokens are split into chunks of at most getInClauseLimit tokens, each run on its own,
 * with the results gathered in order. findByCriteriaForUsers spreads the caller's offset and cap
 * over those chunks, and findFolderlessTasks gathers the tasks that the current user has not filed
 * in a folder. The context field is set from outside and only feeds the fetch-size lookup in
 * findFolderlessTasks.
 */
package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.Criteria;
import com.ibm.norbevia.internal.hts.persist.dao.CriteriaImpl;
import com.ibm.norbevia.internal.hts.persist.dao.OrderByClause;
import com.ibm.norbevia.internal.hts.persist.dao.SelectClause;
import com.ibm.norbevia.internal.hts.persist.dao.TaskDAO;
import com.ibm.norbevia.internal.hts.persist.dao.TaskSearchProperties;
import com.ibm.norbevia.internal.hts.persist.dao.WhereClause;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;
import com.ibm.norbevia.internal.hts.service.Registry;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.util.dao.TaskUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.persistence.Query;

import org.apache.openjpa.persistence.OpenJPAPersistence;
import org.apache.openjpa.persistence.OpenJPAQuery;
import org.apache.openjpa.persistence.jdbc.JDBCFetchPlan;

public class UsTaskOpenJPADAO extends AbstractOpenJPADAO<HTSTask, String>
        implements TaskDAO {

    /**
     * Joins each human role to its task and task user, and left-joins folders so that tasks
     * without folders still appear; the token filters below use the taskuser alias declared here.
     */
    private static String INBOX_FROM = " FROM HTSHumanRole humanrole JOIN humanrole.htsTask task "
            + "JOIN humanrole.htsTaskUser taskuser "
            + "LEFT OUTER JOIN task.taskFolders folders";

    /**
     * Adds a left join on the deadline instances for the criteria-based queries; the folderless
     * query uses INBOX_FROM without it.
     */
    private static final String FROM = INBOX_FROM
            + " LEFT OUTER JOIN " + "task" + ".deadlineInstances " + "taskDeadline";

    private static final String USER_PARAM = "userId";

    /**
     * Shared by every instance and read through getInClauseLimit; 1200 tokens, for example, are
     * queried as chunks of 500, 500 and 200.
     */
    private static int inClauseLimit = 500;
    
    private TaskSearchProperties m_properties;
    /**
     * Stays null unless setContext is called; it is passed only to the fetch-size lookup in
     * findFolderlessTasks.
     */
    private IAbstractContext context = null;

    public IAbstractContext getContext() {
		return context;
	}

	public void setContext(IAbstractContext context) {
		this.context = context;
	}

	public UsTaskOpenJPADAO() {
        // Read once at construction; every clause object built by buildCriteria receives this same
        // instance.
        m_properties = Registry.getService(TaskSearchProperties.class);
    }

    /**
     * Implementation to support chunking due to a cap on the number of
     * parameters allowed in a clause in some databases
     * 
     * @param criteria
     *            Query criteria
     * @param userTokens
     *            Collection of user tokens
     * @param currentUser
     *            The current userid
     * @return A list of tasks for the Inbox results.
     */
    public List<HTSTask> findByCriteriaForUsersChunk(Criteria criteria,
            Set<String> userTokens, HTSTaskUser currentUser) {
        StringBuffer jpql = new StringBuffer();
        jpql.append(criteria.getSelectClause().getClause());
        jpql.append(FROM);

        // add the in clause
        String where = criteria.getWhereClause().getClause();
        // A non-empty where clause is joined to the token filter with AND, so its text must
        // already begin with WHERE; an empty one gets WHERE added here.
        if (where.length() > 0) {
            jpql.append(" ").append(where).append(" AND ");
        } else {
            jpql.append(" WHERE ");
        }
        
        // With no tokens, the filter matches only task users whose token is null, in place of an
        // empty IN list.
        if (userTokens != null && userTokens.size() != 0){
            jpql.append("taskuser.userToken IN (:tokens)");
        }else{
            jpql.append("taskuser.userToken IS NULL");
        }

        String orderBy = criteria.getOrderByClause().getClause();
        if (orderBy.length() > 0) {
            jpql.append(" ").append(orderBy);
        }

        String queryStr = jpql.toString();
        Query query = getEntityManager().createQuery(queryStr);

        // Binding repeats the test above, because the tokens placeholder exists only when that
        // branch was taken.
        if (userTokens != null && userTokens.size() != 0){
            query.setParameter("tokens", userTokens);
        }

        // buildResult applies the criteria's offset and cap, binds the where parameters and
        // removes repeated tasks.
        List<HTSTask> resultSet = buildResult(query, criteria);

        return resultSet;
    }

    /**
     * Finds the Inbox tasks for the given user tokens, querying them in chunks
     * 
     * @param criteria
     *            Query criteria
     * @param userTokens
     *            Collection of user tokens
     * @param currentUser
     *            The current userid
     * @return A list of tasks for the Inbox results
     */
    @Override
    public List<HTSTask> findByCriteriaForUsers(Criteria criteria,
            Set<String> userTokens, HTSTaskUser currentUser) {
       
        // userTokens must not be null, because its iterator is taken below without a check.
        int inClauseLimit = getInClauseLimit();
        int myInboxListFetchSize = criteria.getMaxReturnCount();
        // The offset counts from the first task of the first chunk, so each chunk is read from its
        // own first task and the offset is skipped once, from all chunks' tasks together.
        int returnOffset = criteria.getReturnOffset();
        criteria.setReturnOffset(0);
        List<HTSTask> tasks = new ArrayList<HTSTask>();
        Iterator<String> tokens = userTokens.iterator();
        Set<String> tokenSubset = null;
        // The loop stops when the tokens run out or, under a positive cap, once the gathered tasks
        // reach offset plus cap; a cap of zero or less reads every chunk.
        for (int taskListSize = 0; 
        		tokens.hasNext() && 
        		(myInboxListFetchSize <= 0 || taskListSize < returnOffset + myInboxListFetchSize);) {
            tokenSubset = new HashSet<String>();
            // Fills a chunk with up to inClauseLimit tokens, taken in the iteration order of the
            // caller's set.
            for (int i = 0; (i < inClauseLimit) && tokens.hasNext(); ++i) {
                tokenSubset.add(tokens.next());
            }
            
            // Each chunk asks only for the remaining quota; for example a cap of 100 and no offset
            // with 60 tasks already found sets 40. This changes the caller's criteria object.
            if (myInboxListFetchSize > 0 &&
            	taskListSize < returnOffset + myInboxListFetchSize)
            {
            	// With offset 20 and cap 50, the first chunk asks for 70 tasks; if it returns 30,
            	// the next chunk asks for 40.
            	criteria.setMaxReturnCount(returnOffset + myInboxListFetchSize - taskListSize);
            }
            tasks.addAll(findByCriteriaForUsersChunk(criteria, tokenSubset,
                    currentUser));

            taskListSize = tasks.size();
        }
        // Restores the caller's offset; the last per-chunk cap written above stays on the
        // criteria.
        criteria.setReturnOffset(returnOffset);
        // Skips the offset over the combined list; with offset 20 and 70 tasks gathered it returns
        // tasks 20 to 69 as a view of the gathered list, and an empty list when fewer tasks than
        // the offset were found.
        return tasks.subList(Math.min(returnOffset, tasks.size()), tasks.size());
    }

    /**
     * Shared by the chunked search: the offset and positive cap are set on the query before it
     * runs, so the database limits the rows returned.
     */
    private List<HTSTask> buildResult(Query query, Criteria criteria) {
        query.setFirstResult(criteria.getReturnOffset());
        if (criteria.getMaxReturnCount() > 0) {
            query.setMaxResults(criteria.getMaxReturnCount());
        }
        

        // Only OpenJPA queries get the widened fetch plan, which loads the listed task relations
        // and the task users' display names along with the tasks, at most two levels deep, reading
        // rows 20 at a time.
        if(query instanceof OpenJPAQuery)
        {
        	OpenJPAQuery kq = OpenJPAPersistence.cast(query);
        	JDBCFetchPlan fetch = (JDBCFetchPlan) kq.getFetchPlan();
        	fetch.addField(HTSTask.class, "htsHumanRoles"); 
        	fetch.addField(HTSTask.class, "htsMessages");
        	fetch.addField(HTSTask.class, "htsPresentationElements");
        	fetch.addField(HTSTask.class, "deadlineInstances");
			fetch.addField(HTSTask.class, "createdBy");
			fetch.addField(HTSTask.class, "actualOwner");
			fetch.addField(HTSTask.class, "taskInitiator");
			fetch.addField(HTSTaskUser.class, "htsTaskUserDisplayNames");
			
			fetch.setMaxFetchDepth(2);
			fetch.setFetchBatchSize(20);
        }

        // set query clause parameter values
        criteria.getWhereClause().setParameterValues(query);

        // The raw rows are mapped by the select clause object, then trimmed, because the joins on
        // folders and deadlines can return one row per joined record for the same task.
        List resultSet = query.getResultList();
        resultSet = criteria.getSelectClause().buildResultObjects(resultSet);

        return trimResultSet(resultSet);
    }

    /**
     * Builds the same query as the chunked search but without the token filter or the fetch plan,
     * and it keeps repeated tasks because it skips trimResultSet.
     */
    @Override
    public List<HTSTask> findByCriteria(Criteria criteria) {
        StringBuffer jpql = new StringBuffer();
        jpql.append(criteria.getSelectClause().getClause());
        jpql.append(FROM);

        String where = criteria.getWhereClause().getClause();
        if (where.length() > 0) {
            jpql.append(" ").append(where);
        }

        String orderBy = criteria.getOrderByClause().getClause();
        if (orderBy.length() > 0) {
            jpql.append(" ").append(orderBy);
        }

        String queryStr = jpql.toString();
        Query query = getEntityManager().createQuery(queryStr);
        query.setFirstResult(criteria.getReturnOffset());
        if (criteria.getMaxReturnCount() > 0) {
            query.setMaxResults(criteria.getMaxReturnCount());
        }
       
        // set query clause parameter values
        criteria.getWhereClause().setParameterValues(query);

        List resultSet = query.getResultList();
        resultSet = criteria.getSelectClause().buildResultObjects(resultSet);
        return resultSet;
    }

    /**
     * Keeps the first occurrence of each task and its order, comparing with HTSTask equality; for
     * example A, B, A, C becomes A, B, C.
     */
    private List<HTSTask> trimResultSet(List<HTSTask> tasks) {
        Set<HTSTask> taskSet = new HashSet<HTSTask>();
        List<HTSTask> taskList = new ArrayList<HTSTask>();
        for (HTSTask task : tasks) {
            if (!taskSet.contains(task)) {
                taskSet.add(task);
                taskList.add(task);
            }
        }
        return taskList;
    }

    /**
     * Returns an empty list when currentUser is null. Otherwise the current user's own token is
     * added to the caller's set, and chunking is used only when the tokens exceed the limit.
     */
    @Override
    public List<HTSTask> findFolderlessTasks(HTSTaskUser currentUser,
            Set<String> userTokens) {
        List<HTSTask> tasks = new ArrayList<HTSTask>();
        int inClauseLimit = getInClauseLimit();
        // The fetch size comes from TaskUtil using this DAO's context.
        int updateInboxFetchSize = TaskUtil.getUpdateInboxFetchSize(context);

        int iterationCount = 0;
        if (currentUser != null) {
            if(userTokens != null) {
            	userTokens.add(currentUser.getUserToken());
            }
    		Utils.debug("USTaskOpenJPADAO : findFolderlessTasks : 1 : total number of user tokens : " + ((userTokens != null) ? userTokens.size() : null));
    	
            // At or below the limit, and also when userTokens is null, a single chunk query runs.
            if (userTokens != null && userTokens.size() > inClauseLimit) {
                Iterator<String> tokens = userTokens.iterator();
                Set<String> tokenSubset = null;
                // Stops once the fetch size is reached; a fetch size of zero or less means no cap.
                while (tokens.hasNext()  && (updateInboxFetchSize <= 0 || tasks.size() < updateInboxFetchSize)) {
                    tokenSubset = new HashSet<String>();
                    for (int i = 0; (i < inClauseLimit) && tokens.hasNext(); ++i) {
                        tokenSubset.add(tokens.next());
                    }

                    // Each chunk applies its own result cap, so the last chunk can carry the total
                    // past the fetch size.
                    tasks.addAll(findFolderlessTasksChunk(currentUser, tokenSubset));
                    iterationCount++;
                }

            } else {
                tasks = findFolderlessTasksChunk(currentUser, userTokens);
            }
            
            Utils.debug("USTaskOpenJPADAO : findFolderlessTasks : 2 : " +
            			"inClauseLimit : " + inClauseLimit +
            			" : updateInboxFetchSize : " + updateInboxFetchSize +
            			" : iterationCount : " + iterationCount);

        }
        Utils.debug("USTaskOpenJPADAO : findFolderlessTasks : 3 : total number of tasks found : " + tasks.size());
        return tasks;
    }

    /**
     * DISTINCT removes the repeats caused by the folder join, NOT EXISTS drops tasks for which the
     * current user has a folder entry, and the newest tasks come first.
     */
    public List<HTSTask> findFolderlessTasksChunk(HTSTaskUser currentUser, Set<String> userTokens) {

        StringBuffer slect = new StringBuffer("SELECT DISTINCT task ");
        slect.append(INBOX_FROM);
        slect.append(" WHERE ");
        if (userTokens != null && userTokens.size() != 0){
            slect.append("taskuser.userToken IN (:tokens)");
        }else{
            slect.append("taskuser.userToken IS NULL");
        }
        slect.append(" AND NOT EXISTS(SELECT folder From HTSFolder folder WHERE folder.htsTask.id = task.id AND folder.htsTaskuser.id = :"
                + USER_PARAM + ")");
        slect.append(" ORDER BY task.createdOn DESC");
        Query query = getEntityManager().createQuery(slect.toString());
        // Add the parameters
        query.setParameter(USER_PARAM, currentUser.getId());

        if (userTokens != null && userTokens.size() != 0){
            query.setParameter("tokens", userTokens);
        }
        
    	// Assumes the query comes from OpenJPA, unlike buildResult, which checks first; the fetch
    	// plan loads each task's folders with it.
    	OpenJPAQuery kq = OpenJPAPersistence.cast(query);
    	JDBCFetchPlan fetch = (JDBCFetchPlan) kq.getFetchPlan();
    	fetch.addField(HTSTask.class, "taskFolders");
        
        // Read without the context, so this cap is looked up separately from the one used by
        // findFolderlessTasks.
        int updateInboxFetchSize = TaskUtil.getUpdateInboxFetchSize();
        if (updateInboxFetchSize > 0) {
            query.setMaxResults(updateInboxFetchSize);
        }

        List<HTSTask> tasks = query.getResultList();
        return tasks;
    }

    @Override
    public List<HTSTask> findParentTask(String taskId) {
        Query query = getEntityManager()
                .createQuery(
                        "SELECT task FROM "
                                + HTSTask.class.getSimpleName()
                                + " task JOIN task.childTasks childTask where childTask.id = :taskId");
        query.setParameter("taskId", taskId);
        return query.getResultList();
    }

    @Override
    public List<HTSTask> findByPostId(String postId) {
        Query query = getEntityManager()
                .createQuery(
                        "SELECT task FROM "
                               + HTSTask.class.getSimpleName()
                               + " task JOIN task.htsThreads thread JOIN thread.htsPosts post where post.id = :postId");
        query.setParameter("postId",
                postId);
        return query.getResultList();
    }

    @Override
    public List<HTSTask> findByName(String name) {
        Query query = getEntityManager().createQuery(
                "select a from HTSTask a where a.name = :name");
        query.setParameter("name", name);
        return query.getResultList();
    }

    @Override
    public List<HTSTask> findByTaskClass(HTSTaskclass tc)
    {
        Query query = getEntityManager().createQuery(
                "select a from HTSTask a where a.operation = :operation AND a.taskClassVersion = :version");
        query.setParameter("version", tc.getVersionId());
        query.setParameter("operation", tc.getOperation());
        return query.getResultList();
    }

    
    @Override
    public Criteria buildCriteria() {
        Criteria criteria = new CriteriaImpl();
        criteria.setOrderByClause(getOrderByClause());
        criteria.setSelectClause(getSelectClause());
        criteria.setWhereClause(getWhereClause());
        return criteria;
    }

    OrderByClause getOrderByClause() {
        return new GetTasksOrderByClause(m_properties);
    }

    SelectClause getSelectClause() {
        return new GetTasksSelectClause(m_properties);
    }

    WhereClause getWhereClause() {
        return new GetTasksWhereClause(m_properties);
    }

    public int getInClauseLimit() {
        // Returns the static limit, which is the same for every instance.
        return inClauseLimit;
    }
}
