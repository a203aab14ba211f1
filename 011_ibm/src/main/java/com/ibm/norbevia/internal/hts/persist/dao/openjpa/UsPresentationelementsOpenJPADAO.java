/*
 * Two JPQL lookups for presentation elements, each run through the entity manager that
 * AbstractOpenJPADAO supplies and each returning every matching row as a list.
 */
package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.ibm.norbevia.internal.hts.persist.dao.PresentationelementsDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPresentationElements;

import java.util.List;

import javax.persistence.Query;

/**
 * Presentation elements are found through the task that holds them or by their name.
 */
public class UsPresentationelementsOpenJPADAO extends AbstractOpenJPADAO<HTSPresentationElements, String>
		implements PresentationelementsDAO {

	@SuppressWarnings("unchecked")
	public List<HTSPresentationElements> findByTaskId(String taskId) {
		// The join walks a task's htsPresentationElements collection, so an unknown task id, or a
		// task without elements, gives an empty list.
		Query query = this.getEntityManager().createQuery(
				"select pe from HTSTask t join t.htsPresentationElements pe where t.id = :taskId");
		query.setParameter("taskId", taskId);
		return query.getResultList();
	}

	@SuppressWarnings("unchecked")
	public List<HTSPresentationElements> findByName(String name) {
		// The name column carries no uniqueness rule, so several elements may match one name.
		Query query = this.getEntityManager().createQuery("select a from HTSPresentationElements a where a.name = :name");
		query.setParameter("name", name);
		return query.getResultList();
	}
}
