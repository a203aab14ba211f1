/*
 * Checked exception carrying user, role and group ids as three public collections. The constructor
 * replaces any null argument with an empty list, so each field can be iterated without a null
 * check.
 */
package com.ibm.neo.security.identity;

import java.util.Collection;
import java.util.Collections;

public class MissingReferences extends Exception {
	private static final long serialVersionUID = 1L;

	public Collection<String> userIds;
	public Collection<String> roleIds;
	public Collection<String> groupIds;

	public MissingReferences(Collection<String> _userIds,
			Collection<String> _roleIds, Collection<String> _groupIds) {
		userIds = _userIds == null ? Collections.<String> emptyList() : _userIds;
		roleIds = _roleIds == null ? Collections.<String> emptyList() : _roleIds;
		groupIds = _groupIds == null ? Collections.<String> emptyList() : _groupIds;
	}
}
