/*
 * Maps one row of HTS_ATTACHMENT to a task attachment; the row points at its owning task through
 * the taskId column and keeps its content as a large text value.
 */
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
 * Persistence class for a task's attachments: the task, the attachment's info (name, access type,
 * content type, who attached it and when) and its value as text.
 */
@Entity
@Table(name = "HTS_ATTACHMENT")
public class HTSAttachment
{
	/**
	 * Not generated: the caller assigns the id, at most 50 characters, before the row is stored.
	 */
	@Id
	@Basic(optional = false)
	@Column(name = "attachmentId", nullable = false, length = 50)
	private String id;

	/**
	 * Required and lazy: each attachment belongs to one task, which is loaded only when read
	 * through getHtsTask.
	 */
	@ManyToOne(optional = false, fetch = FetchType.LAZY)
	@JoinColumn(name = "taskId", nullable = false)
	private HTSTask htsTask;

	@Basic
	@Column(name = "name", length = 250)
	private String name;

	@Basic
	@Column(name = "accessType", length = 250)
	private String accessType;

	@Basic
	@Column(name = "contentType", length = 250)
	private String contentType;

	/**
	 * A primitive long, so it is never null; an attachment whose time was never set is stored as
	 * 0.
	 */
	@Basic(optional = false)
	@Column(name = "attachedAt", nullable = false)
	private long attachedAt;

	@Basic
	@Column(name = "attachedBy", length = 250)
	private String attachedBy;

	/**
	 * Mapped as a Lob so the value is not bound by the 250-character limit of the other text
	 * columns.
	 */
	@Basic
	@Lob
	@Column(name = "attachmentValue")
	private String value;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public HTSTask getHtsTask() {
		return htsTask;
	}

	public void setHtsTask(HTSTask htsTask) {
		this.htsTask = htsTask;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAccessType() {
		return accessType;
	}

	public void setAccessType(String accessType) {
		this.accessType = accessType;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public long getAttachedAt() {
		return attachedAt;
	}

	public void setAttachedAt(long attachedAt) {
		this.attachedAt = attachedAt;
	}

	public String getAttachedBy() {
		return attachedBy;
	}

	public void setAttachedBy(String attachedBy) {
		this.attachedBy = attachedBy;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
