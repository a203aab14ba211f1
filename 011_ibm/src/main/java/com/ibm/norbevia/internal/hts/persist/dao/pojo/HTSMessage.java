/*
 * Maps one row of HTS_MESSAGE to a message held as text, tagged with a required message type and
 * an optional name, and linked to a task through taskId.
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
 * Persistence class for the messages of a task: its input, output and fault parts (named) and
 * the e-mail messages of notifications, each stored as text with its message type.
 */
@Entity
@Table(name = "HTS_MESSAGE")
public class HTSMessage
{
	@Id
	@Basic(optional = false)
	@Column(name = "messageId", nullable = false, length = 50)
	private String id;

	@Basic
	@Column(name = "name", length = 250)
	private String name;

	/**
	 * Required, unlike name, so every stored message carries a type.
	 */
	@Basic(optional = false)
	@Column(name = "messageType", nullable = false, length = 50)
	private String messageType;

	/**
	 * A Lob, so the message text has no column length limit.
	 */
	@Basic
	@Lob
	@Column(name = "message")
	private String message;

	/**
	 * The join column is nullable, so a message may be stored without a task; the task is fetched
	 * lazily on first access.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "taskId")
	private HTSTask task;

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

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public HTSTask getTask() {
		return task;
	}

	public void setTask(HTSTask task) {
		this.task = task;
	}
}
