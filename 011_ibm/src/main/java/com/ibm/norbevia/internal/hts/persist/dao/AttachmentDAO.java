package com.ibm.norbevia.internal.hts.persist.dao;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSAttachment;

/**
 * Adds nothing beyond the generic operations, keyed by a String id.
 */
public interface AttachmentDAO extends GenericDAO<HTSAttachment, String> {

	

}
