/*
 * Extends the function node with a set-function kind and a read/write flag for showing parent
 * members.
 */
package com.ibm.norbevia.aurora.api.query.queryspec.expression;

public interface ISetFunction extends IFunction {

	public ESetFunction getFunctionType();

	public boolean isShowParentMembers();
	
	public void setShowParentMembers(boolean showParentMembers);
}
