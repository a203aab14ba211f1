package com.ibm.norbevia.internal.hts.persist.dao;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSAttachment;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;

import java.util.List;

/**
 * The generic operations, keyed by a String id, and a task's attachments.
 */
public interface AttachmentDAO extends GenericDAO<HTSAttachment, String> {

	/**
	 * The task's attachments of that name (all of them for a null name), in the order they were
	 * attached.
	 */
	public List<HTSAttachment> findByTask(HTSTask task, String name);

}
