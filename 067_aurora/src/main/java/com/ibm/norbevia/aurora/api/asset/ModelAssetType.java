package com.ibm.norbevia.aurora.api.asset;

/**
 * An {@link IModelAsset} can be one of several different type
 */
public enum ModelAssetType {
	
	/**
	 * Each constant holds the class name of its default factory; getDefaultImpl returns this
	 * string and nothing here loads the class.
	 */
	VirtualDataset("com.ibm.neo.modelservice.assets.VirtualDatasetFactory"), //$NON-NLS-1$
	
	Dummy("com.ibm.norbevia.aurora.api.asset.DummyAssetFactory") //$NON-NLS-1$
	
	;
	
	// the default implementation class associated for the factory for this type. If a different implementation is to be used,
	// the developer needs to reference the alternate class somehow.
	private final String mImpl;
	
	private ModelAssetType(String impl) {
		mImpl = impl;
	}
	
	public String getDefaultImpl() {		
		return mImpl;
	}
	
}
