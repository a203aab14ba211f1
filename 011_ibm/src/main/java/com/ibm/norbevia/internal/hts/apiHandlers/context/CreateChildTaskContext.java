/*
 * Supplies the task id for a create-child-tasks request by casting the base class's parsed API
 * object on each call. The constructor does no parsing of its own.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.CreateChildTasksDocument;

public class CreateChildTaskContext extends AbstractContext
{

	public CreateChildTaskContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
	{
		super(requestEnvelope);
	}

  @Override
  public String getTaskId()
  {
  	CreateChildTasksDocument doc = ((CreateChildTasksDocument)getApiObject());
    return doc.getCreateChildTasks().getIdentifier();
  }

}
