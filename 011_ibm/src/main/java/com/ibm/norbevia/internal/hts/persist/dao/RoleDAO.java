/*
 * Adds role lookups, by one role name or an array of names, to the String-keyed generic DAO.
 */
package com.ibm.norbevia.internal.hts.persist.dao;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;

import java.util.List;

public interface RoleDAO extends GenericDAO<HTSRole, String> {

	public List<HTSRole> findByRole(String role);
	public List<HTSRole> findByRoles(String[] role);
}
