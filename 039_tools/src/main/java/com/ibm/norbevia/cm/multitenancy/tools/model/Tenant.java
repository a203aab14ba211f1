package com.ibm.norbevia.cm.multitenancy.tools.model;

/**
 * A tenant of the content manager, known by its tenant ID.
 */
public class Tenant {

	private final String tenantId;

	public Tenant(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getTenantId() {
		return tenantId;
	}

	@Override
	public boolean equals(Object o) {
		// Tenants are equal exactly when their IDs are. The ID must not be null for equals and
		// hashCode.
		return o instanceof Tenant && tenantId.equals(((Tenant) o).tenantId);
	}

	@Override
	public int hashCode() {
		return tenantId.hashCode();
	}

	@Override
	public String toString() {
		return tenantId;
	}
}
