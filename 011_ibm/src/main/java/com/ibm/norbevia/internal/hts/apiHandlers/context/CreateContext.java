/*
 * Base for create operations. The constructor stores the operation element as the input message
 * and then calls the subclass hook processOperationData, which runs before the subclass's own
 * field initialisers. updateOperationDetails repeats those steps for a replacement element,
 * keeping operation, operation name and input message in step.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSFolder;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.dao.FolderUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction;

import java.util.List;

import org.dom4j.Element;

public abstract class CreateContext extends AbstractContext
{
	public CreateContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException {
		super(requestEnvelope);
		this.m_inputMessageElement = getOperation();
		processOperationData();
	}
	
	protected abstract void processOperationData() throws HumanTaskServiceException;

	protected abstract FolderAction getAPIFolders() throws HumanTaskServiceException;
	
	public void updateOperationDetails(Element operation) throws HumanTaskServiceException 
	{
		setOperation(operation);
		setOperationName(operation.getName());
		this.m_inputMessageElement = operation;
		processOperationData();
	}

	public List<HTSFolder> getAPIFolders(HTSTask task) throws HumanTaskServiceException 
	{
		FolderAction foldersHolder = getAPIFolders();
		// A subclass that supplies no folder action gets null here rather than an empty list.
		if(foldersHolder == null)
		{
			return null;
		}
		return FolderUtils.getFolders(foldersHolder,this.getUsTaskUser(),task);
	}

	/**
	 * Create requests carry no existing task id, so subclasses that have one override this.
	 */
	public String getTaskId() 
	{
		// Ignored for create operations
		return null;
	}

}
