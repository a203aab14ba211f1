/*
 * Finds task class definitions by name, operation or port type, either for every version, for one
 * given version, or for the highest version. Each method builds a JPQL string on the entity type's
 * simple name and binds each named parameter it declares, so a filter added to a query text also
 * needs a matching setParameter. The latest-version finders compare versionId with a MAX subquery
 * over the same filters, so they return every row sharing the top version.
 */
package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.ibm.norbevia.internal.hts.persist.dao.TaskclassDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;

import java.util.List;

import javax.persistence.Query;

public class UsTaskclassOpenJPADAO extends
        AbstractOpenJPADAO<HTSTaskclass, String> implements
        TaskclassDAO {

    @Override
    public List<HTSTaskclass> findByCriteria(String portType, String operation) {

        Query q = getEntityManager()
                .createQuery(
                        "SELECT taskClass FROM "
                                + HTSTaskclass.class.getSimpleName()
                                + " taskClass where taskClass.operation = :operation AND taskClass.portType = :portType");
        q.setParameter("operation", operation);
        q.setParameter("portType", portType);
        return q.getResultList();
    }
    
    @Override
    public List<HTSTaskclass> findByOperation(String operation) {
        
        Query q = getEntityManager()
                .createQuery(
                        "SELECT taskClass FROM "
                                + HTSTaskclass.class.getSimpleName()
                                + " taskClass where taskClass.operation = :operation");
        q.setParameter("operation", operation);
        return q.getResultList();
    }
    
    @Override
    public List<HTSTaskclass> findByName(String name) {
        
        Query q = getEntityManager()
                .createQuery(
                        "SELECT taskClass FROM "
                                + HTSTaskclass.class.getSimpleName()
                                + " taskClass where taskClass.name = :name");
        q.setParameter("name", name);
        return q.getResultList();
    }
    

    /**
     * Adds the version to the operation and port type filters; a unique row is expected but not
     * enforced here, so the result is still a list.
     */
    public List<HTSTaskclass> findByCriteria(String portType, String operation, String versionId) {

        Query q = getEntityManager()
                .createQuery(
                        "SELECT taskClass FROM "
                                + HTSTaskclass.class.getSimpleName()
                                + " taskClass where taskClass.operation = :operation "
                                + "AND taskClass.portType = :portType " + 
                                "AND taskClass.versionId = :versionId");
        q.setParameter("operation", operation);
        q.setParameter("portType", portType);
        q.setParameter("versionId", versionId);
        return q.getResultList();
    }
    
    @Override
    public List<HTSTaskclass> findByOperation(String operation, String versionId) {
        
        Query q = getEntityManager()
                .createQuery(
                        "SELECT taskClass FROM "
                                + HTSTaskclass.class.getSimpleName()
                                + " taskClass where taskClass.operation = :operation " 
                                + "AND taskClass.versionId = :versionId");
        q.setParameter("operation", operation);
        q.setParameter("versionId", versionId);
        return q.getResultList();
    }
    
    @Override
    public List<HTSTaskclass> findByName(String name, String versionId) {
        
        Query q = getEntityManager()
                .createQuery(
                        "SELECT taskClass FROM "
                                + HTSTaskclass.class.getSimpleName()
                                + " taskClass where taskClass.name = :name " 
                                + "AND taskClass.versionId = :versionId");
        q.setParameter("name", name);
        q.setParameter("versionId", versionId);
        return q.getResultList();
    }
    
    /**
     * The subquery takes the highest version over the operation and the port type.
     */
    @Override
    public List<HTSTaskclass> findLatestByCriteria(String portType, String operation) {

        Query q = getEntityManager()
                .createQuery(
                        "SELECT taskClass FROM "
                                + HTSTaskclass.class.getSimpleName()
                                + " taskClass where taskClass.operation = :operation AND " +
                                		"taskClass.portType = :portType AND " +
                                		"taskClass.versionId = (SELECT MAX(taskClass.versionId) FROM " + 
								    		HTSTaskclass.class.getSimpleName() + 
								    		" taskClass WHERE taskClass.operation = :operation AND taskClass.portType = :portType)");
        q.setParameter("operation", operation);
        q.setParameter("portType", portType);
        return q.getResultList();
    }
    
    @Override
    public List<HTSTaskclass> findLatestByName(String name) {
        
        Query q = getEntityManager()
                .createQuery(
                        "SELECT taskClass FROM "
                                + HTSTaskclass.class.getSimpleName()
                                + " taskClass where taskClass.name = :name " +
                                		"AND taskClass.versionId = " +
                                		"(SELECT MAX(taskClass.versionId) FROM " + 
								    HTSTaskclass.class.getSimpleName() + 
								    		" taskClass WHERE taskClass.name = :name)");
        q.setParameter("name", name);
        return q.getResultList();
    }
    
    @Override
    public List<HTSTaskclass> findLatestByOperation(String operation) {
        
        Query q = getEntityManager()
                .createQuery(
                        "SELECT taskClass FROM "
                                + HTSTaskclass.class.getSimpleName()
                                + " taskClass where taskClass.operation = :operation " +
                                		"AND taskClass.versionId = (SELECT MAX(taskClass.versionId) FROM " +
								    HTSTaskclass.class.getSimpleName() + 
								    		" taskClass WHERE taskClass.operation = :operation)");
        q.setParameter("operation", operation);
        return q.getResultList();
    }
    
}
