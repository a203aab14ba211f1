package com.ibm.norbevia.internal.hts.persist.dao;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPresentationDescription;

import java.util.List;

/**
 *  This interface is used exclusively by persistence.  It specifies the methods that are
 *  provided by our DAO for PresentationDescription Objects.
 */

public interface PresentationDescriptionDAO
		extends GenericDAO<HTSPresentationDescription, String> {
	/**
	 * Returns the presentation descriptions linked to the given task id, as a list.
	 */
	public List<HTSPresentationDescription> findByTaskId(String taskId);
	
}
