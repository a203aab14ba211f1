package com.ibm.norbevia.aurora.api.model.physical;

import com.ibm.norbevia.aurora.api.model.IDataSource;
import com.ibm.norbevia.aurora.api.model.physical.event.IPhysicalModelWatcher;
import com.ibm.norbevia.aurora.api.query.IQueryLogicalStorage;
import com.ibm.norbevia.aurora.api.util.IBinaryEncodable;
import com.ibm.norbevia.aurora.api.util.IXMLEncodable;
import com.ibm.icu.util.ULocale;

import java.util.Date;
import java.util.List;

/**
 * Metadata for an underlying data source(s)
 * @see IPhysicalMetadata 
 */
public interface IPhysicalModel extends IBinaryEncodable, IXMLEncodable
{
	/** 
     * @return the type of the metadata {@link EPhysicalModelType type of the metadata}.
	 * This can be used to downcast the {@link IPhysicalModel metadata}
	 */
	public EPhysicalModelType getType();
	
	/**
	 * @return the datasource with which this {@link IPhysicalModel metadata} is associated
	 */
	public IDataSource getDataSource();

	/**
	 * @return the {@link ULocale locale} corresponding to this {@link IPhysicalModel metadata}
	 */
	public ULocale getLocale();
	
	/**
	 * @return when the {@link IPhysicalModel metadata} was created.
	 */
	public Date getCreationTime();
	
	/**
	 * @return list of {@link IPhysicalMetadata metadata} elements immediately below this {@link IPhysicalModel physical model} 
	 */
	public List<IPhysicalMetadata> getRoots();
	
	/**
	 * @param metadataType {@link EPhysicalMetadataType The type of metadata}
	 * @param clazz {@link Class metadata class} that is the expected base class of all the metadata
	 * elements in the list. Callers can use "IPhysicalMetadata"
	 * @return List of {@link IPhysicalMetadata physical metadata} matching the specified type,
	 * which are the immediate descendants of this {@link IPhysicalModel physical model}  
	 */
	public <T extends IPhysicalMetadata> List<T> getRoots(EPhysicalMetadataType metadataType, Class<T> clazz);
	
	/**
	 * @param name {@link String Name} of the immediate descendant metadata to find
	 * @return {@link IPhysicalMetadata Metadata} that matches the given {@link String name}
	 */
	public IPhysicalMetadata findRoot(String name);
	
	/**
	 * @param name {@link String Name} of the immediate descendant metadata to find
	 * @param clazz {@link Class metadata class} expected for the result
	 * @return {@link IPhysicalMetadata Metadata} that matches the given {@link String name}
	 */
	public <T extends IPhysicalMetadata> T findRoot(String name, Class<T> clazz);
	
	/**
	 * @param name {@link String Name} of the metadata to look up
	 * @return {@link IPhysicalMetadata Metadata} matching the given {@link String name}
	 * resolving object names in this {@link IPhysicalModel physical model}
	 */
	public IPhysicalMetadata lookupMetadata(String name);

	/**
	 * @param name {@link String Name} of the metadata to look up
	 * @param clazz {@link Class class} of {@link IPhysicalMetadata Metadata} corresponding to 
	 * a valid metadata object
	 * @return {@link IPhysicalMetadata Metadata} matching the given {@link String name}
	 * resolving object names in this {@link IPhysicalModel physical model}
	 */
	public <T extends IPhysicalMetadata> T lookupMetadata(String name, Class<T> clazz);
	
	/**
	 * Create a watcher for the physical model
	 * @param storage corresponding query logical storage
	 * @param asynchronous true if the watcher is asynchronous and has its own thread, false otherwise
	 * @param scheduleDelayMS the number of milliseconds between successive model updates, this parameter is ignored for a synchronous watcher
	 * @return the instantiated watcher
	 */
	public IPhysicalModelWatcher createWatcher(IQueryLogicalStorage storage, boolean asynchronous, long scheduleDelayMS);
}
