package com.ibm.norbevia.cm.fileSystemPlugin.metadata;

public interface TenantID 
{
   /**
    * Returns a value derived from the tenant ID that is safe to use in a file system path.
    * 
    * @return the path safe value
    */
	public String getPathSafeValue();
}
