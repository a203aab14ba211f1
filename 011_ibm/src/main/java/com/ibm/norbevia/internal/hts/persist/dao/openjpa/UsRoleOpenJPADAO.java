/*
 * Finds HTSRole entities whose role equals one given name, or any name in an array, through JPQL
 * run on the inherited entity manager.
 */
package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.ibm.norbevia.internal.hts.persist.dao.RoleDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;

import java.util.Arrays;
import java.util.List;

import javax.persistence.Query;

public class UsRoleOpenJPADAO extends AbstractOpenJPADAO<HTSRole, String> implements
		RoleDAO {

	public UsRoleOpenJPADAO() 
	{
	}

	@Override
	public List<HTSRole> findByRole(String role) {
         Query q = getEntityManager().createQuery("SELECT r from HTSRole r where r.role = :role");
         q.setParameter("role", role);
         return q.getResultList();
	}

	@Override
	public List<HTSRole> findByRoles(String[] roles) {
        Query q = getEntityManager().createQuery("SELECT r from HTSRole r where r.role IN (:role)");
        // The array is wrapped as a list so the collection parameter fills the IN clause; a null
        // array throws here from Arrays.asList.
        q.setParameter("role", Arrays.asList(roles));
        return q.getResultList();
	}
}
