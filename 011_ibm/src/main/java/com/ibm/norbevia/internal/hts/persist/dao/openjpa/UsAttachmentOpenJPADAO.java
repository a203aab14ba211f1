/*
 * Lists the attachments of one task, optionally only those with one name, in the order they were
 * attached.
 */
package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.ibm.norbevia.internal.hts.persist.dao.AttachmentDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSAttachment;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;

import java.util.List;

import javax.persistence.Query;

/**
 * Implementaion of the AttachmentDAO for an OpenJPA data store
 */
public class UsAttachmentOpenJPADAO
	extends AbstractOpenJPADAO<HTSAttachment, String>
	implements AttachmentDAO 
{
	@SuppressWarnings("unchecked")
	public List<HTSAttachment> findByTask(HTSTask task, String name) {
		Query query = getEntityManager().createQuery("select a from HTSAttachment a where a.htsTask = :task"
				+ (name == null ? "" : " and a.name = :name") + " order by a.attachedAt");
		query.setParameter("task", task);
		// The name parameter is bound only when the name clause was added to the query text,
		// because JPA rejects a parameter the query does not contain.
		if (name != null) {
			query.setParameter("name", name);
		}
		return query.getResultList();
	}
}
