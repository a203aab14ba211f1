/*
 * Finds callback records by one field at a time. Each finder builds a JPQL query with a single
 * named parameter and returns every matching row; findByCallbackParamsId returns null without
 * running a query.
 */
package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.ibm.norbevia.internal.hts.persist.dao.CallbackDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSCallback;

import java.util.List;

import javax.persistence.Query;

public class UsCallbackOpenJPADAO extends AbstractOpenJPADAO<HTSCallback, String> implements CallbackDAO
{
	public List<HTSCallback> findByCallbackParamsId( String callbackParamsId )
	{
	    return null;
	}
	public List<HTSCallback> findByAddress( String address )
	{
	    // Matching is exact equality on the field. The raw list from getResultList is returned
	    // unchecked as the typed list, and it is empty when nothing matches.
	    Query qr = getEntityManager().createQuery("select a from HTSCallback a where a.address = :address");
	    qr.setParameter("address", address);
	    return qr.getResultList();
	}

	public List<HTSCallback> findByAction( String action )
	{
	    Query qr = getEntityManager().createQuery("select a from HTSCallback a where a.action = :action");
	    qr.setParameter("action", action);
	    return qr.getResultList();
	}

	public List<HTSCallback> findByOperation( String operation )
	{
	    Query qr = getEntityManager().createQuery("select a from HTSCallback a where a.operation = :operation");
	    qr.setParameter("operation", operation);
	    return qr.getResultList();
	}

	public List<HTSCallback> findByCredential( String credential )
	{
	    Query qr = getEntityManager().createQuery("select a from HTSCallback a where a.credential = :credential");
	    qr.setParameter("credential", credential);
	    return qr.getResultList();
	}
	
}
