/*
 * Keeps, per role, a table from an initial task status to the status it leads to, and answers
 * whether a status is accepted and what it becomes for a user's roles. Mappings added without a
 * role go under HTSRole.Roles.ANY, which serves as the fallback table for a role that has no table
 * of its own. Lookups walk the given roles in order and stop at the first hit.
 */
package com.ibm.norbevia.internal.hts.status;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

// Mappings from initial to final status
public class StateMapping {
	
	private RoleStatusMap statusMap = new RoleStatusMap();
	
	StateMapping() {}
	
	StateMapping( TStatus.Enum initialStatus, TStatus.Enum finalStatus ) {
		addMapping(new TStatus.Enum[] { initialStatus }, HTSRole.Roles.ANY, finalStatus );
	}
	
	StateMapping ( TStatus.Enum[] initialStatus, TStatus.Enum finalStatus ) {
		addMapping( initialStatus, HTSRole.Roles.ANY, finalStatus );
	}
	
	StateMapping( TStatus.Enum[] initialStatus, HTSRole.Roles role, TStatus.Enum finalStatus ) {
		addMapping( initialStatus, role, finalStatus );
	}
	
	public void addMapping( TStatus.Enum initialStatus, TStatus.Enum finalStatus ) {
		addMapping( initialStatus, HTSRole.Roles.ANY, finalStatus );
	}
	
	/**
	 * Adding the same role and initial status again replaces the earlier final status, since the
	 * inner map is a HashMap.
	 */
	public void addMapping( TStatus.Enum initialStatus, HTSRole.Roles role, TStatus.Enum finalStatus ) {
		statusMap.addEntry(role, initialStatus, finalStatus);
	}

	public void addMapping( TStatus.Enum[] initialStatus, TStatus.Enum finalStatus ) {
		addMapping( initialStatus, HTSRole.Roles.ANY, finalStatus );
	}
	
	public void addMapping( TStatus.Enum[] initialStatus, HTSRole.Roles role, TStatus.Enum finalStatus ) {
		for ( int i = 0; i < initialStatus.length; i++ ) {
			addMapping( initialStatus[i], role, finalStatus );
		}
	}  
	
	/**
	 * The task argument is not consulted; the result is null when no given role's table, or ANY's
	 * in its place, maps the initial status.
	 */
	public TStatus.Enum getFinalStatus( TStatus.Enum initialStatus, HTSRole.Roles[] roles, HTSTask task ){
		TStatus.Enum finalStatus = null;
		finalStatus = statusMap.getEntry(roles, initialStatus);
		return finalStatus;
	}

	public boolean checkInitialStatus(TStatus.Enum initialStatus, HTSRole.Roles[] userRoles){
		boolean goodStatus = false;
		goodStatus = statusMap.hasEntry(userRoles, initialStatus);
		return goodStatus;
	}

	private class RoleStatusMap {
		private Map<HTSRole.Roles,Map<TStatus.Enum,TStatus.Enum>> state_mappings = new HashMap<HTSRole.Roles,Map<TStatus.Enum,TStatus.Enum>>();
		
		public void addEntry(HTSRole.Roles role, TStatus.Enum status, TStatus.Enum finalstatus){
			getRoleMap(role, true).put(status, finalstatus);
		}
		public boolean hasEntry(HTSRole.Roles[] roles, TStatus.Enum status) {
			boolean has = false;
			// The loop stops at the first role whose table holds the status; an empty roles array
			// gives false.
			for( int i = 0; i < roles.length && !has; i++){
				has = has || hasEntry(roles[i], status);
			}
			return has;
		}
		
		public boolean hasEntry(HTSRole.Roles role, TStatus.Enum status){
			return getRoleMap(role, false).containsKey(status);
		}
		public TStatus.Enum getEntry(HTSRole.Roles[] roles, TStatus.Enum status){
			TStatus.Enum returnStatus = null;
			// With roles {R1, R2}, R1's table is tried first and R2's only if R1 gives null; an
			// empty array gives null.
			for( int i = 0; i < roles.length && returnStatus == null; i++){
				returnStatus = getRoleMap(roles[i], false).get(status);
			}
			return returnStatus;
		}

		public TStatus.Enum getEntry(HTSRole.Roles role, TStatus.Enum status){
			TStatus.Enum returnStatus = null;
			returnStatus = getRoleMap(role, false).get(status);
			return returnStatus;
		}
		
		/**
		 * With add false, a role lacking its own table falls back to ANY's table, so a role that
		 * has a table never sees ANY's entries; if ANY has none either, an empty immutable map
		 * comes back. With add true, a missing table is created and stored.
		 */
		private Map<TStatus.Enum,TStatus.Enum> getRoleMap(HTSRole.Roles role, boolean add) {
			Map<TStatus.Enum,TStatus.Enum> map = state_mappings.get(role);
			if (!add && map == null)
				map = state_mappings.get(HTSRole.Roles.ANY);
			if (add && map == null) {
				map = new HashMap<TStatus.Enum,TStatus.Enum>();
				state_mappings.put(role,map);
			}
			if ( map == null )
				map = Collections.emptyMap();
			return map;
		}
	}

}
