/*
 * Holds a folder-list request. The constructor parses the operation and keeps the identifier that
 * getIdFromApiObject extracts. The user name and folder list are stored and read back through
 * plain setters and getters, with no checks.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSFolder;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;

import java.util.List;

public class GetFoldersListContext extends AbstractContext {
	private String m_id;
	
	String userName;
	
	/**
	 * Null until setFolderList is called.
	 */
	List<HTSFolder> m_folderList;
	
	
	
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public List<HTSFolder> getFolderList() {
		return m_folderList;
	}

	public void setFolderList(List<HTSFolder> mFolderList) {
		this.m_folderList = mFolderList;
	}

	public GetFoldersListContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException {
		super(requestEnvelope);
		
		try {
			m_id = getIdFromApiObject(HTSSDKUtils.unMarshallElement(super.getOperation()));
		} catch (Exception ex) {
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR, ex);
		}
	}



	@Override
	public String getTaskId() {
		// No task identifier is read from this request, so null is returned.
		return null;
	}
}
