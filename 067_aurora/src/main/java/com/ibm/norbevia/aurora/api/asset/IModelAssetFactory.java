package com.ibm.norbevia.aurora.api.asset;

import com.ibm.json.java.JSONObject;

import java.util.List;

/**
 * This the interface for manipulating models into the modelservice registry.
 * 
 *
 */
public interface IModelAssetFactory {
	
	/**
	 * Returns a model with a specific assetId.
	 * @param assetId
	 * 			The id of the asset to get from the registry.
	 * @return
	 * 			The asset with the specified assetID of <code>null</code> if no asset are found.
	 * @throws Exception
	 */
	public IModelAsset getAssetById(String assetId) throws Exception;
	
	/**
	 * Returns all assets.
	 * @return
	 * 			A list containing all the assets.
	 * @throws Exception
	 */
	public List<? extends IModelAsset> getAllAssets() throws Exception;
	
	/**
	 * Returns all assets with a specific name.
	 * @param name
	 * 			The name of all the assets we are looking for.
	 * @return
	 * 			A list containing all the assets with the name specified.
	 * @throws Exception
	 */
	public List<? extends IModelAsset> getAssetsByName(String name) throws Exception;
	
	/**
	 * Returns the latest asset uploaded with a specific name.
	 * @param name
	 * 			The name of the asset we are looking for.
	 * @return
	 * 			The asset created in the modelservive registry.
	 * @throws Exception
	 */
	public IModelAsset getLatestAssetByName(String name) throws Exception;
	
	/**
	 * Add one asset in the model service.
	 * @param assetJSON
	 * 			Define the asset to add in the model service.
	 * @return
	 * 			The asset added is returned.
	 * @throws Exception
	 */
	public IModelAsset addAsset(JSONObject assetJSON) throws Exception;

	/**
	 * Add multiple assets in the model service. This call should always be used when adding
	 * multiple assets so there is less network traffic.
	 * @param assetsJSON
	 * 			A list of assets to add in the model service.
	 * @return
	 * 			The assets added is returned.
	 * @throws Exception
	 */
	public List<? extends IModelAsset> addAllAssets(JSONObject assetsJSON) throws Exception;

	/**
	 * Remove an asset from the model service registry.
	 * @param assetId
	 * 			Asset to remove from the model service registry.
	 * @return
	 * 			<code>true</code> if the asset was removed successfully from the service registry, <code>false</code> otherwise.
	 * @throws Exception
	 */
	public boolean removeAsset(String assetId) throws Exception;

}
