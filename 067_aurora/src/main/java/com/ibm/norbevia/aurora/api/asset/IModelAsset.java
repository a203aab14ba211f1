package com.ibm.norbevia.aurora.api.asset;

import java.util.Date;

/**
 * A model asset represents a model or other elements of a model located in the model service registry.
 *
 * 
 */
public interface IModelAsset {
	
	/**
	 * @return
	 * 		The assetID of this asset.  Always has a non-<code>null</code>, non-empty value.
	 */
	public String getAssetId();
	
	/**
	 * @return
	 * 		The full path of this asset.  Always has a non-<code>null</code>, non-empty value.
	 */
	public String getFullPath();
	
	/**
	 * @return
	 * 		The name of this asset.  Always has a non-<code>null</code>, non-empty value.
	 */
	public String getName();

	/**
	 * @return
	 * 		The type of this asset.  Always has a non-<code>null</code>, non-empty value.
	 */
	public String getType();
	
	/**
	 * @return
	 * 		The subType of an asset.  Can be <code>null</code>.
	 */
	public String getSubType();
	
	/**
	 * @return
	 * 		The created time of this asset. Return null if this information is not available.
	 */
	public Date getCreatedTime();
	
	/**
	 * @return
	 * 		The last modified time of this asset.  Return null if this information is not available.
	 */
	public Date getLastModifiedTime();
	
	
	/**
	 * @param propertyName
	 * 			The name of the property.
	 * @return
	 * 			The value of a specific property based on its name or null if it can't be found.
	 */
	public Object getProperty(String propertyName);	

}
