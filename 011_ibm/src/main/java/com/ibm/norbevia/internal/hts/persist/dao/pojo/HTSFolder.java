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
 * Persistence class for the folders a task is filed in, per user: the folder's name and whether
 * it is the user's own (PRIVATE) or shown to everyone with the task (PUBLIC).
 */
@Entity
@Table(name = "HTS_FOLDER")
public class HTSFolder
{
	@Id
	@Basic(optional = false)
	@Column(name = "folderId", nullable = false, length = 50)
	private String id;

	@Basic(optional = false)
	@Column(name = "folderName", nullable = false, length = 250)
	private String folderName;

	/**
	 * This holds TYPE.getType(); nothing here checks the value.
	 */
	@Basic(optional = false)
	@Column(name = "folderType", nullable = false, length = 50)
	private String folderType;

	/**
	 * Required, and loaded lazily on first access.
	 */
	@ManyToOne(optional = false, fetch = FetchType.LAZY)
	@JoinColumn(name = "taskId", nullable = false)
	private HTSTask htsTask;

	/**
	 * Unlike the task, the user is optional and loaded eagerly together with the folder.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "userId")
	private HTSTaskUser htsTaskuser;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public String getFolderType() {
		return folderType;
	}

	public void setFolderType(String folderType) {
		this.folderType = folderType;
	}

	public HTSTask getHtsTask() {
		return htsTask;
	}

	public void setHtsTask(HTSTask htsTask) {
		this.htsTask = htsTask;
	}

	public HTSTaskUser getHtsTaskuser() {
		return htsTaskuser;
	}

	public void setHtsTaskuser(HTSTaskUser htsTaskuser) {
		this.htsTaskuser = htsTaskuser;
	}

    /** Who sees the folder: its user only, or everyone with the task. */
    public enum TYPE
    {
        /**
         * getType() returns the same string as name(). Code that stores getType() keeps working if
         * a constant is renamed.
         */
        PRIVATE("PRIVATE"), PUBLIC("PUBLIC");

        private final String type;

        TYPE(String type)
        {
            this.type = type;
        }

        /** The value stored as the folder's type. */
        public String getType()
        {
            return type;
        }
    }

    /** The folders that the inbox UI shows. */
    public enum UI_FOLDERS
    {
        /**
         * These are not TYPE values and have no stored string; nothing here puts them in
         * folderType.
         */
        INBOX, ARCHIVE, DELETED
    }
}
