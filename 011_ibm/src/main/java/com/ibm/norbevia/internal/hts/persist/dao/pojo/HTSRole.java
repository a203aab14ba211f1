package com.ibm.norbevia.internal.hts.persist.dao.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * A class representing a human task role.
 * 
 */
public class HTSRole {

	/**
	 * Must be declared before the constants. The constructor adds each constant to this list, and
	 * a later declaration would leave it null during their creation.
	 */
	private static List<HTSRole> roles = new ArrayList<HTSRole>();

	/**
	 * Business Administrators Role
	 */
	public static final HTSRole BUSINESS_ADMINISTRATORS = new HTSRole(
			"BusinessAdministrators");
	/**
	 * Potential Owner Role
	 */
	public static final HTSRole POTENTIAL_OWNERS = new HTSRole(
			"PotentialOwners");
	/**
	 * Task Stakeholders Role
	 */
	public static final HTSRole TASK_STAKEHOLDERS = new HTSRole(
			"TaskStakeholders");
	/**
	 * Excluded Owners Role
	 */
	public static final HTSRole EXLUDED_OWNERS = new HTSRole("ExcludedOwners");
	/**
	 * Task Initiators Role
	 */
	public static final HTSRole TASK_INITIATORS = new HTSRole("TaskInitiators");

	/**
	 * Notification Recipients Role
	 */

	public static final HTSRole NOTIFICATION_RECIPIENTS = new HTSRole(
			"NotificationRecipients");
	/**
	 * Actual Owner Role
	 */
	public static final HTSRole ACTUAL_OWNER = new HTSRole("ActualOwner");
	/**
	 * Any Role
	 */
	public static final HTSRole ANY = new HTSRole("Any");

	/**
	 * Gets the HTSRole with the display name requested.
	 * 
	 * @param role
	 *            the display name.
	 * @return the HTSRole with the display name requested.
	 */
	public static HTSRole fromRole(String role) {
		// Exact, case-sensitive match on the display name. An unknown name or null returns null.
		for (HTSRole htsRole : roles) {
			if (htsRole.getRole().equals(role)) {
				return htsRole;
			}
		}
		return null;
	}

	/**
	 * Constructor to set the role.
	 * 
	 * @param role
	 *            the role to be set.
	 */
	private HTSRole(String role) {
		this.role = role;
		roles.add(this);
	}

	private String role;

	/**
	 * Returns the display name of this HTSRole.
	 * 
	 * @return the display name of this HTSRole.
	 */
	public String getRole() {
		return role;
	}

	/**
	 * Roles are equal only when they are the same instance.
	 * 
	 * @param obj
	 * @return if the object is the same or not.
	 */

	public boolean equals(Object obj) {
		// Only the shared constants exist, because the constructor is private. Identity equality
		// is therefore enough, and it stays consistent with hashCode on role.
		return obj == this;
	}

	public int hashCode() {
		return role.hashCode();
	}

	public enum Roles {
		BUSINESS_ADMINISTRATORS("BusinessAdministrators"), POTENTIAL_OWNERS(
				"PotentialOwners"), TASK_STAKEHOLDERS("TaskStakeholders"), EXLUDED_OWNERS(
				"ExcludedOwners"), TASK_INITIATORS("TaskInitiators"), NOTIFICATION_RECIPIENTS(
				"NotificationRecipients"), ACTUAL_OWNER("ActualOwner"), ANY(
				"Any");

		private String m_role;

		private Roles(String role) {
			m_role = role;
		}

		public String getRole() {
			return m_role;
		}
		
		/**
		 * Returns the matching HTSRole constant. This relies on both sides using the same display
		 * names.
		 */
		public HTSRole getHtsRole(){
			return HTSRole.fromRole(m_role);
		}
		
		/**
		 * Matching ignores case. A null or unrecognised name yields ANY rather than null.
		 */
		public static Roles findRole(String roleName) {
			Roles retRole = ANY;
			if (roleName == null) {
				return retRole;
			}
			if (roleName.equalsIgnoreCase(BUSINESS_ADMINISTRATORS.getRole())) {
				retRole = BUSINESS_ADMINISTRATORS;
			} else if (roleName.equalsIgnoreCase(POTENTIAL_OWNERS.getRole())) {
				retRole = POTENTIAL_OWNERS;
			} else if (roleName.equalsIgnoreCase(TASK_STAKEHOLDERS.getRole())) {
				retRole = TASK_STAKEHOLDERS;
			} else if (roleName.equalsIgnoreCase(EXLUDED_OWNERS.getRole())) {
				retRole = EXLUDED_OWNERS;
			} else if (roleName.equalsIgnoreCase(TASK_INITIATORS.getRole())) {
				retRole = TASK_INITIATORS;
			} else if (roleName.equalsIgnoreCase(NOTIFICATION_RECIPIENTS.getRole())) {
				retRole = NOTIFICATION_RECIPIENTS;
			} else if (roleName.equalsIgnoreCase(ACTUAL_OWNER.getRole())) {
				retRole = ACTUAL_OWNER;
			} else if (roleName.equalsIgnoreCase(ANY.getRole())) {
				retRole = ANY;
			}		

			return retRole;
		}
	}

}
