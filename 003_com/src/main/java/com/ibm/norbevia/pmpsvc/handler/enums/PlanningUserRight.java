/*
 * Maps the four user rights to and from Rights. The two switches are inverses, with REVIEW paired
 * to REJECT.
 */
package com.ibm.norbevia.pmpsvc.handler.enums;

import com.ibm.norbevia.application.security.Rights;

public enum PlanningUserRight {
	VIEW, EDIT, REVIEW, SUBMIT;

	public Rights toRights() {
		switch (this) {
		case VIEW:
			return Rights.VIEW;
		case EDIT:
			return Rights.EDIT;
		case REVIEW:
			return Rights.REJECT;
		case SUBMIT:
			return Rights.SUBMIT;
		default:
			// Reached only if a constant is added without a case above.
			throw new IllegalArgumentException(this.toString());
		}
	}

	/**
	 * Any Rights value other than the four listed throws IllegalArgumentException, and a null
	 * argument fails at the switch with a NullPointerException.
	 */
	public static PlanningUserRight fromRights(Rights right) {
		switch (right) {
		case VIEW:
			return VIEW;
		case EDIT:
			return EDIT;
		case REJECT:
			return REVIEW;
		case SUBMIT:
			return SUBMIT;
		default:
			throw new IllegalArgumentException(right.toString());
		}
	}
}
