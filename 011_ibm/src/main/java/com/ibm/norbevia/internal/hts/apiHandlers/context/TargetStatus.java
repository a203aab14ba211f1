/*
 * Lets a context report the status a task should move to, its output data and any error, so
 * handlers can act on it.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;

public interface TargetStatus {
	
	public TStatus.Enum getTargetStatus();
	public void setTargetStatus(TStatus.Enum status);
	public HumanTaskServiceException getError();
	public String getOutputData();
	public void setError(HumanTaskServiceException error);

}
