package com.ibm.norbevia.internal.hts.persist.dao.pojo;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Persistence class for the people of an escalation (its reassignment or notification
 * recipients): the expression that names them, evaluated when the escalation fires, in one role.
 * A recipient resolved to a single user keeps that user as well.
 */
@Entity
@Table(name = "HTS_ESCALATION_HUMANROLE")
public class HTSEscalationHumanRole
{
	@Id
	@Basic(optional = false)
	@Column(name = "escalationHumanRolesId", nullable = false, length = 50)
	private String id;

	@Basic
	@Lob
	@Column(name = "fromExpression")
	private String fromExpression;

	@Basic(optional = false)
	@Column(name = "role", nullable = false, length = 50)
	private String role;

	/**
	 * This is optional and eager, so it is null when no single user has been kept.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "userId")
	private HTSTaskUser htsTaskUser;

	public HTSEscalationHumanRole()
	{
	}

	/**
	 * The constructor goes through setHtsRole, so the stored name is exactly the one that setter
	 * writes.
	 */
	public HTSEscalationHumanRole(String fromExpression, HTSRole htsRole)
	{
		this.fromExpression = fromExpression;
		setHtsRole(htsRole);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFromExpression() {
		return fromExpression;
	}

	public void setFromExpression(String fromExpression) {
		this.fromExpression = fromExpression;
	}

	/**
	 * The role is rebuilt from the stored name on every call; no HTSRole is cached.
	 */
	public HTSRole getHtsRole() {
		return role == null ? null : HTSRole.fromRole(role);
	}

	/**
	 * A null role clears the stored name, although the column is declared non-null.
	 */
	public void setHtsRole(HTSRole htsRole) {
		this.role = htsRole == null ? null : htsRole.getRole();
	}

	/** The role's name, the stored column (the property that export and import read and write). */
	public String getRole() {
		return role;
	}

	/**
	 * The name is taken unchecked; getHtsRole() depends on HTSRole.fromRole accepting it.
	 */
	public void setRole(String role) {
		this.role = role;
	}

	public HTSTaskUser getHtsTaskUser() {
		return htsTaskUser;
	}

	public void setHtsTaskUser(HTSTaskUser htsTaskUser) {
		this.htsTaskUser = htsTaskUser;
	}
}
