/*
 * Task builder whose status step marks every task it builds as READY.
 */
package com.ibm.norbevia.internal.hts.util.dao.builder;

import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;

public class NotificationBuilder extends AbstractTaskBuilder
{
    @Override
	public void setStatus()
	{
		task.setStatus(TStatus.READY.toString());
	}
}
