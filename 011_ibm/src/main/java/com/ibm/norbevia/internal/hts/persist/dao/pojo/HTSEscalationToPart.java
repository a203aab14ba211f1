package com.ibm.norbevia.internal.hts.persist.dao.pojo;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * Persistence class for a toPart of an escalation's notification: a named part of the
 * notification's input with the expression that computes it.
 */
@Entity
@Table(name = "HTS_ESCALATION_TOPART")
public class HTSEscalationToPart
{
	/**
	 * There is no generated value, so the id must be set before the entity is persisted.
	 */
	@Id
	@Basic(optional = false)
	@Column(name = "toPartId", nullable = false, length = 50)
	private String id;

	/**
	 * The name is required and limited to 250 characters; the expression may be null.
	 */
	@Basic(optional = false)
	@Column(name = "name", nullable = false, length = 250)
	private String name;

	@Basic
	@Lob
	@Column(name = "expression")
	private String expression;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}
}
