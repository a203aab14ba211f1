package com.ibm.norbevia.aurora.api.query.queryspec.expression;

import com.ibm.norbevia.aurora.api.model.IMember;

/**
 * The member reference. Used in queries whenever you need to refer to a member.  
 */
public interface IMemberReference extends IExpression {

	/**
	 * The member this reference points to.
	 */
	public IMember getMember();
}
