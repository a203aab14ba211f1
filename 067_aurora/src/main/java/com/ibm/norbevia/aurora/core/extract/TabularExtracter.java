package com.ibm.norbevia.aurora.core.extract;

import com.ibm.norbevia.aurora.core.logging.ILogger;
import com.ibm.norbevia.aurora.core.logging.LoggerManager;

//#if defined(COMMENTS)
//Imports data from an external data source into a set of Datasets.
//#endif
public abstract class TabularExtracter 
{
    protected static final ILogger logger = LoggerManager.getLogger("ATHENA.core.aurora_core");

	protected TabularExtracter()
    {
    }

    //#if defined(COMMENTS)
	//Open the data file referenced by this object, and create Datasets in the context from the contents.
	//#endif
    public abstract void extractDatasets(ExtractionContext context);
    
    //#if defined(COMMENTS)
	//Close the data file referenced by this object, and release any associated resources.
	//#endif
	public abstract void close();
    
}
