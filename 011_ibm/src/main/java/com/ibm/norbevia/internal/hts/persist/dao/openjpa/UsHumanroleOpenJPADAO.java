package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.ibm.norbevia.internal.hts.persist.dao.HumanroleDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSHumanRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;

import java.util.List;

import javax.persistence.Query;

/**
 * Implementation of the HumanRoleDAO object for an OpenJPA data store.
 */
public class UsHumanroleOpenJPADAO extends
		AbstractOpenJPADAO<HTSHumanRole, String> implements HumanroleDAO
{

	/**
	 * Find all HumanRoles that:
	 *  - are associated with a particular task
	 *  - are associated with a task user whose token is in the token list
	 *    (or, if the list is null or empty, with a task user without a token)
	 * This is done in one single query. 
	 * 
	 * @param task the task for which the HumanRoles are associated with
	 * @param userTokens the user's tokens (to match against HTSTaskUser records
	 */
	@Override
	public List<HTSHumanRole> findHumanRolesByTokensForTask(HTSTask task, List<String> userTokens)
	{		
		// We really only want to retrieve those humanroles for this task, 
		//and only those that have the proper users (based on the user tokens retrieved
		String strQuery = "SELECT humanrole" 		
			+ " FROM HTSHumanRole humanrole JOIN humanrole.htsTask task"  			
			+ " JOIN humanrole.htsTaskUser taskuser WHERE"
			+ " task.id = :taskId"
			+ " AND " 
			+ (userTokens==null || userTokens.size()==0 ? 
				"taskuser.userToken IS NULL" :
				"taskuser.userToken IN (:tokens)"); // this returned only the list of users for this user's tokens
	            

		// The query text depends on the token list, which is why the tokens parameter is bound
		// only in the IN case.
		Query query;
		query = getEntityManager().createQuery(strQuery);
		query.setParameter("taskId",task.getId());
		// Must follow the same empty check as the query text; binding "tokens" when the IN clause
		// is absent would fail.
		if (userTokens != null && userTokens.size()!=0)		
			query.setParameter("tokens",userTokens);
		List<HTSHumanRole> list = query.getResultList();

		return list;
	}
	
}
