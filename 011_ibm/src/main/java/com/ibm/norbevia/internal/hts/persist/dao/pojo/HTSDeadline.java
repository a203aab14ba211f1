package com.ibm.norbevia.internal.hts.persist.dao.pojo;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * Persistence class for the deadlines of a task class: a START or COMPLETE deadline given as a
 * duration (for) or a point in time (until) expression, with the escalations it fires.
 */
@Entity
@Table(name = "HTS_DEADLINE")
public class HTSDeadline
{
	@Id
	@Basic(optional = false)
	@Column(name = "deadlineId", nullable = false, length = 50)
	private String id;

	/**
	 * This holds the DEADLINE_TYPE name as a string; nothing here checks that it is one.
	 */
	@Basic(optional = false)
	@Column(name = "deadlineType", nullable = false, length = 50)
	private String htsDeadlinetype;

	@Basic
	@Lob
	@Column(name = "timeForExpression")
	private String timeForExpression;

	@Basic
	@Lob
	@Column(name = "timeUntilExpression")
	private String timeUntilExpression;

	/**
	 * With CascadeType.ALL, persisting, merging or removing a deadline does the same to its
	 * escalations. EAGER fetching loads them together with the deadline.
	 */
	@OneToMany(cascade = { CascadeType.ALL }, fetch = FetchType.EAGER)
	@JoinTable(name = "HTS_L_DEADLINE_ESCALATIONS", joinColumns = @JoinColumn(name = "deadlineId"),
			inverseJoinColumns = @JoinColumn(name = "escalationId"))
	private List<HTSEscalation> escalations = new ArrayList<HTSEscalation>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHtsDeadlinetype() {
		return htsDeadlinetype;
	}

	public void setHtsDeadlinetype(String htsDeadlinetype) {
		this.htsDeadlinetype = htsDeadlinetype;
	}

	public String getTimeForExpression() {
		return timeForExpression;
	}

	public void setTimeForExpression(String timeForExpression) {
		this.timeForExpression = timeForExpression;
	}

	public String getTimeUntilExpression() {
		return timeUntilExpression;
	}

	public void setTimeUntilExpression(String timeUntilExpression) {
		this.timeUntilExpression = timeUntilExpression;
	}

	public List<HTSEscalation> getEscalations() {
		return escalations;
	}

	/**
	 * This replaces the list itself; passing null makes getEscalations() return null.
	 */
	public void setEscalations(List<HTSEscalation> escalations) {
		this.escalations = escalations;
	}

	/**
	 * What identifies the definition to its deadline instances: the type with the two
	 * expressions, so an instance finds its definition again in a reloaded task class.
	 */
	public String getDeadlineSignature() {
		// A null expression is written as the word null, so a duration-only deadline differs from
		// an until-only one. Example: START with "PT1H" and no until gives "START|PT1H|null".
		return htsDeadlinetype + "|" + timeForExpression + "|" + timeUntilExpression;
	}

    /** A deadline by which the task is to be started or completed. */
    public enum DEADLINE_TYPE
    {
        START, COMPLETE
    }
}
