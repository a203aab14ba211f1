package com.ibm.norbevia.internal.annotations.dao;

import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.pojos.DimensionMember;

import java.sql.Connection;

/**
 * DAO for DimensionMember rows; its cleanup removes members whose contexts, dimensions or data
 * items were already cleaned up, so it depends on those running first.
 */
public interface DimensionMemberDAO extends GenericDAO<DimensionMember, Long> {
	/**
	 * Delete DimensionMember entries referencing contexts or dimensions or
	 * dataitems that were cleaned up
	 * @param conn Ann DB Connection
	 * @return int 	The amount of DimensionMembers deleted
	 * @throws AnnotationServiceException
	 */
	public int deleteDimensionMembers(Connection conn) throws AnnotationServiceException;
}
