/*
 * Plain entity whose caller-assigned id keys each row; name and locale may be null, and only the
 * add time is required.
 */
package com.ibm.norbevia.internal.hts.persist.dao.pojo;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Persistence class for the display names of a task user, one per locale, with the time each was
 * added.
 */
@Entity
@Table(name = "HTS_TASKUSER_DISPLAYNAME")
public class HTSTaskUserDisplayName
{
	@Id
	@Basic(optional = false)
	@Column(name = "displayNameId", nullable = false, length = 50)
	private String id;

	@Basic
	@Column(name = "name", length = 250)
	private String name;

	/**
	 * Stored as text of up to 50 characters, not as a Locale object.
	 */
	@Basic
	@Column(name = "locale", length = 50)
	private String locale;

	/**
	 * A primitive long, so it is never null; it is stored as 0 when never set.
	 */
	@Basic(optional = false)
	@Column(name = "dateAdded", nullable = false)
	private long dateAdded;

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

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public long getDateAdded() {
		return dateAdded;
	}

	public void setDateAdded(long dateAdded) {
		this.dateAdded = dateAdded;
	}
}
