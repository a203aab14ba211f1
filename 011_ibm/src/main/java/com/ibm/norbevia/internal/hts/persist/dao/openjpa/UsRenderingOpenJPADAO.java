/*
 * Looks up the renderings attached to a task class through JPQL queries that join HTSTaskclass to
 * its htsRenderings collection. Each method builds the query text first, adding a condition for
 * each optional filter that is present, then binds parameters under the same tests. The two steps
 * must stay in step, because a bound name that is absent from the query, or a placeholder left
 * unbound, makes the query fail.
 */
package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.ibm.norbevia.internal.hts.persist.dao.RenderingDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRendering;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;

import java.util.List;

import javax.persistence.Query;
import javax.xml.namespace.QName;

public class UsRenderingOpenJPADAO extends
	        AbstractOpenJPADAO<HTSRendering, String> implements
	        RenderingDAO {


		@Override
		public List<HTSRendering> findByType(HTSTaskclass taskClass, QName type) {
	        
			String queryString =  "select rendering from HTSTaskclass tc JOIN tc.htsRenderings rendering where tc.id = :id";
			
			if (type != null) {
	            queryString += " and rendering.type = :type";
	        }
		
			// The namespace condition needs a non-null namespace URI as well as a type; otherwise
			// only the local-part match applies.
			if (type != null && type.getNamespaceURI() != null) {
	            queryString += " and rendering.typeNamespace = :typeNamespace";
	        }

		    Query query = getEntityManager().createQuery(queryString);
	       	query.setParameter("id", taskClass.getId());

	        if (type != null) {
	            query.setParameter("type", type.getLocalPart());
	        }
        
	        if (type != null && type.getNamespaceURI() != null) {
	            query.setParameter("typeNamespace", type.getNamespaceURI());
	        }

	        return query.getResultList();
		}

		 /**
		  * Compares the task class entity itself rather than its id, and matches the type string
		  * exactly as given; a null type returns every rendering of the task class.
		  */
		 public List<HTSRendering> findByCriteria( HTSTaskclass taskClass, String type ) {
			String queryString = "select rendering from HTSTaskclass tc JOIN tc.htsRenderings rendering where tc = :HTSTaskclass";
			
			if ( type != null ) { // should this be treated as like, boolean or equal??
				queryString += " and rendering.type = :type";
			}
			
			Query query = getEntityManager().createQuery( queryString );
			query.setParameter("HTSTaskclass", taskClass);
            
            if ( type != null ) {
                query.setParameter("type", type);
            }
            
	        return query.getResultList();
		}
}
