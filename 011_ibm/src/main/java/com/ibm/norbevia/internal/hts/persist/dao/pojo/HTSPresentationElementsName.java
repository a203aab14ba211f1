/*
 * Maps a task class's name in one language to a row of HTS_PRESENTATIONELEMENTS_NAME, keyed by an
 * id the caller assigns.
 */
package com.ibm.norbevia.internal.hts.persist.dao.pojo;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Persistence class for the names of a task class, one per language.
 */
@Entity
@Table(name = "HTS_PRESENTATIONELEMENTS_NAME")
public class HTSPresentationElementsName
{
	@Id
	@Basic(optional = false)
	@Column(name = "presentationElementsNameId", nullable = false, length = 50)
	private String id;

	/**
	 * The name is required and capped at 250 characters, while lang may be null.
	 */
	@Basic(optional = false)
	@Column(name = "name", nullable = false, length = 250)
	private String name;

	@Basic
	@Column(name = "lang", length = 50)
	private String lang;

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

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}
}
