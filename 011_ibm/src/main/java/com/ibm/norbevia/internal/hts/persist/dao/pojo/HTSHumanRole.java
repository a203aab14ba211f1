package com.ibm.norbevia.internal.hts.persist.dao.pojo;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Persistence class for the human roles of a task: one user in one role (potential owner,
 * business administrator, ...) of one task. The role is stored by its name.
 */
@Entity
@Table(name = "HTS_HUMANROLE")
public class HTSHumanRole
{
	/**
	 * There is no generated value, so the id must be set before the role is persisted.
	 */
	@Id
	@Basic(optional = false)
	@Column(name = "humanRoleId", nullable = false, length = 50)
	private String id;

	/**
	 * The user is required and loaded eagerly, so every human role comes with its user.
	 */
	@ManyToOne(optional = false, fetch = FetchType.EAGER)
	@JoinColumn(name = "userId", nullable = false)
	private HTSTaskUser htsTaskUser;

	/**
	 * Null once the role is detached from its task (HTSTask removes roles by clearing it).
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "taskId")
	private HTSTask htsTask;

	@Basic(optional = false)
	@Column(name = "role", nullable = false, length = 50)
	private String role;

	public HTSHumanRole()
	{
	}

	/**
	 * The task is left null and has to be set separately for the role to belong to a task.
	 */
	public HTSHumanRole(HTSTaskUser htsTaskUser, HTSRole htsRole)
	{
		this.htsTaskUser = htsTaskUser;
		setHtsRole(htsRole);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public HTSTaskUser getHtsTaskUser() {
		return htsTaskUser;
	}

	public void setHtsTaskUser(HTSTaskUser htsTaskUser) {
		this.htsTaskUser = htsTaskUser;
	}

	public HTSTask getHtsTask() {
		return htsTask;
	}

	public void setHtsTask(HTSTask htsTask) {
		this.htsTask = htsTask;
	}

	/** The role's name, the stored column (the property that export and import read and write). */
	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	/**
	 * The role named by the stored role name, or null for an unknown name.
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
}
