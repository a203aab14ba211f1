/*
 * Creates members providers: every call builds a new DQMMembersProvider from the given dataset
 * service, module manager and connection spec.
 */
package com.ibm.bi.platform.moser.members;

import com.ibm.bi.platform.moser.core.module.IModuleObjectManager;
import com.ibm.bi.platform.moser.core.rest.service.DatasetService;

public class MembersProviderFactory
{
    // Hide the constructor.
    private MembersProviderFactory(){ }

	public static IMembersProvider get(DatasetService queryService, IModuleObjectManager mm, String connectionSpec)
	{
        return new DQMMembersProvider(queryService, mm, connectionSpec);
	}
}
