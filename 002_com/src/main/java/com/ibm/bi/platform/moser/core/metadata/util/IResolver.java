package com.ibm.bi.platform.moser.core.metadata.util;

import com.ibm.bi.platform.moser.common.generated.metadata.BaseObjectType;
import com.ibm.bi.platform.moser.common.generated.metadata.FolderItemType;

/**
 * Resolves references inside a module; initialize is called with the wrapped module before objects
 * are passed to resolve.
 */
public interface IResolver {
	public boolean initialize(ModuleWrapper moduleWrap);
	
	public void resolve(BaseObjectType obj);
	
	/**
	 * Resolves object references held in special objects like FolderItemType.
	 */
	public void resolveObjectRef(FolderItemType obj);
	
	/**
	 * Reports whether this resolver has resolved anything.
	 */
	public boolean hasResolved();
	
	/**
	 * Return the name of this resolver which can be used for
	 * module options to enable this resolver.
	 */
	public String getResolveOptionName();
	/**
	 * Called once the walk over the module's objects is finished.
	 */
	public void postVisit();
}
