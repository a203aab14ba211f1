package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.types.TaskQuery;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.QueryDocument;

import java.util.List;

/**
 * 
 * QueryContext stores information about a query API Request
 * 
 */

public class QueryContext extends TaskQueryContextImpl {

		private QueryDocument m_query;
		
		/**
		 * Null until setTasksList is called, and getTaskList returns null before then.
		 */
		private List<HTSTask> m_taskList=null;
	    
		public QueryContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
		{
			super(requestEnvelope);
			
			try
			{
			  m_query = (QueryDocument)HTSSDKUtils.unMarshallElement(super.getOperation());
			}
			catch (Exception e)
			{   
				throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR,e);
			}
		}
	    
		/**
		 * @see QueryDocument.Query#getSelectClause()
		 */
		public String getSelectClause() {
			// Read without an isSet check, unlike the optional clauses below.
			return m_query.getQuery().getSelectClause();
		}

		/**
		 * @see QueryDocument.Query#getWhereClause()
		 */
		public String getWhereClause() {
			// An absent where or order-by clause comes back as "" rather than null.
			return m_query.getQuery().isSetWhereClause() ? m_query.getQuery().getWhereClause() :  ""; 
		}

		/**
		 * @see QueryDocument.Query#getOrderByClause()
		 */
		public String getOrderByClause() {
			return m_query.getQuery().isSetOrderByClause() ? m_query.getQuery().getOrderByClause() :  ""; 
		}

		/**
		 * 0 when maxTasks is absent, so an explicit 0 cannot be told apart from an absent value.
		 */
		public int getMaxTasks() {
			return m_query.getQuery().isSetMaxTasks() ? m_query.getQuery().getMaxTasks() : 0; 
		}
		
		/**
		 * 0 when absent, which starts at the first task.
		 */
		public int getTaskIndexOffset()
		{
			return m_query.getQuery().isSetTaskIndexOffset() ? m_query.getQuery().getTaskIndexOffset() : 0;
		}
	
		/**
		 * Set the task list onto the context to allow the Query verification behavior 
		 * to apply the filter.
		 * @param taskList
		 */
	    public void setTasksList(List<HTSTask> taskList)
	    {
	    	// Keeps the caller's list itself, not a copy, so later changes show through
	    	// getTaskList.
	    	m_taskList =taskList;
	    }
	    
		/**
		 * @return the enum {@link TaskQuery#ALL} by default. Subclasses should override this
		 * method to return the appropriate derived type.
		 */
		public TaskQuery getTasksType() {
				return TaskQuery.ALL;
		}
		
		public List<HTSTask> getTaskList()
		{
			return m_taskList;
		}
		
		/**
		 * A query covers many tasks, so there is no single id; always null.
		 */
		public String getTaskId()
		{
			return null;
		}
}
