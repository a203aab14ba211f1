package com.ibm.bi.platform.moser.core.module.transformation;

import com.ibm.bi.platform.moser.common.generated.metadata.Module;

/**
 * Interface for all of the module transformation.
 * 
 */
public interface IModuleTransformation {
	/**
	 * Transforms the existing module.
	 * 
	 * @param module
	 * @return the transformed module
	 */
	public Module apply(Module module);
}
