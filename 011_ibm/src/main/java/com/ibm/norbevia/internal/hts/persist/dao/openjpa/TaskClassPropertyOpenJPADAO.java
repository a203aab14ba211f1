/*
 * Looks up the property records that belong to one task class through the task class's property
 * collection, running a single JPQL query on the entity manager supplied by the base DAO.
 */
package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.ibm.norbevia.internal.hts.persist.dao.TaskClassPropertyDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskClassProperty;

import java.util.List;

import javax.persistence.Query;

/**
 * Implementation of the TaskClassPropertyDAO for an OpenJPA data store.
 */
public class TaskClassPropertyOpenJPADAO extends AbstractOpenJPADAO<HTSTaskClassProperty, String> implements TaskClassPropertyDAO {
    
	/* (non-Javadoc)
	 * 
	 * @see com.ibm.norbevia.internal.hts.persist.dao.TaskClassPropertyDAO#findByName(java.lang.String, java.lang.String)
	 */
	@Override
	public List<HTSTaskClassProperty> findByName(String taskClassId, String name) {
		List<HTSTaskClassProperty> result;
   
		// The query starts from the task class and joins its property collection, so a property
		// only matches when its owner has the given id and its name equals the given name exactly;
		// no match yields an empty list.
		String qstr = 
			"select a from HTSTaskclass tc JOIN tc.htsTaskClassProperties a " +
        	"where tc.id = :taskClassId and a.name = :name";
        
		Query qr = getEntityManager().createQuery(qstr);
       
		qr.setParameter("taskClassId", taskClassId);
		qr.setParameter("name",name);
        
		result = qr.getResultList();
        
		return result;
	}
}
