/*
 * Keeps sample data in a hash map keyed by data container: callers register a sample with
 * addSampleData, and getSample later looks it up by that container.
 */
package com.ibm.norbevia.aurora.core.model;

import com.ibm.norbevia.aurora.api.model.IDataContainer;
import com.ibm.norbevia.aurora.api.model.ISampleData;
import com.ibm.norbevia.aurora.api.model.ISampleDataProvider;

import java.util.HashMap;
import java.util.Map;

public class InMemorySampleDataProvider implements ISampleDataProvider
{

	private final Map< IDataContainer, ISampleData > mContainer2Sample = new HashMap<IDataContainer, ISampleData>();
	
	public void addSampleData( IDataContainer container, ISampleData sampleData )
	{
		// Registering again for an equal container replaces the earlier sample.
		mContainer2Sample.put( container, sampleData );
	}
	
	public ISampleData getSample( IDataContainer dataContainer, int sampleSize )
	{
		// Returns null when nothing was registered for this container.
		return mContainer2Sample.get( dataContainer );
	}

}
