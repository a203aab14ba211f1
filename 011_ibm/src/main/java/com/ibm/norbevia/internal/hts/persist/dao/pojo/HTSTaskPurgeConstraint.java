package com.ibm.norbevia.internal.hts.persist.dao.pojo;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Persistence class for the purge constraints of a task class: the constraint class that decides
 * whether a finished task may be purged, with the value it is configured with.
 */
@Entity
@Table(name = "HTS_TASKPURGECONSTRAINT")
public class HTSTaskPurgeConstraint
{
	/**
	 * There is no generated value, so the id must be set before the constraint is persisted.
	 */
	@Id
	@Basic(optional = false)
	@Column(name = "purgeConstraintId", nullable = false, length = 50)
	private String id;

	/**
	 * The class is stored by name, at most 250 characters, and is required; the value is optional.
	 */
	@Basic(optional = false)
	@Column(name = "purgeConstraintClass", nullable = false, length = 250)
	private String purgeConstraintClass;

	@Basic
	@Column(name = "purgeConstraintValue", length = 250)
	private String purgeConstraintValue;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPurgeConstraintClass() {
		return purgeConstraintClass;
	}

	public void setPurgeConstraintClass(String purgeConstraintClass) {
		this.purgeConstraintClass = purgeConstraintClass;
	}

	public String getPurgeConstraintValue() {
		return purgeConstraintValue;
	}

	public void setPurgeConstraintValue(String purgeConstraintValue) {
		this.purgeConstraintValue = purgeConstraintValue;
	}
}
