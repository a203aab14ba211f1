/*
 * Builds an in-memory sample of a data container by reading one value iterator per data item in
 * lockstep and storing each complete row of values as a tuple; sampling stops once any iterator
 * runs out, and all iterators are closed afterwards.
 */
package com.ibm.norbevia.smd.utilities;

import com.ibm.norbevia.aurora.api.model.IDataContainer;
import com.ibm.norbevia.aurora.api.model.IDataItem;
import com.ibm.norbevia.aurora.api.model.ISampleData;
import com.ibm.norbevia.aurora.api.model.ISampleDataProvider;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.query.data.IValueIterator;
import com.ibm.norbevia.aurora.core.model.InMemorySampleData;

public class LegacySampleDataProvider implements ISampleDataProvider {

	@Override
	public ISampleData getSample(IDataContainer dataContainer, int sampleSize) {
    	// sample the rows
    	IDataItem[] dataItems = dataContainer.getDataItems().toArray(new IDataItem[0]);
    	InMemorySampleData sampleData = new InMemorySampleData(dataItems);
    	IValueIterator[] iterators = new IValueIterator[dataItems.length];
    	for (int i = 0; i < dataItems.length; i++) {
    		iterators[i] = dataItems[i].fetchValues(sampleSize);
    	}
    	try {
    		boolean keepSampling = true;
    		while (keepSampling) {
    			IValue[] tuple = new IValue[dataItems.length];
    			for (int i = 0; i < dataItems.length; i++) {
    				// One exhausted column ends sampling for every column, and the half-filled
    				// tuple is dropped by the check below; with columns yielding 3 and 5 values, 3
    				// tuples are stored.
    				if (!iterators[i].hasNext()) {
    					keepSampling = false;
    					break;
    				} 
    				tuple[i] = iterators[i].next();
    			}
    			if (keepSampling) {
    				sampleData.addSampleTuple(tuple);
    			}
    		}
    	} finally {
    		for (int i = 0; i < dataItems.length; i++) {
    			iterators[i].close();
    		}
    	}
    	return sampleData;
	}

}
