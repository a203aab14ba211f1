/*
 * Maps the presentation elements of one language to HTS_PRESENTATIONELEMENTS; its descriptions
 * live in their own rows, reached through the HTS_L_PRESEL_DESCRIPTION join table, and are loaded,
 * saved and removed along with the elements.
 */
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
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * Persistence class for the presentation elements of a task in one language: its name, subject
 * and descriptions (one per content type).
 */
@Entity
@Table(name = "HTS_PRESENTATIONELEMENTS")
public class HTSPresentationElements
{
	@Id
	@Basic(optional = false)
	@Column(name = "presentationElementsId", nullable = false, length = 50)
	private String id;

	@Basic
	@Column(name = "lang", length = 50)
	private String lang;

	@Basic
	@Column(name = "name", length = 250)
	private String name;

	@Basic
	@Column(name = "subject", length = 250)
	private String subject;

	/**
	 * Eager with cascade ALL: reading the elements loads every description, and persisting or
	 * removing the elements does the same to the descriptions.
	 */
	@OneToMany(cascade = { CascadeType.ALL }, fetch = FetchType.EAGER)
	@JoinTable(name = "HTS_L_PRESEL_DESCRIPTION", joinColumns = @JoinColumn(name = "presentationElementsId"),
			inverseJoinColumns = @JoinColumn(name = "presentationDescriptionId"))
	private List<HTSPresentationDescription> descriptions = new ArrayList<HTSPresentationDescription>();

	public HTSPresentationElements() {
	}

	/**
	 * Sets only the language; the id and the other fields stay null until set.
	 */
	public HTSPresentationElements(String lang) {
		this.lang = lang;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public List<HTSPresentationDescription> getDescriptions() {
		return descriptions;
	}

	/**
	 * Replaces the whole list; addDescription and getDescription then work on the new one, so it
	 * must not be null.
	 */
	public void setDescriptions(List<HTSPresentationDescription> descriptions) {
		this.descriptions = descriptions;
	}

	public void addDescription(HTSPresentationDescription description) {
		descriptions.add(description);
	}

	/**
	 * The first description of that content type, or null.
	 */
	public HTSPresentationDescription getDescription(String contentType) {
		for (HTSPresentationDescription d : descriptions) {
			// Exact, case-sensitive match, and a null content type matches a description without
			// one; e.g. with descriptions text/plain and text/html, "text/html" returns the second
			// and "TEXT/HTML" returns null.
			if (contentType == null ? d.getContentType() == null : contentType.equals(d.getContentType())) {
				return d;
			}
		}
		return null;
	}
}
