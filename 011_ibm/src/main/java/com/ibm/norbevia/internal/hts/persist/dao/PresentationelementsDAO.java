/*
 * Declares lookups for presentation-element records, by task id or by name, on top of the generic
 * String-keyed DAO.
 */
package com.ibm.norbevia.internal.hts.persist.dao;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPresentationElements;

import java.util.List;

public interface PresentationelementsDAO
		extends GenericDAO<HTSPresentationElements, String> {
	public List<HTSPresentationElements> findByTaskId(String taskId);
	
	public List<HTSPresentationElements> findByName(String taskId);
	
}
