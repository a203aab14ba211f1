package com.ibm.norbevia.aurora.api.smd;

import com.ibm.norbevia.aurora.api.model.IDataItem;
import com.ibm.norbevia.aurora.api.model.ISampleDataProvider;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MultiMap;
import org.apache.commons.collections.map.MultiValueMap;

/** 
 * Represents request related information that is input to SMD visitors
 *
 */
public class SmdReqContext
{

	/**
	 * Fixed at construction; no setter exists, so the scope stays the same for the life of the
	 * context.
	 */
	private EScope mScope;
	/**
	 * Only one value per option key; adding the same key again replaces the earlier value.
	 */
	private Map<EOption, Object> mOptions = new HashMap<EOption, Object>();
	/**
	 * A MultiValueMap keeps every value added under a key, so repeated adds for one info key pile
	 * up instead of replacing.
	 */
	private MultiMap mDataItemInfo = new MultiValueMap();
	private ISampleDataProvider mSampleProvider;

	public enum EScope
	{
		eBuildModel, // for model content localization
		eDecorateModel, 
		eBuildHierarchicalCategories
	};

	public SmdReqContext(EScope scope)
	{
		mScope = scope;
	}
	
	public EScope getScope()
	{
		return mScope;
	}

	//////////////////////////////////////////
	///// Options for changing the Analysis Behavior
	//////////////////////////////////////////

	public enum EOption
	{
		eContentLocaleName,
		eContentLocale,
		eDisableDataDrivenAnalyses, // false means run data-driven analyses
		eExamineCaptionUniqueness
	};

	/**
	 * Add Analysis Options 
	 */
	public void addAnalysisOption(EOption key, Object value)
	{
		// Replaces any earlier value for this key; a null value is stored as is.
		mOptions.put(key, value);
	}
	
	public Object getOption(EOption key)
	{
		// Returns null both for a key that was never set and for one stored with a null value.
		return (mOptions.get(key));
	}
	
	public Map<EOption, Object> getOptions()
	{
		// Returns the live backing map, so changes a caller makes to it change this context.
		return mOptions;
	}

	//////////////////////////////////////////
	///// Specific info about data items
	//////////////////////////////////////////

	public enum EDataItemInfo
	{
		eKnownMetric,
		eKnownCategory,
		eKnownGroup,
		eKnownWholePart,  // an indication to validate correcteness of whole&part assertions
		eKnownStorageKey, // For DataItemSamples, know what the storage key is.
		eKnownStorageIndex // For DataItemSamples, know what the storage index is.
		
		
	};
	
	public void addDataItemInfo(EDataItemInfo infoKey, List<IDataItem> applicableDI)
	{
		// Appends this list as one more entry under the key; earlier lists are kept.
		mDataItemInfo.put(infoKey, applicableDI);				
	}	
	
	public Collection<List<IDataItem>> getDataItemsFor(EDataItemInfo infoKey)
	{
		// Unchecked cast over the raw MultiMap; returns null when no list was ever added for the
		// key.
		return (Collection<List<IDataItem>>) mDataItemInfo.get(infoKey);		
	}
	
	//////////////////////////////////////////
	///// Sample Model info
	//////////////////////////////////////////
	
	public ISampleDataProvider getSampleProvider()
	{
		return mSampleProvider;		
	}
	
	/**
	 * This sample provider will be the default provider used by all given data items unless
	 * data items specify other sample data accessors. 
	 */
	public void setSampleProvider(ISampleDataProvider sampleProvider)
	{
		mSampleProvider = sampleProvider;		
	}
	
	//////////////////////////////////////////
	///// Debugging
	//////////////////////////////////////////
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("SmdReqContext[").
			append("scope=").append(mScope).
			append(", dataItemInfo=").append(mDataItemInfo).
			append(", options=").append(mOptions).			
			append("]");

		return sb.toString();
	}

}
